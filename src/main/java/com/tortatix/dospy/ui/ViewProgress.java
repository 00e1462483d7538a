/*
 * An ImageView that spins its own image forever while shown, meant to replace ProgressBar in
 * layouts. Attaching to a window starts the spin. Visibility changes, whether from setVisibility
 * on this view or reported by onVisibilityChanged, go through setVisibleState, which stops the
 * spin for GONE or INVISIBLE and otherwise restarts it.
 */
package com.tortatix.dospy.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

/**
 * 用法，直接用此view在布局文件中替换 ProgressBar
 * <p>
 */
public class ViewProgress extends ImageView {

    private RotateAnimation mRotateAnimation;

    public ViewProgress(Context context) {
        super(context);
    }

    public ViewProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ViewProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAnimation();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        setVisibleState(visibility);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        setVisibleState(visibility);
    }

    /**
     * Any value other than GONE or INVISIBLE is treated as visible and restarts the spin.
     */
    private void setVisibleState(int visibility) {
        if (visibility == GONE
                || visibility == INVISIBLE) {
            stopAnimation();
        } else {
            startAnimation();
        }
    }

    public void startAnimation() {
        // Clearing first means repeated starts replace the running animation rather than stack on
        // it.
        stopAnimation();

        // onVisibilityChanged can report an ancestor becoming visible, so the view's own
        // visibility is checked here and a hidden view stays still.
        if (getVisibility() == VISIBLE) {
            if (mRotateAnimation == null) {
                // Built once and reused: one full turn around the view's centre every 2000 ms,
                // repeating forever at constant speed.
                mRotateAnimation = new RotateAnimation(0, 360, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
                mRotateAnimation.setDuration(2000);
                mRotateAnimation.setRepeatCount(RotateAnimation.INFINITE);
                mRotateAnimation.setRepeatMode(RotateAnimation.RESTART);
                mRotateAnimation.setInterpolator(new LinearInterpolator());
            }

            startAnimation(mRotateAnimation);
        }
    }

    public void stopAnimation() {
        clearAnimation();
    }
}
