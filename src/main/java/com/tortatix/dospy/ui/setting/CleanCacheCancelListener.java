/*
 * Handles the cancel button of the clean-cache dialog. Its click does nothing, so the cache and
 * the size text stay as they were.
 */
package com.tortatix.dospy.ui.setting;

import android.view.View;

class CleanCacheCancelListener implements View.OnClickListener {

    final CleanCacheClickListener cleanCacheListener;

    CleanCacheCancelListener(CleanCacheClickListener cleanCacheClickListener) {
        cleanCacheListener = cleanCacheClickListener;
    }

    @Override
    public void onClick(View v) {
        // do nothing
    }

}
