/*
 * Handler that scrolls the fragment's inner list on request. Message 0 smoothly scrolls to the
 * top, message 1 to the position equal to the adapter's count, and any other code is ignored.
 */
package com.tortatix.dospy.activity.subject;

import android.os.Handler;
import android.os.Message;

class SubjectListScrollHandler extends Handler {

    final SubjectListFragment fragment;

    SubjectListScrollHandler(SubjectListFragment fragment) {
        this.fragment = fragment;
    }

    public void handleMessage(Message msg) {
        switch(msg.what) {
            case 0:
                fragment.innerListView.smoothScrollToPosition(0);
                break;
            case 1:
                fragment.innerListView.smoothScrollToPosition(fragment.adapter.getCount());
                break;
        }
    }

}
