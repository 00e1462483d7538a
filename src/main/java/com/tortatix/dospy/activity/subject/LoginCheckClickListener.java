package com.tortatix.dospy.activity.subject;

import android.view.View;

import com.tortatix.dospy.R;
import com.tortatix.dospy.activity.user.login.LoginActivity;
import com.tortatix.dospy.server.UserStore;
import com.tortatix.dospy.util.ToastManager;

class LoginCheckClickListener implements View.OnClickListener{
	final SubjectActivity activity;
	
	LoginCheckClickListener(SubjectActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// Only acts when logged out, by showing a login hint and opening LoginActivity. A click
		// while logged in does nothing here.
		if(!UserStore.getInstance(activity.context).isLoggedIn()) {
			ToastManager.getInstance(activity.context).show(activity.getString(R.string.login_before_try));
			activity.openActivity(LoginActivity.class);
		}
	}
}
