/*
 * Moves the activity's web view forward one history entry when the forward button is tapped, and
 * does nothing when there is no later page.
 */
package com.tortatix.dospy.activity.subject;

import android.view.View;

class ForwardClickListener implements android.view.View.OnClickListener
{

    final CustomWebViewActivity activity;

     ForwardClickListener(CustomWebViewActivity customWebViewActivity)
    {
        super();
        activity = customWebViewActivity;
    }

    public void onClick(View view)
    {
        if(activity.webView.canGoForward())
        {
            activity.webView.goForward();
        }
    }
}
