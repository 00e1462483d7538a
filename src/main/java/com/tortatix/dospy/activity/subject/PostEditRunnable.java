/*
 * Starts editing a post chosen through the detail page's JsBridge. It looks up the post for the
 * given floor and stores it in the activity's lastPost. When the network is up, it sends a
 * POST_EDIT_CONTEXT request with the post's tid and pid, signed through RequestManager, and has
 * the reply typed by PostEditTypeToken with the activity as callback. If no post matches, or the
 * network is down, it sets the activity's clickable flag back to true and sends nothing; the
 * offline case also shows the net_disconnect toast.
 */
package com.tortatix.dospy.activity.subject;

import com.syvetro.net.NetworkUtil;
import com.tortatix.dospy.R;
import com.tortatix.dospy.server.net.Parsing;
import com.tortatix.dospy.server.net.RequestManager;
import com.tortatix.dospy.util.Logger;
import com.tortatix.dospy.util.ToastManager;

import java.util.HashMap;
import java.util.Map;

class PostEditRunnable implements Runnable {

    final SubjectDetailActivity.JsBridge owner;

    final int position;

    PostEditRunnable(SubjectDetailActivity.JsBridge owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void run() {
        Logger.info("SubjectDetailActivity", "doEdit() lou: " + position);
        // position is the floor number less one, and the post is looked up by its floor. It is
        // stored before the network check, so it is kept even when offline.
        owner.activity.lastPost = owner.activity.findPostByLou(position + 1);
        if (owner.activity.lastPost == null) {
            owner.activity.clickable = true;
            return;
        }
        if (NetworkUtil.getInstance(owner.context).isNetworkOK()) {
            String tid = String.valueOf(owner.activity.lastPost.getTid());
            String pid = String.valueOf(owner.activity.lastPost.getPid());
            Map<String, String> params = new HashMap<String, String>();
            params.put("tid", tid);
            params.put("pid", pid);
            RequestManager.getInstance(owner.activity).signParams(params, tid, pid);
            // Unlike the two exits above, this path does not reset clickable, so the flag is left
            // as it was when run began.
            owner.activity.sendRequest(Parsing.POST_EDIT_CONTEXT, params, new PostEditTypeToken(this), owner.activity);
        } else {
            ToastManager.getInstance(owner.context).show(owner.activity.getResources().getString(R.string.net_disconnect));
            owner.activity.clickable = true;
        }
    }

}
