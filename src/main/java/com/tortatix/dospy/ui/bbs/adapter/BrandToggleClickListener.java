/*
 * Expands or collapses one brand row's nested subforum list. It records the change in the
 * adapter's expandedPositions set, so getChildView can restore the expanded state when it rebuilds
 * the row.
 */
package com.tortatix.dospy.ui.bbs.adapter;

import android.view.View;

import com.tortatix.dospy.ui.bbs.vo.PositionRelation;

class BrandToggleClickListener implements View.OnClickListener {
    final ForumBrandAdapter owner;
    final ForumBrandAdapter.BrandHolder holder;
    final int groupPosition;
    final int childPosition;

    BrandToggleClickListener(ForumBrandAdapter forumBrandAdapter, ForumBrandAdapter.BrandHolder holder, int groupPosition, int childPosition) {
        this.owner = forumBrandAdapter;
        this.holder = holder;
        this.groupPosition = groupPosition;
        this.childPosition = childPosition;
    }

    public void onClick(View v) {

        // The list's visibility decides the toggle direction. The set entry is a new
        // PositionRelation each time, so removing it relies on PositionRelation's equals and
        // hashCode.
        if (holder.listView.getVisibility() == View.VISIBLE) {
            holder.listView.setVisibility(View.GONE);
            owner.expandedPositions.remove(new PositionRelation(groupPosition, childPosition));
        } else {
            holder.listView.setVisibility(View.VISIBLE);
            owner.expandedPositions.add(new PositionRelation(groupPosition, childPosition));
        }
    }
}
