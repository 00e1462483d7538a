/*
 * Checks the entered phone number in stages before asking for a verify code, and only a number
 * that passes every check moves on. Each failed stage shows one toast and stops. A passing number
 * is copied into the RegisterActivity together with the fragment's dial code and country name, and
 * then the fragment's requestVerifyCode is called.
 */
package com.tortatix.dospy.activity.user.login;

import android.telephony.PhoneNumberUtils;
import android.view.View;

import com.tortatix.dospy.R;
import com.tortatix.dospy.util.StringUtils;
import com.tortatix.dospy.util.ToastManager;

class CountryNextClickListener implements View.OnClickListener {
    final CountryFragment fragment;

    CountryNextClickListener(CountryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (StringUtils.isEmpty(fragment.phoneNumberEditText.getText().toString())) {
            ToastManager.getInstance(fragment.getActivity()).show(fragment.getString(R.string.enter_phone_number));
        } else if (!StringUtils.isPhoneNumber(fragment.phoneNumberEditText.getText().toString())) {
            ToastManager.getInstance(fragment.getActivity()).show(fragment.getString(R.string.phone_number_miss));
        } else if (PhoneNumberUtils.isGlobalPhoneNumber(fragment.phoneNumberEditText.getText().toString())) {
            ((RegisterActivity) fragment.getActivity()).setVerifyCode(fragment.dialCode);
            ((RegisterActivity) fragment.getActivity()).setSelectedCountry(fragment.countryName);
            ((RegisterActivity) fragment.getActivity()).setAccount(fragment.phoneNumberEditText.getText().toString());
            // The three activity values are set before the request is sent, so they are already in
            // place whether it succeeds or fails.
            fragment.requestVerifyCode();
        } else {
            // Reached when StringUtils.isPhoneNumber accepts the text but
            // PhoneNumberUtils.isGlobalPhoneNumber rejects it; the same toast as a failed format
            // check is shown.
            ToastManager.getInstance(fragment.getActivity()).show(fragment.getString(R.string.phone_number_miss));
        }
    }
}
