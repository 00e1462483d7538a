/*
 * Resets the search scope to all boards when clicked: closes the range popup, empties the shared
 * board id and relabels the board view.
 */
package com.tortatix.dospy.ui.bbs;

import android.view.View;

import com.tortatix.dospy.R;

class ClearSearchListener implements View.OnClickListener {
    final FragmentSearchThread searchThread;

    ClearSearchListener(FragmentSearchThread fragmentSearchThread) {
        this.searchThread = fragmentSearchThread;
    }

    public void onClick(View v) {
        this.searchThread.searchRangePopup.dismiss();
        // An empty boardId is the all-boards value, while ThisBoardSearchListener copies fid into
        // it.
        this.searchThread.boardId = "";
        this.searchThread.boardView.setText(this.searchThread.getString(R.string.search_all_board));
    }
}
