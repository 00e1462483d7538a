/*
 * A Volley request built on RequestPro that reads the response body as UTF-8 text. It then returns
 * that String, or has Gson parse it into the type its TypeToken names. It builds cache keys that
 * ignore the "t" and "sign" parameters, records the server's Date header when force sync is on,
 * and maps an error whose message is "empty" to a plain VolleyError.
 */
package com.tortatix.dospy.server.net;

import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.plus.RequestPro;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.reflect.TypeToken;
import com.tortatix.dospy.util.Logger;

import java.io.UnsupportedEncodingException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class GsonRequest<T> extends RequestPro<T> {

    private final String tag = "Request";
    private TypeToken typeToken;
    /**
     * Holds the last non-empty body this request decoded. An empty body leaves it unchanged, so a
     * typed parse then reuses the previous body, or null if there was none.
     */
    private String cachedJson;
    private long serverTime;
    private boolean forceSync = false;

    public GsonRequest(int method, String url, Map<String, String> p,
            Response.Listener<T> listener, Response.ErrorListener errorListener,
            TypeToken typeToken) {
        super(method, url, p, listener, errorListener);
        this.typeToken = typeToken;
    }

    @Override
    public String getCacheKey() {
        String cacheKey = null;
        try {
            // For example, url u with params {id=5, t, sign} is keyed as u + "?" + the encoding of
            // {id=5} alone, so requests differing only in t or sign share one cache entry.
            cacheKey = getUrl() + "?"
                    + getEncodedParameters(getRequestParams(), getParamsEncoding());
        } catch (AuthFailureError e) {
            e.printStackTrace();
            cacheKey = getUrl();
        }
        return cacheKey;
    }

    @Override
    protected VolleyError parseNetworkError(VolleyError volleyError) {
        if (volleyError.getMessage() != null
                && volleyError.getMessage().equals("empty")) {
            return new VolleyError();
        }
        return super.parseNetworkError(volleyError);
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            String time = response.headers.get("Date");
            if (isForceSync()) {
                if(time != null){
                    // Only force-sync requests record serverTime, taken from the Date header in
                    // epoch milliseconds, or from the device clock when the header is absent.
                    serverTime = HttpHeaderParser.parseDateAsEpoch(time);
                }else{
                    serverTime = System.currentTimeMillis();
                }
            }
            Object data = null;
            String json = new String(response.data, "UTF-8");
            data = json;

            Logger.info(tag, "parseNetworkResponse JSONstring:" + json);
            if (!TextUtils.isEmpty(json)) {
                cachedJson = json;
            }
            if (!typeToken.getRawType().equals(String.class))
                data = JsonUtil.fromJson(cachedJson, typeToken);

            return Response.success((T) data,
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        }

    }

    @Override
    public boolean isForceSync() {
        return forceSync;
    }

    public void setForceSync(boolean forceSync) {
        this.forceSync = forceSync;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headers = super.getHeaders();
        // A null or empty map is swapped for a new HashMap so callers can add headers; an
        // immutable empty map would reject writes.
        if (headers == null || headers.equals(Collections.emptyMap())) {
            headers = new HashMap<String, String>();
        }
        return headers;
    }

    public Map<String, String> getRequestParams() throws AuthFailureError {
        Map<String, String> params = new HashMap<String, String>();
        params.putAll(getParams());
        params.remove("t");
        params.remove("sign");
        return params;
    }
}
