/*
 * A progress dialog whose number text comes from a pluggable formatter and is redone on each
 * progress update.
 */
package com.tortatix.dospy.view;

import android.content.Context;

/**
 * 带文字的加载进度对话框
 */
public class ProgressDialog extends android.app.ProgressDialog {

    public ProgressDialog(Context context) {
        super(context);
    }

    /** 进度数字的显示, 如 "1.00MB/2.00MB" */
    public interface Formatter {
        String format(int progress, int max);
    }

    private Formatter formatter;

    public void setProgressNumberFormatter(Formatter formatter) {
        this.formatter = formatter;
    }

    @Override
    public void setProgress(int value) {
        if (formatter != null) {
            // The platform passes this text through String.format, so literal percent signs are
            // doubled. It is set before super.setProgress so that this update already shows it.
            setProgressNumberFormat(formatter.format(value, getMax()).replace("%", "%%"));
        }
        super.setProgress(value);
    }
}
