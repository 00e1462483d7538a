/*
 * Hands a successful Volley result to a ResultCallback under the Parsing key this listener was
 * built with.
 */
package com.tortatix.dospy.server.net;

import com.android.volley.Response;

class SuccessListener implements Response.Listener {
    final RequestManager netManager;
    final ResultCallback callback;
    final Parsing parsing;

    SuccessListener(RequestManager netManager, ResultCallback callback,
            Parsing parsing) {
        this.netManager = netManager;
        this.callback = callback;
        this.parsing = parsing;
    }

    @Override
    public void onResponse(Object obj) {
        // Volley calls this form, so the header passed on is null.
        onResponse(obj, null);
    }

    public void onResponse(Object obj, String header) {
        callback.onSuccess(this.parsing, obj, header);
    }
}
