/*
 * Handles the subject fragment's edit and delete buttons, choosing by view id and writing straight
 * into the fragment's fields.
 */
package com.tortatix.dospy.ui.favorite;

import android.view.View;

import com.tortatix.dospy.R;
import com.tortatix.dospy.ui.bbs.adapter.CollectForumAdapter;

import java.util.ArrayList;

class CollectSubjectEditListener implements View.OnClickListener {
    final FragmentCollectSubject subject;


    CollectSubjectEditListener(FragmentCollectSubject subject) {
        this.subject = subject;
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.edit) {
            subject.showEdit(false);
            // When no adapter exists, an empty one is created so that selectAll and initChooseAll
            // below have one to work on.
            if(subject.collectAdapter == null) {
                subject.collectAdapter = new CollectForumAdapter(new ArrayList<>(), subject.mActivity);
            }

            subject.selectAll(true);
            subject.initChooseAll();
        } else if(v.getId() == R.id.delete) {
            // Each delete click builds a new confirm and cancel listener pair. Both hold this
            // listener and reach the fragment through its subject field.
            subject.showConfirmDialog(subject.getString(R.string.delete_tip), subject.getString(R.string.ensure),  new CollectSubjectConfirmDeleteListener(this), subject.getString(R.string.cancel), new CollectSubjectCancelDeleteListener(this));
        }

    }
}
