/*
 * Turns pull gestures on the subject list into page loads on the fragment. Pulling down goes to
 * the previous page and pulling up to the next; at either end the current page is reloaded
 * instead. scrollDirection records the outcome: -1 for a reload, 0 for previous, 1 for next. Each
 * load uses the same containSub and sortOrder.
 */
package com.tortatix.dospy.activity.subject;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class SubjectListRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

    final SubjectListFragment fragment;

    SubjectListRefreshListener(SubjectListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPullDownToRefresh(
            PullToRefreshBase<ListView> pullToRefreshBase) {
        // On page 1, 1 - 1 is 0, so page 1 is loaded again rather than page 0.
        if (fragment.currentPage - 1 <= 0) {
            fragment.scrollDirection = -1;
            fragment.loadSubjects(fragment.containSub, String.valueOf(fragment.currentPage), fragment.sortOrder);
        } else {
            fragment.currentPage--;
            fragment.scrollDirection = 0;
            fragment.loadSubjects(fragment.containSub, String.valueOf(fragment.currentPage), fragment.sortOrder);
        }
    }

    @Override
    public void onPullUpToRefresh(
            PullToRefreshBase<ListView> pullToRefreshBase) {

        // Pulling up on the last page, say 5 of 5, reloads page 5.
        if (fragment.currentPage + 1 > fragment.totalPage) {
            fragment.scrollDirection = -1;
            fragment.loadSubjects(fragment.containSub, String.valueOf(fragment.currentPage), fragment.sortOrder);
        } else {
            fragment.currentPage++;
            fragment.scrollDirection = 1;
            fragment.loadSubjects(fragment.containSub, String.valueOf(fragment.currentPage), fragment.sortOrder);
        }
    }

}
