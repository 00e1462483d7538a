/*
 * Keeps a checked flag that getCheck returns and that setCheck updates together with the ON/OFF
 * text and the background. Every new button starts off.
 */
package com.tortatix.dospy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.tortatix.dospy.R;

/**
 * 开关按钮: 点击由外部监听处理, setCheck 只改变显示
 */
public class SwitchButton extends TextView {
    private boolean checked;

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setCheck(false);
    }

    public void setCheck(boolean check) {
        checked = check;
        setBackgroundResource(check ? R.drawable.switch_bt_open : R.drawable.switch_bt_close);
        setText(check ? "ON" : "OFF");
    }

    public boolean getCheck() {
        return checked;
    }
}
