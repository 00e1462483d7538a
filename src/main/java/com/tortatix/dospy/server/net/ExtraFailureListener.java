/*
 * Turns a Volley request failure into an onFailed call on an ExtraResultCallback, tagged with the
 * Parsing key this listener was built with.
 */
package com.tortatix.dospy.server.net;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.syvetro.net.NetworkUtil;
import com.tortatix.dospy.R;
import com.tortatix.dospy.util.Logger;

class ExtraFailureListener implements Response.ErrorListener {
    final RequestManager netManager;
    final ExtraResultCallback callback;
    final Parsing parsing;

    ExtraFailureListener(RequestManager netManager, ExtraResultCallback callback,
            Parsing parsing) {
        this.netManager = netManager;
        this.callback = callback;
        this.parsing = parsing;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        String errorMsg = netManager.context.getResources().getString(
                R.string.net_disconnect);
        // The message starts as net_disconnect and becomes unknown_error only when NetworkUtil
        // reports a working network, so the connectivity text appears only when offline.
        if (NetworkUtil.getInstance(netManager.context).isNetworkOK()) {
            errorMsg = netManager.context.getResources().getString(
                    R.string.unknown_error);
        }
        Logger.info("Downloader",  "onErrorResponse() "
                + error.getMessage());
        callback.onFailed(parsing, errorMsg);
    }
}
