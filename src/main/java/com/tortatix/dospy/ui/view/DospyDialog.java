/*
 * Builds dialogs in the app's style from a single layout, with a message and one or two buttons.
 * Builder collects text, type and listeners, and create inflates the view and wires each button. A
 * button runs its listener first and then dismisses the dialog.
 */
package com.tortatix.dospy.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.tortatix.dospy.R;

/**
 * 应用统一样式的提示框与确认框
 */
public class DospyDialog extends Dialog {

    public enum TypeValue {
        ALERT, CONFIRM
    }

    public DospyDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        private final Context context;
        private final int theme;
        private final boolean cancelable;
        private String message;
        /**
         * Without setTypeValue the dialog is a confirm dialog with both buttons.
         */
        private TypeValue typeValue = TypeValue.CONFIRM;
        private String positiveText;
        private String negativeText;
        private View.OnClickListener positiveListener;
        private View.OnClickListener negativeListener;

        /**
         * This constructor always uses the default dialog style and takes cancelable from the
         * caller.
         */
        public Builder(Context context, boolean cancelable) {
            this.context = context;
            this.theme = R.style.Dialog;
            this.cancelable = cancelable;
        }

        public Builder(Context context, int theme) {
            this.context = context;
            // A theme of 0 falls back to the default style. This constructor always makes the
            // dialog cancelable.
            this.theme = theme == 0 ? R.style.Dialog : theme;
            this.cancelable = true;
        }

        public Builder setAlertMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setTypeValue(TypeValue typeValue) {
            this.typeValue = typeValue;
            return this;
        }

        public Builder setPositiveButton(String text, View.OnClickListener listener) {
            positiveText = text;
            positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, View.OnClickListener listener) {
            negativeText = text;
            negativeListener = listener;
            return this;
        }

        /** 按钮点击后先执行监听, 再关闭对话框 */
        public DospyDialog create() {
            final DospyDialog dialog = new DospyDialog(context, theme);
            // The view is inflated without a parent, because it only becomes the dialog's content
            // in setContentView below.
            View view = LayoutInflater.from(context).inflate(R.layout.core_alert_dialog, null);
            ((TextView) view.findViewById(R.id.message)).setText(message);
            bind(dialog, (Button) view.findViewById(R.id.positiveButton), positiveText, positiveListener);
            Button negative = (Button) view.findViewById(R.id.negativeButton);
            // An alert hides the negative button and leaves it without a listener, so only the
            // positive button remains.
            if (typeValue == TypeValue.ALERT) {
                negative.setVisibility(View.GONE);
            } else {
                bind(dialog, negative, negativeText, negativeListener);
            }
            // When false, the back key and outside touches do not close the dialog; only the
            // buttons do.
            dialog.setCancelable(cancelable);
            dialog.setContentView(view);
            return dialog;
        }

        private static void bind(final Dialog dialog, Button button, String text, final View.OnClickListener listener) {
            button.setText(text);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A null listener is skipped, so the button then only dismisses. Dismissing
                    // after the listener means the listener still runs while the dialog is
                    // showing.
                    if (listener != null) {
                        listener.onClick(v);
                    }
                    dialog.dismiss();
                }
            });
        }
    }
}
