/*
 * Reloads the activity's url when tapped. It uses the activity's loadCustom when useCustomLoader
 * is set, and the web view's loadUrl otherwise.
 */
package com.tortatix.dospy.activity.subject;

import android.view.View;

class ReloadClickListener implements android.view.View.OnClickListener
{

    final CustomWebViewActivity activity;

     ReloadClickListener(CustomWebViewActivity customWebViewActivity)
    {
        super();
        activity = customWebViewActivity;
    }

    public void onClick(View view)
    {
        if(activity.useCustomLoader)
        {
            activity.loadCustom(activity.url);
        } else
        {
            activity.webView.loadUrl(activity.url);
        }
    }
}
