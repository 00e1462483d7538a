/*
 * Toggles the favorite state of the subject shown in a SubjectDetailActivity. Without a network it
 * only shows a toast. Otherwise a logged-out user gets a local database favorite, while a
 * logged-in user goes through the activity's addFavorite and removeFavorite. The activity's
 * favoriteState holds the current state, with 1 meaning favorited on the local path.
 */
package com.tortatix.dospy.activity.subject;

import android.view.View;

import com.syvetro.net.NetworkUtil;
import com.tortatix.dospy.R;
import com.tortatix.dospy.db.DBInstance;
import com.tortatix.dospy.server.UserStore;
import com.tortatix.dospy.util.ToastManager;

class FavoriteClickListener implements View.OnClickListener {
    final SubjectDetailActivity activity;

    FavoriteClickListener(SubjectDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        if (!NetworkUtil.getInstance(activity.activityContext).isNetworkOK()) {
            ToastManager.getInstance(activity).show(activity.getString(R.string.no_net_try_before));
        } else {
            // A disabled icon ignores further taps; both local branches re-enable it, but the
            // logged-in path returns with it still disabled.
            activity.favoriteIcon.setEnabled(false);
            if (!(UserStore.getInstance(activity.activityContext).isLoggedIn())) {
                if (activity.favoriteState == 1) {
                    // The subject's tid must be a numeric string, as Integer.valueOf throws
                    // otherwise; when the delete fails, state and icon stay as they were.
                    if (activity.dbInstance.deleteSubjectById(Integer.valueOf(activity.subject.getTid()))) {
                        activity.favoriteIcon.setImageResource(R.drawable.favor_icon);
                        activity.favoriteState = 0;
                        ToastManager.getInstance(activity.activityContext).show(
                                activity.getString(R.string.delete_favorite));
                    } else {
                        ToastManager.getInstance(activity.activityContext).show(
                                activity.getString(R.string.delete_favorite_fail));
                    }
                    activity.favoriteIcon.setEnabled(true);
                } else {
                    activity.favoriteState = 1;
                    DBInstance.getInstance(activity.activityContext).addFavoriteSubject(activity.subject);
                    activity.favoriteIcon.setImageResource(R.drawable.favered_icon);
                    ToastManager.getInstance(activity.activityContext).show(
                            activity.getString(R.string.favorite_success));
                    activity.favoriteIcon.setEnabled(true);
                }
            } else {
                if (activity.favoriteState != 0) {
                    activity.removeFavorite();
                } else {
                    activity.addFavorite();
                }
            }
        }
    }
}
