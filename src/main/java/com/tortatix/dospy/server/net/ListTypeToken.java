/*
 * Subclassing TypeToken keeps List<Object> readable at runtime for Gson.
 */
package com.tortatix.dospy.server.net;

import com.google.gson.reflect.TypeToken;

import java.util.List;

final class ListTypeToken extends TypeToken<List<Object>> {

}
