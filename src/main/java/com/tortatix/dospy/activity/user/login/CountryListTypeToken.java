/*
 * Subclassing TypeToken keeps the CountListBean type argument of CommonDataBean at runtime, which
 * erasure would drop, so Gson can build the nested bean; the fragment is only stored.
 */
package com.tortatix.dospy.activity.user.login;

import com.google.gson.reflect.TypeToken;
import com.tortatix.dospy.model.CommonDataBean;
import com.tortatix.dospy.model.CountListBean;

class CountryListTypeToken extends TypeToken<CommonDataBean<CountListBean>> {
    final CountryFragment fragment;

    CountryListTypeToken(CountryFragment fragment) {
        this.fragment = fragment;
    }
}
