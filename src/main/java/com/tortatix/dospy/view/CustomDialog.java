/*
 * A dialog built through its own Builder: the Builder creates the dialog in its constructor and
 * each setter changes it in place, so every create call returns that same instance. The message is
 * parsed as HTML, and the overloads that take resource ids resolve them through the Builder's
 * context.
 */
package com.tortatix.dospy.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 带标题、内容和确定/取消按钮的对话框
 */
public class CustomDialog extends AlertDialog {

    protected CustomDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        /**
         * Created up front, so calling create twice returns the same dialog.
         */
        private final CustomDialog dialog;

        public Builder(Context context) {
            this.context = context;
            this.dialog = new CustomDialog(context);
        }

        public Builder setTitle(String title) {
            dialog.setTitle(title);
            return this;
        }

        public Builder setTitle(int title) {
            return setTitle(context.getString(title));
        }

        public Builder setMessage(String message) {
            // Because of Html.fromHtml, tags such as <b> show as styling, and a literal "<" or "&"
            // in plain text must be escaped.
            dialog.setMessage(android.text.Html.fromHtml(message));
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            // If the listener is null, AlertDialog still dismisses the dialog when the button is
            // pressed.
            dialog.setButton(BUTTON_POSITIVE, text, listener);
            return this;
        }

        public Builder setPositiveButton(int text, DialogInterface.OnClickListener listener) {
            return setPositiveButton(context.getString(text), listener);
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            dialog.setButton(BUTTON_NEGATIVE, text, listener);
            return this;
        }

        public Builder setNegativeButton(int text, DialogInterface.OnClickListener listener) {
            return setNegativeButton(context.getString(text), listener);
        }

        public CustomDialog create() {
            return dialog;
        }
    }
}
