package com.tortatix.dospy;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/**
 * A text toast with the platform's older view (a LinearLayout holding the TextView), which
 * ToastManager restyles; Robolectric's own text toast has no view.
 */
@Implements(Toast.class)
public class LegacyToastShadow extends ShadowToast {

    @Implementation
    protected static Toast makeText(Context context, CharSequence text, int duration) {
        Toast toast = new Toast(context);
        toast.setDuration(duration);
        LinearLayout layout = new LinearLayout(context);
        TextView textView = new TextView(context);
        textView.setText(text);
        layout.addView(textView);
        toast.setView(layout);
        return toast;
    }

    /** The text the latest toast shows. */
    public static String latestText() {
        Toast toast = getLatestToast();
        return toast == null ? null : ((TextView) ((LinearLayout) toast.getView()).getChildAt(0)).getText().toString();
    }
}
