/*
 * Click handler that sends a DELETE_FRIEND request for the user held by PersonalActivity, with the
 * activity receiving the parsed CommonDataBean reply.
 */
package com.tortatix.dospy.activity.user;

import android.view.View;

import com.tortatix.dospy.server.net.Parsing;
import com.tortatix.dospy.server.net.RequestManager;

import java.util.HashMap;
import java.util.Map;

class PersonalDeleteFriendClickListener implements android.view.View.OnClickListener {
    final PersonalActivity activity;

    PersonalDeleteFriendClickListener(PersonalActivity personalActivity) {
        activity = personalActivity;
    }

    public void onClick(View view) {
        activity.swipeRefresh.setRefreshing(true);
        Map<String, String> postParams = new HashMap<String, String>();
        postParams.put("user_id", activity.user.getUid());
        // Signing runs after user_id is added and before sendRequest, and it uses the same uid, so
        // the signed value matches the posted one.
        RequestManager.getInstance(activity).signParams(postParams, new String[] {
            activity.user.getUid()
        });
        activity.sendRequest(Parsing.DELETE_FRIEND, postParams, new DeleteFriendResultToken(this), activity);
    }

}
