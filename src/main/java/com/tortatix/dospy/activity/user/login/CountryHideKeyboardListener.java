/*
 * Hides the soft keyboard and then opens the country popup, so the popup appears with the keyboard
 * closed. The country text view's window token identifies the window whose keyboard is hidden.
 */
package com.tortatix.dospy.activity.user.login;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

class CountryHideKeyboardListener implements View.OnClickListener {
    final CountryFragment fragment;

    CountryHideKeyboardListener(CountryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.inputMethodManager.hideSoftInputFromWindow(fragment.countryTextView.getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
        fragment.showCountryPopup();
    }
}
