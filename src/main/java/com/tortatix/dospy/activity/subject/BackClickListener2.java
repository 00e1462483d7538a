/*
 * Closes the SubjectActivity it holds by calling finish on it whenever the attached view is
 * clicked.
 */
package com.tortatix.dospy.activity.subject;

import android.view.View;

class BackClickListener2 implements View.OnClickListener
{
    final SubjectActivity activity;

    BackClickListener2(SubjectActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        activity.finish();
    }
}
