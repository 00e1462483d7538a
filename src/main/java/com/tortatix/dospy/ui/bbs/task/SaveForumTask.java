/*
 * Stores one forum in the local database off the main thread, as a favorite (type 1) or a
 * collected forum (type 2), after stamping it with the current time in seconds. It then shows a
 * toast unless the favorite insert reported success.
 */
package com.tortatix.dospy.ui.bbs.task;

import android.app.Activity;
import android.os.AsyncTask;

import com.tortatix.dospy.R;
import com.tortatix.dospy.db.DBInstance;
import com.tortatix.dospy.ui.bbs.vo.Forum;
import com.tortatix.dospy.util.ToastManager;

public class SaveForumTask extends AsyncTask<Forum, Void, Void>
{
    private int saveType;
    private Activity activity;

    public SaveForumTask(Activity activity, int saveType)
    {
        this.activity = activity;
        this.saveType = saveType;
    }

    protected Void savaFroum(Forum... forums)
    {
        DBInstance instance = DBInstance.getInstance(activity);
        boolean succ = false;
        String msg = activity.getString(R.string.save_ready);
        // Only the first forum passed to execute is used, and an empty call throws here.
        Forum forum = forums[0];
        // Milliseconds are divided by 1000 and truncated to an int number of seconds.
        forum.setFavoriteTime((int) (System.currentTimeMillis() / 1000L));
        // 1: favorite forums, 2: collected forums
        if (saveType == 1)
        {
            msg = activity.getString(R.string.save_favorite_ready);
            succ = instance.addFavoriteForum(forums[0]);
        }
        else if (saveType == 2)
        {
            msg = activity.getString(R.string.save_collect_ready);
            // The result of this call is not kept, so succ stays false.
            instance.addCollectForum(forums[0]);
        }
        // This shows for a failed favorite insert, for every collect save, and for any other
        // saveType, which keeps the generic save_ready text.
        if (!succ)
        {
            ToastManager.getInstance(activity).show(msg);
        }
        return null;
    }

    @Override
    protected Void doInBackground(Forum... params)
    {
        return savaFroum(params);
    }
}
