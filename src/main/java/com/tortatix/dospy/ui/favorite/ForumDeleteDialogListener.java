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
 * Confirm button of the forum delete dialog. position indexes forum.forums and is not read when
 * deleteAll is true.
 */
class ForumDeleteDialogListener implements DialogInterface.OnClickListener {
    final FragmentMyFavoriteForum forum;
    final int position;
    final boolean deleteAll;

    ForumDeleteDialogListener(FragmentMyFavoriteForum forum, int position, boolean deleteAll) {
        this.forum = forum;
        this.position = position;
        this.deleteAll = deleteAll;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.forum.onLoadStart();
        forum.selectedPosition = position;
        // Without login, the database change and list update happen here at once. No request is
        // sent and no event is posted.
        if(!UserStore.getInstance(forum.getActivity()).isLoggedIn()) {
            if(deleteAll) {
                DBInstance.getInstance(forum.getActivity()).removeAllFavoriteForums();
                forum.forums.clear();
                forum.showError(forum.getString(R.string.no_favorite_forum_tip));
            } else if(DBInstance.getInstance(forum.getActivity()).isFavoritedForum(String.valueOf(forum.forums.get(this.position).getFid()))) {
                DBInstance.getInstance(forum.getActivity()).deleteFavoriteById(forum.forums.get(this.position).getFid());
                forum.forums.remove(forum.selectedPosition);
            }

            forum.adapter.notifyDataSetChanged();
            forum.onDataUpdated();
            dialog.dismiss();
        } else {
            if(deleteAll) {
                // Clear-all first checks the network. Without it, the dialog stays open after the
                // toast.
                if(!NetworkUtil2.isNetworkAvailable(forum.getActivity())) {
                    ToastManager.getInstance(forum.getActivity()).show(forum.getString(R.string.net_disconnect));
                    forum.onDataUpdated();
                    return;
                }
                forum.clearForums();
            } else {
                forum.deleteForum(forum.forums.get(this.position).getFid());
            }

            // Posted once the request is queued, before the server answers.
            EventBus.getDefault().post(new ActionEvent<>(ActionType.UPDATE_FAVORITE_FORUM));
            dialog.dismiss();
        }

    }
}
