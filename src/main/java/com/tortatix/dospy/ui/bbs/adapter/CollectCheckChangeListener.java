/*
 * Keeps the adapter's selectedForums list in step with one row's checkbox: checking adds the row's
 * forum, and unchecking removes it.
 */
package com.tortatix.dospy.ui.bbs.adapter;

import android.widget.CompoundButton;

import com.tortatix.dospy.ui.bbs.vo.CollectForum;

class CollectCheckChangeListener implements CompoundButton.OnCheckedChangeListener {

    final CollectForumAdapter owner;
    final CollectForum forum;


    CollectCheckChangeListener(CollectForumAdapter owner, CollectForum forum) {

        this.owner = owner;
        this.forum = forum;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (isChecked) {
            owner.selectedForums.add(forum);
        } else if (owner.selectedForums != null && owner.selectedForums.size() > 0) {
            owner.selectedForums.remove(forum);
        }
    }

}
