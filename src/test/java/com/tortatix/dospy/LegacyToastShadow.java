package com.tortatix.dospy;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowToast;

/**
 * A text toast with the platform's older view (a LinearLayout holding the TextView), which
 * ToastManager restyles; Robolectric's own text toast has no view.
 */
@Implements(Toast.class)
public class LegacyToastShadow extends ShadowToast {
    @RealObject
    private Toast realToast;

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

    /** Shown with the text its view holds then, so ShadowToast.getTextOfLatestToast() reads it. */
    @Implementation
    @Override
    protected void show() {
        if (realToast.getView() instanceof LinearLayout) {
            setText(((TextView) ((LinearLayout) realToast.getView()).getChildAt(0)).getText());
        }
        super.show();
    }
}
