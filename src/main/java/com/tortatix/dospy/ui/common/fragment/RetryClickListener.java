/*
 * Retry clicks on the error layout reload the list from page zero in refresh mode.
 */
package com.tortatix.dospy.ui.common.fragment;

import android.view.View;

class RetryClickListener implements View.OnClickListener
{
    final FragmentCommonList fragment;

    RetryClickListener(FragmentCommonList fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v)
    {
        fragment.reloadPage(FragmentCommonList.LOAD_MODE_REFRESH);
    }
}
