/*
 * Static helpers over one shared Gson instance. fromJsonList always parses with ListTypeToken's
 * List<Object> type, so the elements take Gson's default forms, such as maps, strings and numbers.
 */
package com.tortatix.dospy.server.net;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class JsonUtil {

    private static Gson gson = new Gson();

    public static <T> T fromJson(String json, TypeToken<T> token) {
        return gson.fromJson(json, token.getType());
    }
    
    public static <T> T fromJson(String json, Class<T> classOfT) {
        return gson.fromJson(json, classOfT);
    }

    public static <T> List<T> fromJsonList(String json, T t) {
        Type type = new ListTypeToken().getType();
        return gson.fromJson(json, type);
    }
}
