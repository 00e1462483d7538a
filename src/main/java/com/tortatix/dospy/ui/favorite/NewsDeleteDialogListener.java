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
 * Confirm button of the delete dialog. position indexes news.forums and is not read when deleteAll
 * is true.
 */
class NewsDeleteDialogListener implements DialogInterface.OnClickListener {
    final FragmentMyFavoriteNews news;
    final int position;
    final boolean deleteAll;

    NewsDeleteDialogListener(FragmentMyFavoriteNews news, int position, boolean deleteAll) {
        this.news = news;
        this.position = position;
        this.deleteAll = deleteAll;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.news.onLoadStart();
        // Stored before any request so the FAVORITE_FORUM_DELETE success handler knows which row
        // to remove.
        news.pendingDeletePosition = position;
        // Without login, the database change and list update happen here at once. No request is
        // sent and no event is posted.
        if(!UserStore.getInstance(news.getActivity()).isLoggedIn()) {
            if(deleteAll) {
                DBInstance.getInstance(news.getActivity()).removeAllFavoriteForums();
                news.forums.clear();
                news.showError(news.getString(R.string.no_favorite_forum_tip));
            } else if(DBInstance.getInstance(news.getActivity()).isFavoritedForum(String.valueOf(news.forums.get(this.position).getFid()))) {
                DBInstance.getInstance(news.getActivity()).deleteFavoriteById(news.forums.get(this.position).getFid());
                news.forums.remove(news.pendingDeletePosition);
            }

            news.adapter.notifyDataSetChanged();
            news.onDataUpdated();
            dialog.dismiss();
        } else {
            if(deleteAll) {
                // Clear-all first checks the network. Without it, the dialog stays open after the
                // toast.
                if(!NetworkUtil2.isNetworkAvailable(news.getActivity())) {
                    ToastManager.getInstance(news.getActivity()).show(news.getString(R.string.net_disconnect));
                    news.onDataUpdated();
                    return;
                }
                news.clearFavorites();
            } else {
                news.deleteFavorite(news.forums.get(this.position).getFid());
            }

            // Posted once the request is queued, before the server answers.
            EventBus.getDefault().post(new ActionEvent<>(ActionType.UPDATE_FAVORITE_FORUM));
            dialog.dismiss();
        }

    }
}
