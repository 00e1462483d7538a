/*
 * Writes notice records returned by the server into the local database on a background thread
 * through the shared database instance.
 */
package com.tortatix.dospy.ui.message.compose;

import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;

import com.tortatix.dospy.db.DBInstance;
import com.tortatix.dospy.ui.message.vo.SystemNotice;

import java.util.List;

/**
 * 将返回来的数据插入到本地数据库当中
 * 
 *
 */
public class AddSystemNoticesTask extends AsyncTask<List<SystemNotice>, Void, Void> {

    /**
     * Used only as the context for obtaining the database instance.
     */
    private FragmentActivity activity;


    public AddSystemNoticesTask(FragmentActivity activity) {
        this.activity = activity;
    }


    @Override
	protected Void doInBackground(List<SystemNotice>... params) {
		// Only the first list is stored; there is no onPostExecute, so callers get no signal when
		// the insert finishes.
		List<SystemNotice> addList = params[0];
		DBInstance.getInstance(activity).addSystemNotice(addList);
		return null;
	}

}
