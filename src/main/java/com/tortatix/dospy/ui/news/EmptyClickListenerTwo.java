/*
 * Click listener whose onClick does nothing; it only keeps the NewsChromeClient it was built with.
 */
package com.tortatix.dospy.ui.news;

import android.view.View;

class EmptyClickListenerTwo implements View.OnClickListener {
    final FragmentCoreNewsDetail.NewsChromeClient detailSection;

    EmptyClickListenerTwo(FragmentCoreNewsDetail.NewsChromeClient detailSection) {
        this.detailSection = detailSection;
    }

    @Override
    public void onClick(View view) {
    }
}
