/*
 * Back button on the system notice screen, forwarding the click to the hosting activity's back
 * handling.
 */
package com.tortatix.dospy.ui.message;

import android.view.View;

class SystemNoticeBackClickListener implements View.OnClickListener{

    final FragmentSystemNotice owner;

    SystemNoticeBackClickListener(FragmentSystemNotice owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.getActivity().onBackPressed();
    }
}
