/*
 * Writes a batch of dialog records into the local database on a background thread, handing the
 * first list given to execute to the shared database instance.
 */
package com.tortatix.dospy.ui.message.compose;

import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;

import com.tortatix.dospy.db.DBInstance;
import com.tortatix.dospy.model.Dialog;

import java.util.List;

/**
 * 将会话列表数据插入到数据库当中
 * 
 *
 */
public class AddDialogsTask extends AsyncTask<List<Dialog>, Void, Void> {
	private FragmentActivity activity;

    public AddDialogsTask(FragmentActivity activity) {
        this.activity = activity;
    }


    @Override
	protected Void doInBackground(List<Dialog>... params) {
		// Only the first argument is read; any further lists passed to execute are ignored, and
		// nothing is reported back when the write ends.
		List<Dialog> addList = params[0];
		DBInstance.getInstance(activity).addDialog(addList);
		return null;
	}

}
