/*
 * Click listener whose onClick does nothing; it only keeps the NewsChromeClient it was built with.
 */
package com.tortatix.dospy.ui.news;

import android.view.View;

class EmptyClickListenerOne implements View.OnClickListener {
    final FragmentCoreNewsDetail.NewsChromeClient detailSection;

    EmptyClickListenerOne(FragmentCoreNewsDetail.NewsChromeClient detailSection) {
        this.detailSection = detailSection;
    }

    @Override
    public void onClick(View view) {
    }
}
