/*
 * Click handler for one share item. It drops clicks that come too soon after the last one, using a
 * timestamp kept on the shared view, so the window covers every item of that view. It reads the
 * target Platform from the clicked view's tag and passes a one-entry platform-to-parameters map to
 * the view's dispatchShare.
 */
package com.tortatix.tiger.sharewarpper.common;

import android.view.View;

import cn.sharesdk.framework.Platform;

import java.util.HashMap;

class ShareItemClickListener implements View.OnClickListener {
    final HorizontalScrollShareView shareView;
    final HashMap shareParams;

    ShareItemClickListener(HorizontalScrollShareView shareView, HashMap shareParams) {
        this.shareView = shareView;
        this.shareParams = shareParams;
    }

    @Override
    public void onClick(View view) {
        long now = System.currentTimeMillis();
        // ignore clicks within one second of the previous one
        if (now - shareView.timestamp < 1000) {
            return;
        }
        // The timestamp is stored before the tag check, so even a click on an untagged view
        // restarts the one-second window.
        shareView.timestamp = now;
        Platform platform = (Platform) view.getTag();
        if (platform != null) {
            // The same shareParams map goes into every share, so changes dispatchShare writes into
            // it carry over to later clicks.
            HashMap<Platform, HashMap<String,Object>> shares = new HashMap<Platform, HashMap<String, Object>>();
            shares.put(platform, shareParams);
            shareView.dispatchShare(shares);
        }
    }
}
