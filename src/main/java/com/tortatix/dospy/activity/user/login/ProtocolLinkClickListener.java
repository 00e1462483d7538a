/*
 * Opens the agreement screen after first ticking the checkbox. Opening the agreement therefore
 * satisfies the protocol check that RegisterSubmitListener makes before registering.
 */
package com.tortatix.dospy.activity.user.login;

import android.content.Intent;
import android.view.View;

class ProtocolLinkClickListener implements View.OnClickListener {
    final RegisterFragment fragment;

    ProtocolLinkClickListener(RegisterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        //服务条款和协议
        fragment.protocolCheckBox.setChecked(true);
        Intent intent = new Intent(fragment.getActivity(), protocolActivity.class);
        fragment.startActivity(intent);
    }
}
