/*
 * Toggles whether the current forum is a favorite when the favorite button is clicked. With no
 * network it only shows a toast and leaves everything unchanged. Otherwise it disables the button
 * and branches on login state. For a signed-out user it adds or deletes the forum in the local
 * database, swaps the icon, updates activity.isFavorite and posts UPDATE_FAVORITE_FORUM on the
 * EventBus. For a signed-in user it hands off to the activity's addFavorite or removeFavorite.
 */
package com.tortatix.dospy.activity.subject;

import android.view.View;

import com.syvetro.net.NetworkUtil;
import com.tortatix.dospy.R;
import com.tortatix.dospy.db.DBInstance;
import com.tortatix.dospy.event.ActionEvent;
import com.tortatix.dospy.event.ActionType;
import com.tortatix.dospy.model.FavoriteForum;
import com.tortatix.dospy.server.UserStore;
import com.tortatix.dospy.util.ToastManager;

import de.greenrobot.event.EventBus;

class FavoriteClickListener2 implements View.OnClickListener
{
    final SubjectActivity activity;

    FavoriteClickListener2(SubjectActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        if (!NetworkUtil.getInstance(activity.context).isNetworkOK())
        {
            ToastManager.getInstance(activity.context).show(activity.getString(R.string.no_net_try_before));
            return;
        }
        // Disabled before branching; both local branches re-enable it, while the signed-in branch
        // returns with the button still disabled.
        activity.favoriteButton.setEnabled(false);
        if (!UserStore.getInstance(activity.context).isLoggedIn())
        { // 未登录
            if (activity.isFavorite)
            { // 已收藏
                // forumId is parsed with Integer.valueOf, so a non-numeric id throws
                // NumberFormatException; a false result keeps the favorite state and only reports
                // the failure.
                if (DBInstance.getInstance(activity.context).deleteFavoriteById(Integer.valueOf(activity.forumId)))
                { // 删除本地收藏
                    activity.favoriteButton.setImageResource(R.drawable.favor_icon);
                    activity.isFavorite = false;
                    ToastManager.getInstance(activity.context).show(activity.getString(R.string.delete_favorite));
                    activity.favoriteButton.setEnabled(true);
                }
                else
                {
                    ToastManager.getInstance(activity.context).show(activity.getString(R.string.delete_favorite_fail));
                    activity.favoriteButton.setEnabled(true);
                }

            }
            else
            { // 未收藏
                // addFavoriteForum's result is not checked, so the flag, icon and success toast
                // are set regardless of its outcome.
                activity.isFavorite = true;
                FavoriteForum mfav = new FavoriteForum();
                mfav.setFid(Integer.valueOf(activity.forumId));
                mfav.setTitle(activity.forumTitle);
                DBInstance.getInstance(activity.context).addFavoriteForum(mfav);
                activity.favoriteButton.setImageResource(R.drawable.favered_icon);
                ToastManager.getInstance(activity.context).show(activity.getString(R.string.favorite_success));
                activity.favoriteButton.setEnabled(true);
            }
            // Posted after either local outcome, including a failed delete, so every signed-out
            // attempt reaches subscribers.
            EventBus.getDefault().post(new ActionEvent<>(ActionType.UPDATE_FAVORITE_FORUM));
        }
        else
        {

            if (activity.isFavorite)
            {
                activity.removeFavorite();
            }
            else
            {
                activity.addFavorite();
            }
        }
    }
}
