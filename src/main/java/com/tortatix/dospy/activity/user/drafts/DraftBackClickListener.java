/*
 * Click handler that closes the drafts list activity by calling its finish method.
 */
package com.tortatix.dospy.activity.user.drafts;

import android.view.View;

class DraftBackClickListener implements View.OnClickListener {
    final DraftList draftList;

    DraftBackClickListener(DraftList draftList) {
        this.draftList = draftList;
    }

    @Override
    public void onClick(View v) {
        draftList.finish();
    }
}
