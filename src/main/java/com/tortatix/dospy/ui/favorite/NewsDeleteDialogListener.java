/*
 * Handles the confirm button of the delete dialog in FragmentMyFavoriteNews. When logged out, it
 * changes the local database and fragment.forums directly and refreshes the view. When logged in,
 * it calls deleteFavorite or clearFavorites, and the row is removed or the list emptied when the
 * reply reaches the fragment's updateViewForSuccess.
 */
package com.tortatix.dospy.ui.favorite;

import android.content.DialogInterface;

import com.tortatix.dospy.R;
import com.tortatix.dospy.db.DBInstance;
import com.tortatix.dospy.event.ActionEvent;
import com.tortatix.dospy.event.ActionType;
import com.tortatix.dospy.server.UserStore;
import com.tortatix.dospy.util.NetworkUtil2;
import com.tortatix.dospy.util.ToastManager;

import de.greenrobot.event.EventBus;

/**
 * Confirm button of the delete dialog. position indexes fragment.forums and is not read when
 * deleteAll is true.
 */
class NewsDeleteDialogListener implements DialogInterface.OnClickListener {
    final FragmentMyFavoriteNews fragment;
    final int position;
    final boolean deleteAll;

    NewsDeleteDialogListener(FragmentMyFavoriteNews fragment, int position, boolean deleteAll) {
        this.fragment = fragment;
        this.position = position;
        this.deleteAll = deleteAll;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.fragment.onLoadStart();
        // The position is stored before branching, so the fragment's FAVORITE_FORUM_DELETE case
        // removes the same row when the reply arrives. The logged-out branch also removes by this
        // stored index.
        fragment.pendingDeletePosition = position;
        if(!UserStore.getInstance(fragment.getActivity()).isLoggedIn()) {
            if(deleteAll) {
                DBInstance.getInstance(fragment.getActivity()).removeAllFavoriteForums();
                fragment.forums.clear();
                fragment.showError(fragment.getString(R.string.no_favorite_forum_tip));
            } else if(DBInstance.getInstance(fragment.getActivity()).isFavoritedForum(String.valueOf(fragment.forums.get(this.position).getFid()))) {
                DBInstance.getInstance(fragment.getActivity()).deleteFavoriteById(fragment.forums.get(this.position).getFid());
                fragment.forums.remove(fragment.pendingDeletePosition);
            }

            // Refresh and dismissal run on both logged-out paths.
            fragment.adapter.notifyDataSetChanged();
            fragment.onDataUpdated();
            dialog.dismiss();
        } else {
            if(deleteAll) {
                // Only clearing checks the network. When offline it shows a toast, calls
                // onDataUpdated and returns, leaving the dialog open and posting no event.
                if(!NetworkUtil2.isNetworkAvailable(fragment.getActivity())) {
                    ToastManager.getInstance(fragment.getActivity()).show(fragment.getString(R.string.net_disconnect));
                    fragment.onDataUpdated();
                    return;
                }
                fragment.clearFavorites();
            } else {
                fragment.deleteFavorite(fragment.forums.get(this.position).getFid());
            }

            // UPDATE_FAVORITE_FORUM is posted as soon as the request is sent, before the fragment
            // handles the reply.
            EventBus.getDefault().post(new ActionEvent<>(ActionType.UPDATE_FAVORITE_FORUM));
            dialog.dismiss();
        }

    }
}
