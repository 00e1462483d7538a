/*
 * Closes the fragment's country popup on click; it makes no selection and changes no field of the
 * fragment.
 */
package com.tortatix.dospy.activity.user.login;

import android.view.View;

class CountryDismissListener implements View.OnClickListener {
    final CountryFragment fragment;

    CountryDismissListener(CountryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.countryPopup.dismiss();
    }
}
