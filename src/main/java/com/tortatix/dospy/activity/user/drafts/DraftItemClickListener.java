/*
 * Item-click handler for the drafts list. A user who is not logged in sees a toast and is sent to
 * the login screen. A logged-in user reopens the tapped draft in the post composer, passing it as
 * the "drafts" extra. DraftList then handles the returned draft in onActivityResult under request
 * code 6.
 */
package com.tortatix.dospy.activity.user.drafts;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.tortatix.dospy.R;
import com.tortatix.dospy.activity.user.login.LoginActivity;
import com.tortatix.dospy.core.ActivityDospyBase;
import com.tortatix.dospy.model.Drafts;
import com.tortatix.dospy.server.UserStore;
import com.tortatix.dospy.ui.post.FragmentPost;
import com.tortatix.dospy.util.ToastManager;

class DraftItemClickListener implements AdapterView.OnItemClickListener {
    final DraftList draftList;

    DraftItemClickListener(DraftList draftList) {
        this.draftList = draftList;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (!UserStore.getInstance(draftList).isLoggedIn()) {
            ToastManager.getInstance(draftList).show(draftList.getString(R.string.login_before_try));
            Intent intent = new Intent();
            intent.setClass(draftList, LoginActivity.class);
            draftList.startActivity(intent);
        } else {
            // Subtracting one offsets the header row that the pull-to-refresh list view places
            // before the data, so tapping position 1 opens drafts index 0.
            Drafts tempDraft = draftList.drafts.get(position - 1);
            // Reopens the composer on the draft; code 6 brings it back to be sent again.
            Intent edit = ActivityDospyBase.createIntent(draftList, FragmentPost.class);
            edit.putExtra("drafts", tempDraft);
            draftList.startActivityForResult(edit, 6);
        }
    }
}
