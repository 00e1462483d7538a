package com.syvetro.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.text.TextUtils;

import java.net.InetSocketAddress;

/**
 * Network state of the device, read from the {@link ConnectivityManager}. One instance is kept for
 * the application context.
 */
public class NetworkUtil {

    private static NetworkUtil sInstance;

    private final Context mContext;

    private NetworkUtil(Context context) {
        mContext = context;
    }

    public static synchronized NetworkUtil getInstance(Context context) {
        if (sInstance == null || sInstance.mContext != context.getApplicationContext()) {
            sInstance = new NetworkUtil(context.getApplicationContext());
        }
        return sInstance;
    }

    private NetworkInfo getActiveNetworkInfo() {
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    /**
     * @return true when the active network is connected
     */
    public boolean isNetworkOK() {
        NetworkInfo info = getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * @return the type of the connected network ({@link ConnectivityManager#TYPE_MOBILE},
     *         {@link ConnectivityManager#TYPE_WIFI}, ...), or -1 when there is none
     */
    public int getNetworkType() {
        NetworkInfo info = getActiveNetworkInfo();
        return info != null && info.isConnected() ? info.getType() : -1;
    }

    /**
     * @return the proxy of the current mobile APN, or null when it names none
     */
    @SuppressWarnings("deprecation")
    public InetSocketAddress getAPNProxy() {
        String host = Proxy.getDefaultHost();
        int port = Proxy.getDefaultPort();
        if (TextUtils.isEmpty(host) || port <= 0) {
            return null;
        }
        return new InetSocketAddress(host, port);
    }
}
