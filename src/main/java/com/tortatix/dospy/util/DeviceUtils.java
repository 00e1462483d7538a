package com.tortatix.dospy.util;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.StatFs;
import android.os.Vibrator;
import android.provider.Settings;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.File;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.UUID;

public class DeviceUtils {
	private static AudioManager audioManager = null;
    
    public static void composeSmsWithBody(String phone, String sms,Context context) {
    	String trimmedPhone = phone.trim();
    	sms = sms.trim();
		if(!trimmedPhone.equals("")){
			Uri uri = Uri.parse("smsto:" + phone);
			Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
			intent.putExtra("sms_body",sms);
			context.startActivity(intent);
		}
    }
    public static void sendSms(String phone,String sms){
    	SmsManager manager = SmsManager.getDefault();  
        ArrayList<String> list = manager.divideMessage(sms);
		for(String text:list){
			manager.sendTextMessage(phone, null, text, null, null);
		}
    }
    public static void composeSms(String phone,Context context) {
		Uri uri = Uri.parse("smsto:" + phone);
		context.startActivity(new Intent(Intent.ACTION_SENDTO, uri));
    }
    /**
     * 调用本机:dialphone app
     * */
    public static void dialNumber(String phoneNumber,Context context) {
    	Intent intent = new Intent();
    	intent.setAction(Intent.ACTION_DIAL);
    	intent.setData(Uri.parse("tel:" + phoneNumber));
    	context.startActivity(intent);
    }
    // 获取mac
    public static String getMacAddress(Context context) {
    	WifiManager wifiMan = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    	WifiInfo wifiInfo = wifiMan.getConnectionInfo();
    	return wifiInfo.getMacAddress();
    }
    public static String getLocalIpAddress() {
    	try {
    		Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
    		while (en.hasMoreElements()) {
    			NetworkInterface intf = en.nextElement();
    			Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses();
    			while (enumIpAddr.hasMoreElements()) {
    				InetAddress inetAddress = enumIpAddr.nextElement();
    				if (!inetAddress.isLoopbackAddress()) {
    					return inetAddress.getHostAddress().toString();
    				}
    			}
    		}
    	} catch (SocketException ex) {
    	}
    	return "";
    }
    /**
     * 获取手机imei
     * */
    public static String getDeviceId(Context mContext){
    	TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
    	return tm.getDeviceId(); 
    }
    /**
     * Checks for SD card is mounted
     * 
     * @see android.os.Environment#getExternalStorageState()
     * @see android.os.Environment#MEDIA_MOUNTED
     */
    public static boolean isSdCardMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
    private static int sdCardStatus = -1;
    /**
     * Returns whether there is enough space on the SD card. The result is
     * cached after the first check.
     * 
     * @return true if there is enough room on the SD, false otherwise or if
     *         there is no SD card mounted.
     */
    public static boolean hasEnoughStorage() {
        if (sdCardStatus < 0) {
            sdCardStatus = 0;
            // Make sure it's enough space
            if ("mounted".equals(Environment.getExternalStorageState())) {
                final File baseDirectory = Environment.getExternalStorageDirectory();
                StatFs baseSize = new StatFs(baseDirectory.getPath());
                long available = ((long) baseSize.getAvailableBlocks()) * baseSize.getBlockSize();
                if ((available / 1024) >= (3 * 1024)) {
                    sdCardStatus = 1;
                }
            }
        }
        return sdCardStatus == 1;
    }
    /**
     * @return the available space in kilobytes on the specified directory, or -1
     *         if the directory does not exist.
     */
    public static long getAvailableSpaceKb(File dir) {
        long freeSpace = -1;
        if (dir != null && dir.exists()) {
            StatFs statFs = new StatFs(dir.getPath());
            long blockSize = statFs.getBlockSize();
            long availableBlocks = statFs.getAvailableBlocks();
            freeSpace = availableBlocks * blockSize / 1024;
        }
        return freeSpace;
    }
    static AudioManager.OnAudioFocusChangeListener audioFocusListener = new NoOpAudioFocusListener();
    /**
     * Request transient audio-focus.
     */
    public static void requestTransientAudioFocus(Context ctx) {
        audioManager = (AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE);
        audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
    }
    /**
     * Duck the audio.
     */
    public static void requestDuckAudioFocus(Context ctx) {
        audioManager = (AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE);
        audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK);
    }
    /**
     * Drop audio focus.
     */
    public static void abandonAudioFocus() {
        if (audioManager != null) {
            audioManager.abandonAudioFocus(audioFocusListener);
        }
    }
    /**
     * Standard notification.
     */
    public static void showDefaultNotification(Context ctx) {
        NotificationManager notMgr = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification not = new Notification();
        not.defaults = Notification.DEFAULT_SOUND;
        notMgr.notify(1, not);
    }
    /**
     * Vibrate.
     */
    public static void vibrate(Context ctx) {
        Vibrator vb = (Vibrator) ctx.getSystemService(Context.VIBRATOR_SERVICE);
        vb.vibrate(200);
    }
    /**
     * 获取当前程序的版本号
     */
    public static int getVersionCode(Context context) {
        int versioncode = 0;
        PackageManager pm = context.getPackageManager();
        PackageInfo packageInfo;
        try {
            packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            versioncode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return versioncode;
    }
    /**
     * 获取当前程序的版本名
     */
    public static String getVersionName(Context context) {

        String versionName = "";
        PackageManager pm = context.getPackageManager();
        PackageInfo packageInfo;
        try {
            packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return versionName;
    }
    
    private static String deviceId = null;
    public static String getDeviceUniqueId(Context ctx) {
        if (deviceId == null) {
            String deviceIdInPrefs = PreferenceHelper.getInstance(ctx).getString(PreferenceHelper.deviceIdKey);
            if (!TextUtils.isEmpty(deviceIdInPrefs)) {
                deviceId = deviceIdInPrefs;
            } else {
                try {
                    String androidId = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
                    if (!"9774d56d682e549c".equals(androidId)) {
                        // ANDROID_ID 为 9774d56d682e549c 时不可用
                        deviceId = androidId;
                    } else {
                        TelephonyManager mTm = (TelephonyManager) ctx
                                .getSystemService(Context.TELEPHONY_SERVICE);
                        String mDeviceId = mTm.getDeviceId();
                        if (!TextUtils.isEmpty(mDeviceId)) {
                            deviceId = mDeviceId;
                        } else {
                            deviceId = UUID.randomUUID().toString();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    deviceId = UUID.randomUUID().toString();
                }
                PreferenceHelper.getInstance(ctx).putString(PreferenceHelper.deviceIdKey, deviceId);
            }
        }
        return new StringBuilder(deviceId).toString();
    }
    /**
     * 获得手机型号
     */
    public static String getDeviceModel(Context ctx) {
        if (android.os.Build.MODEL != null) {
            return android.os.Build.MODEL.replace(" ", "");
        } else{
            return "unknown";
        }
    }
    public static String getAppVersionName(Context ctx) {
        String versionName = "";
        try {
            // ---get the package info---
            PackageManager pm = ctx.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), 0);
            versionName = pi.versionName;
            if (versionName == null || versionName.length() <= 0) {
                return "";
            }
        } catch (Exception e) {
            Logger.debug("VersionInfo", "Exception");
        }
        return versionName;
    }
    public static String getOsVersion(Context ctx) {
        return android.os.Build.VERSION.RELEASE;
    }
    public static float getScreenDensity(Context ctx) {
        return ctx.getResources().getDisplayMetrics().density;
    }
    // Checks the importance of the first running process that carries this package's name
    public static boolean isAppInForeground(Context context) {
        boolean isInForeground = false;
        try {
        	ActivityManager manager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        	for(ActivityManager.RunningAppProcessInfo runningAppProcessInfo : manager.getRunningAppProcesses()) {
        		if (runningAppProcessInfo.processName.equals(context.getPackageName())) {
        			isInForeground = runningAppProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        			break;
        		}
        	}
        } catch(Exception e) {
        	e.printStackTrace();
        }
        return isInForeground;
    }
}
