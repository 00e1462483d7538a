/*
 * Click handler that sends an ADD_FRIEND request for the user held by PersonalActivity, with the
 * activity receiving the parsed CommonDataBean reply.
 */
package com.tortatix.dospy.activity.user;

import android.view.View;

import com.tortatix.dospy.server.net.Parsing;
import com.tortatix.dospy.server.net.RequestManager;

import java.util.HashMap;
import java.util.Map;

class PersonalAddFriendClickListener implements android.view.View.OnClickListener {
    final PersonalActivity activity;

    PersonalAddFriendClickListener(PersonalActivity personalActivity) {
        activity = personalActivity;
    }

    public void onClick(View view) {
        activity.swipeRefresh.setRefreshing(true);
        Map<String, String> postParams = new HashMap<String, String>();
        postParams.put("user_id", activity.user.getUid());
        // The uid is both the posted user_id and the value handed to signParams, so the two must
        // stay in step.
        RequestManager.getInstance(activity).signParams(postParams, new String[] {
            activity.user.getUid()
        });
        activity.sendRequest(Parsing.ADD_FRIEND, postParams, new AddFriendResultToken(this), activity);
    }

}
