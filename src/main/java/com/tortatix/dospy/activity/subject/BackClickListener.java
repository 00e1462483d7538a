package com.tortatix.dospy.activity.subject;

import android.view.View;

class BackClickListener implements android.view.View.OnClickListener
{

    final CustomWebViewActivity activity;

     BackClickListener(CustomWebViewActivity customwebviewactivity)
    {
        super();
        activity = customwebviewactivity;
    }

    public void onClick(View view)
    {
        if(activity.webView.canGoBack())
        {
            activity.webView.goBack();
        }
    }
}
