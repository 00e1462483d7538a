/*
 * Clears the cache for the fragment's activity, then measures it again so the settings row shows
 * the size after clearing.
 */
package com.tortatix.dospy.ui.setting;

import android.view.View;

import com.tortatix.dospy.util.CacheUtils;

class CleanCacheConfirmListener implements View.OnClickListener {

    final CleanCacheClickListener cleanCacheListener;

    CleanCacheConfirmListener(CleanCacheClickListener cleanCacheClickListener) {
        cleanCacheListener = cleanCacheClickListener;
    }

    @Override
    public void onClick(View v) {
        // clean cache and reset cache size text view
        CacheUtils.clearCache(cleanCacheListener.settings.mActivity);
        // The size lookup can throw. Catching it here keeps the clear already done, leaves the old
        // text showing and prints the stack trace.
        try {
            String cacheSize = CacheUtils.getCacheSize(cleanCacheListener.settings.mActivity);
            cleanCacheListener.settings.cacheSizeText.setText(cacheSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
