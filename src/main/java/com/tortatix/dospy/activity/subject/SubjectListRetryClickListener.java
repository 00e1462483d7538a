/*
 * Retry listener that reloads the fragment's current page with its stored containSub and
 * sortOrder, without changing the page number.
 */
package com.tortatix.dospy.activity.subject;

import android.view.View;

class SubjectListRetryClickListener implements View.OnClickListener {

    final SubjectListFragment fragment;

    SubjectListRetryClickListener(SubjectListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.loadSubjects(fragment.containSub, String.valueOf(fragment.currentPage), fragment.sortOrder);
    }

}
