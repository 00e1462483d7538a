/*
 * Turns a Volley request failure into an onFailed call on a ResultCallback, with a localized
 * message and a log line that starts with the Parsing key.
 */
package com.tortatix.dospy.server.net;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.syvetro.net.NetworkUtil;
import com.tortatix.dospy.R;
import com.tortatix.dospy.util.Logger;

class FailureListener implements Response.ErrorListener {
    final RequestManager netManager;
    final Parsing parsing;
    final ResultCallback callback;

    FailureListener(RequestManager netManager, Parsing parsing,
            ResultCallback callback) {
        this.netManager = netManager;
        this.parsing = parsing;
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        String errorMsg = netManager.context.getResources().getString(
                R.string.net_disconnect);
        // net_disconnect is kept only while NetworkUtil reports no working network; otherwise the
        // error is reported as unknown_error whatever the VolleyError says, and its message
        // reaches only the log.
        if (NetworkUtil.getInstance(netManager.context).isNetworkOK()) {
            errorMsg = netManager.context.getResources().getString(
                    R.string.unknown_error);
        }
        Logger.info("Downloader", parsing.toString() + "onErrorResponse() "
                + error.getMessage());
        callback.onFailed(parsing, errorMsg);
    }

}
