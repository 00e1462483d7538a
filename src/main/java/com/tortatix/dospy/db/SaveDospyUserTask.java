/*
 * AsyncTask that saves one DospyUser through DBInstance on a background thread and returns
 * nothing, so callers get no completion result.
 */
package com.tortatix.dospy.db;

import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;

import com.tortatix.dospy.model.DospyUser;

public class SaveDospyUserTask extends AsyncTask<DospyUser, Void, Void> {
    private FragmentActivity mActivity;

    public SaveDospyUserTask(FragmentActivity mActivity) {
        this.mActivity = mActivity;
    }

    @Override
    protected Void doInBackground(DospyUser... params) {
        // Only the first argument is saved; any extra users are ignored, and a call with no users
        // throws ArrayIndexOutOfBoundsException.
        final DospyUser dospyUser = params[0];

        DBInstance.getInstance(mActivity).addDospyUser(dospyUser);

        return null;
    }
}
