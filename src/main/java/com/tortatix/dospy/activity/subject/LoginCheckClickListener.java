package com.tortatix.dospy.activity.subject;

import android.content.Intent;
import android.view.View;

import com.tortatix.dospy.R;
import com.tortatix.dospy.activity.user.login.LoginActivity;
import com.tortatix.dospy.core.ActivityDospyBase;
import com.tortatix.dospy.server.UserStore;
import com.tortatix.dospy.ui.post.FragmentPost;
import com.tortatix.dospy.util.ToastManager;

class LoginCheckClickListener implements View.OnClickListener{
	final SubjectActivity activity;
	
	LoginCheckClickListener(SubjectActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// Logged out, it shows a login hint and opens LoginActivity. Logged in, it opens the
		// composer for a new thread in this board; request code 6 brings the draft back.
		if(!UserStore.getInstance(activity.context).isLoggedIn()) {
			ToastManager.getInstance(activity.context).show(activity.getString(R.string.login_before_try));
			activity.openActivity(LoginActivity.class);
		} else {
			Intent intent = ActivityDospyBase.createIntent(activity, FragmentPost.class);
			intent.putExtra("action", "post_new");
			intent.putExtra("fid", activity.forumId);
			activity.startActivityForResult(intent, 6);
		}
	}
}
