/*
 * Limits the search to the current board when clicked: closes the range popup, copies fid into
 * boardId and relabels the board view.
 */
package com.tortatix.dospy.ui.bbs;

import android.view.View;

import com.tortatix.dospy.R;

class ThisBoardSearchListener implements View.OnClickListener {
    final FragmentSearchThread searchThread;

    ThisBoardSearchListener(FragmentSearchThread fragmentSearchThread) {
        this.searchThread = fragmentSearchThread;
    }

    public void onClick(View v) {
        this.searchThread.searchRangePopup.dismiss();
        // Counterpart of ClearSearchListener, which empties boardId instead.
        this.searchThread.boardId = this.searchThread.fid;
        this.searchThread.boardView.setText(this.searchThread.getString(R.string.search_this_board));
    }
}
