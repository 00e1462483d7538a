/*
 * Handles the new-message check for ActivityDospyCore. On a zero status code it adds unread
 * messages to unread notices from the CheckNewMessageBean and sets the activity's new-message icon
 * from that sum.
 */
package com.tortatix.dospy.core;

import android.view.View;

import com.tortatix.dospy.model.CommonDataBean;
import com.tortatix.dospy.server.net.Parsing;
import com.tortatix.dospy.server.net.ResultCallback;
import com.tortatix.dospy.ui.message.vo.CheckNewMessageBean;

class CoreMessageCallback implements ResultCallback {
    final ActivityDospyCore activity;

    CoreMessageCallback(ActivityDospyCore activity) {
        this.activity = activity;
    }

    @Override
    public <T> void onSuccess(Parsing parsing, T t, String data) {
        final CommonDataBean<CheckNewMessageBean> result = (CommonDataBean<CheckNewMessageBean>) t;
        final int code = result.getCode();

        // A non-zero code skips the update, so the icon keeps whatever visibility it had.
        if (code == 0) {
            final CheckNewMessageBean messageBean = result.getResult();
            final int messageNew = messageBean.getMessage_new();
            final int noticeNew = messageBean.getNotice_new();
            final int totalNew = messageNew + noticeNew;

            // Example: 2 messages and 0 notices give 2, so the icon shows; 0 and 0 give 0, so it
            // is hidden but keeps its layout space.
            if (totalNew != 0) {
                activity.newMsgIcon.setVisibility(View.VISIBLE);
            } else {
                activity.newMsgIcon.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onFailed(Parsing parsing, String error) {
    }
}
