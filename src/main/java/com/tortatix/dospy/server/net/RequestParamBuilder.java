/*
 * Lazily creates one shared instance, guarded by a synchronized getter, whose only helper writes a
 * page address into a caller-supplied parameter map.
 */
package com.tortatix.dospy.server.net;

import android.content.Context;

import java.util.Map;

/**
 * 为特定接口填写请求参数
 */
public final class RequestParamBuilder {
    private static RequestParamBuilder instance;

    private RequestParamBuilder() {
    }

    public static synchronized RequestParamBuilder getInstance(Context context) {
        if (instance == null) {
            instance = new RequestParamBuilder();
        }
        return instance;
    }

    /** 视频中转服务器要解析的视频页地址 */
    public void putUrlParam(Map<String, String> params, String url) {
        // Map.put replaces any "url" value the map already holds, so the last call wins.
        params.put("url", url);
    }
}
