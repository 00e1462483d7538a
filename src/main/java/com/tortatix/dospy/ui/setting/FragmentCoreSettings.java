/*
 * Drives the core settings screen. After inflation, onActivityCreated injects the @LayoutId views.
 * setupViews then shows the cache size, restores the big-font switch and wires each row to a small
 * listener class; those listeners use this fragment's package-visible fields. An update check
 * moves across threads: UpdateCheckTask runs UpdateCheckThread synchronously on its worker thread,
 * which downloads a descriptor to external storage, parses it into updateInfo and compares
 * versions. Results reach the handler's thread as messages to updateHandler. Its confirm path runs
 * UpdateDownloadTask, which starts OpenDownloadUrlThread to open updateInfo's URL, so updateInfo
 * is the state those steps share.
 */
package com.tortatix.dospy.ui.setting;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortatix.dospy.DospyApplication;
import com.tortatix.dospy.R;
import com.tortatix.dospy.core.FragmentBase;
import com.tortatix.dospy.ui.setting.update.UpdateInfo;
import com.tortatix.dospy.util.CacheUtils;
import com.tortatix.dospy.util.LayoutId;
import com.tortatix.dospy.util.PreferenceHelper;
import com.tortatix.dospy.util.StreamUtil;
import com.tortatix.dospy.util.ToastManager;
import com.tortatix.dospy.util.ViewInjector;
import com.tortatix.dospy.view.SwitchButton;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public final class FragmentCoreSettings extends FragmentBase {

    /**
     * These codes must match the literal cases in UpdateHandler.handleMessage and the 2 sent by
     * OpenDownloadUrlThread: 0 is a new version, 1 is a failed check, 2 is a failed upgrade, and 3
     * restarts the check.
     */
    private static final int MSG_OK = 0; // 服务端有新版本
    private static final int MSG_FAIL = 1; // 检测更新失败
    private static final int MSG_DOWNLOAD_FAIL = 2; // 升级失败
    private static final int MSG_DOWNLOAD_OK = 3;
    private static final String TAG = FragmentCoreSettings.class.getName().toString();

    @LayoutId(layoutId = R.id.settings_push_rule_relative_layout)
    private RelativeLayout pushRuleLayout;
    @LayoutId(layoutId = R.id.settings_clean_cache_relative_layout)
    private RelativeLayout cleanCacheLayout;
    @LayoutId(layoutId = R.id.settings_check_update_relative_layout)
    private RelativeLayout checkUpdateLayout;
    @LayoutId(layoutId = R.id.settings_about_dospy_relative_layout)
    private RelativeLayout aboutLayout;
    @LayoutId(layoutId = R.id.settings_exit_dospy_relative_layout)
    private RelativeLayout exitLayout;
    @LayoutId(layoutId = R.id.settings_cache_size_textview)
    TextView cacheSizeText;
    @LayoutId(layoutId = R.id.settings_bold_font_switch_button)
    SwitchButton boldFontSwitch;
    /**
     * Mirrors the is_big_font_selected preference. The two font listeners keep this flag and
     * boldFontSwitch in step.
     */
    boolean bigFontSelected;
    @LayoutId(layoutId = R.id.last_divider_line)
    private RelativeLayout lastDividerLayout;
    /** 记录update信息*/
    UpdateInfo updateInfo = new UpdateInfo();

    /**
     * A Handler made with no arguments binds to the looper of the thread that constructs the
     * fragment, so worker threads post results to that thread through this handler.
     */
    Handler updateHandler;
    public FragmentCoreSettings() {
        updateHandler = new UpdateHandler(this);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup parent, final Bundle savedInstanceState) {
        // ==============================================================================
        // setContentView
        // ==============================================================================
        return inflater.inflate(R.layout.fragment_core_settings, parent, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Injection needs getView, which exists only after onCreateView. setupViews must come
        // after injection because it dereferences the injected fields.
        super.onActivityCreated(savedInstanceState);

        // ==============================================================================
        // fetch layout id (annotation @LayoutId)
        // ==============================================================================
        ViewInjector.injectView(this, getView());

        // ==============================================================================
        // localize views
        // ==============================================================================
        setupViews();
    }

    @Override
    protected void initTitleView() {
        useCoreTitleViewBack(getResources().getString(R.string.core_setting), true, null, null);
        // When nothing is stored, the drop-down's font label falls back to the big-font string.
        String fontValue = PreferenceHelper.getInstance(mActivity).getString("is_big_font_content", getString(R.string.dospy_big_font));
        // no picture, switch
        // big font, text
        setDropDownTextViewAndListener(getString(R.string.no_picture), new PictureToggleListener(this), fontValue, new FontSizeClickListener(this), null, null, null, null, null, null);
    }

    private void setupViews() {
        // Update "清除缓存" text view
        try {
            // getCacheSize may throw. The catch lets setup continue, so the listeners below are
            // still attached.
            String cacheSize = CacheUtils.getCacheSize(mActivity);
            cacheSizeText.setText(cacheSize);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // set click listeners
        pushRuleLayout.setOnClickListener(new PushRuleClickListener(this));
        cleanCacheLayout.setOnClickListener(new CleanCacheClickListener(this));
        checkUpdateLayout.setOnClickListener(new CheckUpdateClickListener(this));
        aboutLayout.setOnClickListener(new AboutClickListener(this));

        // font toggle
        bigFontSelected = PreferenceHelper.getInstance(mActivity).getBoolean2("is_big_font_selected", false);
        // With no stored preference the switch starts off, because the default passed above is
        // false.
        boldFontSwitch.setCheck(bigFontSelected);
        boldFontSwitch.setOnClickListener(new FontToggleClickListener(this));

        // exit layout
        if (DospyApplication.getInstance().getUser() == null) {
            // With no logged-in user, the exit row and its divider are hidden. INVISIBLE keeps
            // their space in the layout.
            exitLayout.setVisibility(View.INVISIBLE);
            lastDividerLayout.setVisibility(View.INVISIBLE);
        } else {
            exitLayout.setVisibility(View.VISIBLE);
            lastDividerLayout.setVisibility(View.VISIBLE);
        }
        // The listener is attached in both cases, and ExitConfirmListener answers the no-user case
        // with a toast.
        exitLayout.setOnClickListener(new ExitClickListener(this));
    }

    /**
     * UpdateCheckThread compares this installed version name with the server's version string.
     */
    private String getVersionName() throws Exception {
        PackageManager packageManager = mActivity.getPackageManager();
        PackageInfo packInfo = packageManager.getPackageInfo(mActivity.getPackageName(),0);
        return packInfo.versionName;
    }

    //将json中的数据读到程序中
    public static UpdateInfo parseUpdateInfo(InputStream is) throws Exception {

        // The payload must have a "result" member, which is read as a string and parsed as JSON
        // again. That inner object needs version, url and description, for example
        // {"result":"{\"version\":\"2.0\",\"url\":...,\"description\":...}"}. Any missing key
        // throws JSONException.
        String json = StreamUtil.readString(is, "utf-8");
        JSONObject jsonObject = new JSONObject(json);
        String value = jsonObject.getString("result");
        JSONObject resultObject = new JSONObject(value);
        String version = resultObject.getString("version");
        String url = resultObject.getString("url");
        String description = resultObject.getString("description");
        UpdateInfo updateInfo = new UpdateInfo();
        updateInfo.setVersion(version);
        updateInfo.setUrl(url);
        updateInfo.setDescription(description);
        return updateInfo;
    }
    //下载文件，并返回下载的文件
    public File downloadFile(String path, String targetFileName) throws Exception {

        // 如果相等的话表示当前的sdcard挂载在手机上
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            // Reached only when external storage is mounted. Otherwise the method returns null,
            // and UpdateCheckThread's new FileInputStream then throws and reports MSG_FAIL.
            URL url = new URL(path);
            // 打开连接,获取HttpURLConnection对象
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            // 设置超时间为5秒
            conn.setConnectTimeout(5 * 1000);
            // 得到输入流
            InputStream is = conn.getInputStream();
            // The file goes to the root of external storage under the given name. FileOutputStream
            // truncates any existing file of that name.
            File target = new File(Environment.getExternalStorageDirectory(), targetFileName);
            // 得到输出流
            FileOutputStream fos = null;

            BufferedInputStream bis = new BufferedInputStream(is);
            try {
                fos = new FileOutputStream(target);
                // Copies up to 1024 bytes per read until read returns -1 at end of stream.
                byte[] buffer = new byte[1024];
                int len;
                while ((len = bis.read(buffer)) != -1) {
                    fos.write(buffer, 0, len);
                }
            } finally {
                // The finally block runs even when the copy fails: it closes the output if it was
                // opened, then the input, then disconnects. The exception still propagates to the
                // caller.
                if (fos != null) {
                    fos.close();
                }
                bis.close();
                conn.disconnect();
            }

            // Only names containing ".apk" launch the installer, so the "updateInfo.html"
            // descriptor is just saved and returned.
            if (targetFileName.contains(".apk")) {
                installApk(target);
            }

            return target;
        }
        return null;

    }

    /**
     * Starts OpenDownloadUrlThread on its own thread. It is called from UpdateDownloadTask's
     * worker.
     */
    protected void startUpdateCheck() {
        new OpenDownloadUrlThread(this).start();
    }


    /**
     * An ACTION_VIEW intent with the Android package-archive MIME type asks the system to open the
     * file as an installable package.
     */
    protected void installApk(File file) {
        Intent intent = new Intent();
        //执行动作
        intent.setAction(Intent.ACTION_VIEW);
        //执行的数据类型
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        startActivity(intent);
    }

    /**
     * Started by UpdateConfirmListener. doInBackground only starts another thread, so the task
     * finishes right after the URL thread begins.
     */
    class UpdateDownloadTask extends AsyncTask {


        @Override
        protected Object doInBackground(Object[] params) {
            startUpdateCheck();
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
        }

    }

    /**
     * Started by CheckUpdateConfirmListener.
     */
    class UpdateCheckTask extends AsyncTask {


        @Override
        protected Object doInBackground(Object[] params) {
            (new UpdateCheckThread()).run();
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
        }

    }

    /**
     * UpdateHandler also starts this thread directly when it gets message 3.
     */
    public class UpdateCheckThread extends Thread {

        @Override
        public void run() {
            try {
                String path = "http://download.example/client/app_android_update.html";
                File file = downloadFile(path, "updateInfo.html");
                InputStream input = new FileInputStream(file);
                //下载的url文件转化为inputStream，读出文件信息
                updateInfo = parseUpdateInfo(input);
                // The check is exact string equality. For example, server "2.1" against installed
                // "2.1" shows the latest-version toast, but "2.1.0" against "2.1" counts as a new
                // version.
                if (updateInfo.getVersion().equals(getVersionName())) {
                    ToastManager.getInstance(mActivity).show(getString(R.string.latest_version_toast));
                } else {
                    //告诉主线程,当前已经存在更新的版本,弹出升级对话框（通过Handler来更改UI）
                    Message msg = new Message();
                    // Message 0 makes UpdateHandler show updateInfo's description with a confirm
                    // action.
                    msg.what = MSG_OK;
                    updateHandler.sendMessage(msg);
                }
            } catch (Exception e) {
                // Any failure in download, file reading, JSON parsing or the version lookup is
                // reported as message 1, which shows the failure toast.
                Message msg = new Message();
                msg.what = MSG_FAIL;
                updateHandler.sendMessage(msg);
                e.printStackTrace();
            }
        }

    };

}
