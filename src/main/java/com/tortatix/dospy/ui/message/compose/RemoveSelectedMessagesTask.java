/*
 * Deletes from the local database the messages whose ids are in the given list, off the main
 * thread, and then, if a callback was supplied, tells it on the main thread that the deletion is
 * done.
 */
package com.tortatix.dospy.ui.message.compose;

import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;

import com.tortatix.dospy.db.DBInstance;

import java.util.List;

/**
 *
 * 移除选中的消息
 *
 */
public class RemoveSelectedMessagesTask extends AsyncTask<List<String>, Void, Void> {


	private FragmentActivity activity;
    RemoveCallback callback;

    public RemoveSelectedMessagesTask(FragmentActivity activity) {
        this.activity = activity;
    }

	public RemoveSelectedMessagesTask(RemoveCallback callb) {
        callback = callb;
    }

    @Override
	protected Void doInBackground(List<String>... params) {
		List<String> selectdMessages = params[0];
		DBInstance.getInstance(activity).removeSelectMessage(selectdMessages);
		return null;
	}

	@Override
	protected void onPostExecute(Void v) {
        // The callback is set only by the constructor that takes one; with the activity
        // constructor, completion passes silently.
        if (callback != null) {
            callback.onComplete();
        }
        super.onPostExecute(v);
	}

    /**
     * Implemented by callers that must refresh after deletion; onComplete runs on the UI thread
     * because onPostExecute does.
     */
    public static interface RemoveCallback {
        public void onComplete();
    }
}
