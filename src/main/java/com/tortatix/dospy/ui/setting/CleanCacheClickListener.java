/*
 * Shows a clean-cache confirmation with explicit confirm and cancel labels. Confirming goes to
 * CleanCacheConfirmListener and cancelling to CleanCacheCancelListener, and both reach the
 * fragment through this listener.
 */
package com.tortatix.dospy.ui.setting;

import android.view.View;

import com.tortatix.dospy.R;

class CleanCacheClickListener implements View.OnClickListener {

    final FragmentCoreSettings settings;

    CleanCacheClickListener(FragmentCoreSettings settings) {
        this.settings = settings;
    }

    @Override
    public void onClick(View v) {
        settings.showConfirmDialog(settings.getString(R.string.setting_ensure_to_clean_cache), settings.getString(R.string.ensure),
                new CleanCacheConfirmListener(this), settings.getString(R.string.cancel), new CleanCacheCancelListener(this));
    }

}
