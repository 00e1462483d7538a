/*
 * Passes the tapped wheel item's index straight to the fragment's selectCountry; the index is not
 * checked or adjusted here.
 */
package com.tortatix.dospy.activity.user.login;

import com.tortatix.dospy.view.wheel.IWheelClickedListener;
import com.tortatix.dospy.view.wheel.WheelView;

class CountryWheelClickListener implements IWheelClickedListener {
    final CountryFragment fragment;

    CountryWheelClickListener(CountryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClicked(WheelView wheel, int itemIndex) {
        fragment.selectCountry(itemIndex);
    }
}
