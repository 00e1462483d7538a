/*
 * Finishes the activity on a rightward swipe that starts at the left edge.
 */
package com.tortatix.dospy.view.swipebacklayout.app;

import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;

/**
 * 可从左边缘向右滑动关闭的Activity
 */
public class SwipeBackActivity extends FragmentActivity {
    private static final int EDGE_DP = 20;
    private float downX = -1;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        float edge = EDGE_DP * getResources().getDisplayMetrics().density;
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // -1 marks a press outside the edge zone, for example beyond 40px at density 2.
            downX = ev.getX() <= edge ? ev.getX() : -1;
        } else if (ev.getAction() == MotionEvent.ACTION_UP && downX >= 0
                && ev.getX() - downX > getWindow().getDecorView().getWidth() / 3f) {
            // Reached only when the touch is lifted more than a third of the window width to the
            // right, over 360px on a 1080px window. The event is then consumed.
            downX = -1;
            finish();
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }
}
