/*
 * A click handler that does nothing; the activity it is given is stored but never read here.
 */
package com.tortatix.dospy.activity.subject;

import android.view.View;

class EmptyClickListener implements View.OnClickListener
{
    final SubjectActivity activity;

    EmptyClickListener(SubjectActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
    }
}
