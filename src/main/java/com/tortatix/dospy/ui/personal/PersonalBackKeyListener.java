/*
 * Lets the back key close the photo chooser before anything else handles it.
 */
package com.tortatix.dospy.ui.personal;

import android.view.KeyEvent;
import android.view.View;

class PersonalBackKeyListener implements View.OnKeyListener {
    final FragmentCorePersonal fragment;

    PersonalBackKeyListener(FragmentCorePersonal fragmentcorepersonal) {
        fragment = fragmentcorepersonal;
    }

    /**
     * Acts only on action 0 (ACTION_DOWN) of KEYCODE_BACK. When the chooser is visible (0), it is
     * set to GONE (8) and returning true consumes the event; otherwise false lets back proceed.
     */
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        boolean result = false;
        if (keyEvent.getAction() == 0) {
            switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (fragment.photoChooserLayout.getVisibility() == 0) {
                    fragment.photoChooserLayout.setVisibility(8);
                    result = true;
                }
                break;
            }
        }
        return result;
    }
}
