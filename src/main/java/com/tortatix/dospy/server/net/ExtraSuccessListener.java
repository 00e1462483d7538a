/*
 * Hands a successful Volley result to an ExtraResultCallback, together with its Parsing key and
 * the extra object stored at construction.
 */
package com.tortatix.dospy.server.net;

import com.android.volley.Response;

class ExtraSuccessListener implements Response.Listener {
    final RequestManager netManager;
    final ExtraResultCallback callback;
    final Parsing parsing;
    final Object extra;

    ExtraSuccessListener(RequestManager netManager, ExtraResultCallback callback,
            Parsing parsing, Object extra) {
        this.netManager = netManager;
        this.callback = callback;
        this.parsing = parsing;
        this.extra = extra;
    }

    @Override
    public void onResponse(Object obj) {
        // Volley's one-argument callback has no header, so onSuccess receives null for it.
        onResponse(obj, null);
    }

    public void onResponse(Object obj, String header) {
        callback.onSuccess(this.parsing, obj, header, extra);
    }
}
