/*
 * Handler that, for every message it receives, first builds the fragment's drop-down view and then
 * loads its data, whatever the message holds.
 */
package com.tortatix.dospy.core;

import android.os.Handler;
import android.os.Message;

class FragmentInitHandler extends Handler {
    final FragmentBase fragment;

    FragmentInitHandler(FragmentBase fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        fragment.initDropDownView();
        fragment.initDropDownData();
        super.handleMessage(msg);
    }
}
