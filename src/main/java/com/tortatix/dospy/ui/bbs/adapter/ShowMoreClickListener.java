/*
 * Opens FragmentShowMore in the owner adapter's activity with a brand's complete subforum list. It
 * serves the footer shown when a brand has more than three subforums.
 */
package com.tortatix.dospy.ui.bbs.adapter;

import android.content.Intent;
import android.view.View;

import com.tortatix.dospy.core.ActivityDospyBase;
import com.tortatix.dospy.ui.bbs.FragmentShowMore;

import java.util.ArrayList;

class ShowMoreClickListener implements View.OnClickListener {
    final ForumBrandAdapter owner;
    final ArrayList subforums;

    ShowMoreClickListener(ForumBrandAdapter owner, ArrayList subforums) {
        this.owner = owner;
        this.subforums = subforums;
    }

    public void onClick(View view) {
        Intent i = ActivityDospyBase.createIntent(owner.activity, FragmentShowMore.class);

        // The full list travels as a parcelable extra under params_forum_list, so its items must
        // be Parcelable.
        i.putParcelableArrayListExtra("params_forum_list", subforums);
        owner.activity.startActivity(i);
    }
}
