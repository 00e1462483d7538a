/*
 * Splash screen that shows its layout and, after a fixed delay, runs GuideJumpRunnable.
 */
package com.tortatix.dospy.core;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import com.tortatix.dospy.R;

/**
 * 启动页: 显示片刻后进入主界面
 */
public class ActivityDospyGuide extends Activity {
    private static final long GUIDE_DELAY = 2000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        // onCreate runs on the main thread, so this Handler posts to the main looper and the
        // runnable runs there after 2000 ms.
        new Handler().postDelayed(new GuideJumpRunnable(this), GUIDE_DELAY);
    }
}
