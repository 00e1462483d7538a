/*
 * Network result callback tied to an ActivityDospyBase. On success it treats the parsed value as a
 * CommonDataBean and reads its status code.
 */
package com.tortatix.dospy.core;

import com.tortatix.dospy.model.CommonDataBean;
import com.tortatix.dospy.server.net.Parsing;
import com.tortatix.dospy.server.net.ResultCallback;

class BaseResponseCallback implements ResultCallback {
    final ActivityDospyBase activity;

    BaseResponseCallback(ActivityDospyBase activity) {
        this.activity = activity;
    }

    @Override
    public <T> void onSuccess(Parsing parsing, T t, String data) {
        // The cast is unchecked, so the request must have been parsed as a CommonDataBean or a
        // ClassCastException follows.
        final CommonDataBean<Object> result = (CommonDataBean<Object>) t;
        final int code = result.getCode();

        if (code == 0) {
        }
    }

    @Override
    public void onFailed(Parsing parsing, String error) {
    }
}
