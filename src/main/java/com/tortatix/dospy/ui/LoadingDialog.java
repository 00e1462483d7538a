package com.tortatix.dospy.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.tortatix.dospy.R;

/**
 * Holds one Dialog for the whole process. It is built with the caller's context, and later callers
 * passing that same context get the same instance; a different context gets a new one.
 */
public final class LoadingDialog {
    private static Dialog loadingDialog;
    private static Context loadingContext;
    private LoadingDialog() {}

    public static synchronized Dialog getLoadingDialog(Context context) {
        if (loadingDialog == null || loadingContext != context) {
            loadingContext = context;
            View loadingView = LayoutInflater.from(context).inflate(R.layout.layout_loading_dialog, null);
            loadingDialog = new Dialog(context, R.style.loading_dialog);
            loadingDialog.setContentView(loadingView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        return loadingDialog;
    }
}
