/*
 * Steps the activity's web view back one history entry when the back button is tapped, and does
 * nothing when there is no earlier page.
 */
package com.tortatix.dospy.activity.subject;

import android.view.View;

class BackClickListener implements android.view.View.OnClickListener
{

    final CustomWebViewActivity activity;

     BackClickListener(CustomWebViewActivity customWebViewActivity)
    {
        super();
        activity = customWebViewActivity;
    }

    public void onClick(View view)
    {
        if(activity.webView.canGoBack())
        {
            activity.webView.goBack();
        }
    }
}
