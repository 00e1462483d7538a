/*
 * Spinner dialog for share operations that uses the circular progress drawable and closes on an
 * outside touch. show() creates, displays and returns one with the default theme.
 */
package com.tortatix.tiger.sharewarpper.common;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import com.tortatix.sharewrapper.AppResources;

public class ShareCustomeProgressDialog extends ProgressDialog {

    /**
     * Kept to read the drawable in onCreate, which runs when the dialog is first shown.
     */
    private Context mContent;

    public ShareCustomeProgressDialog(Context context) {
        super(context, AppResources.StyleRes.theme_customer_progress_dialog);
        mContent = context;
    }

    public ShareCustomeProgressDialog(Context context, int theme) {
        super(context, theme);
        mContent = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Drawable drawable = mContent.getResources().getDrawable(AppResources.DrawableRes.ic_circle_progress);
        this.setIndeterminateDrawable(drawable);
        // An outside tap cancels the dialog, so callers cannot rely on it staying up until they
        // dismiss it.
        setCanceledOnTouchOutside(true);
    }

    /**
     * Display a progress dialog
     *
     * @param context
     * @param messageInfo the message of progress dialog.
     *
     * @return progress dialog 
     */
    public static ShareCustomeProgressDialog show(Context context, String messageInfo) {
        ShareCustomeProgressDialog dialog = new ShareCustomeProgressDialog(context);
        dialog.setMessage(messageInfo);
        dialog.show();
        return dialog;
    }

}
