package com.tortatix.dospy.server.net;

import com.google.gson.reflect.TypeToken;

final class ListTypeToken extends TypeToken {

}
