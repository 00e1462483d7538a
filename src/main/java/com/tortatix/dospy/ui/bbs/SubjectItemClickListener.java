/*
 * Opens a tapped search result in the subject detail screen, but only for a logged-in user.
 * Without a user it shows a toast and opens the login screen instead.
 */
package com.tortatix.dospy.ui.bbs;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.tortatix.dospy.DospyApplication;
import com.tortatix.dospy.R;
import com.tortatix.dospy.core.ActivityDospyBase;
import com.tortatix.dospy.ui.login.FragmentCoreLogin;
import com.tortatix.dospy.ui.subject.FragmentSubjectDetail;
import com.tortatix.dospy.util.ToastManager;

class SubjectItemClickListener implements AdapterView.OnItemClickListener {
    final FragmentSearchThread searchThread;

    SubjectItemClickListener(FragmentSearchThread fragmentSearchThread) {
        this.searchThread = fragmentSearchThread;
    }

    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // A null user from the application singleton means nobody is logged in; the method returns
        // after starting login, so no detail screen opens.
        if (DospyApplication.getInstance().getUser() == null) {
            ToastManager.getInstance(this.searchThread.mActivity.getApplicationContext()).showSystem(this.searchThread.getString(R.string.after_login_to_look), true);
            this.searchThread.startActivity(ActivityDospyBase.createIntent(this.searchThread.mActivity, FragmentCoreLogin.class));
            return;
        }
        Intent i = ActivityDospyBase.createIntent(this.searchThread.mActivity, FragmentSubjectDetail.class);
        if (this.searchThread.adapter != null) {
            // The list position counts one row before the adapter's first item, e.g. position 1
            // maps to adapter item 0. With a null adapter nothing is started.
            i.putExtra("subject", this.searchThread.adapter.getItem(position - 1));
            this.searchThread.startActivity(i);
        }
    }
}
