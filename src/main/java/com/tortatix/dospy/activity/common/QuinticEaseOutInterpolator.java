/*
 * Eases out as 1+(t−1)^5. For example, t=0.5 gives 1−0.03125=0.96875, so the motion starts fast
 * and slows toward 1.
 */
package com.tortatix.dospy.activity.common;

import android.view.animation.Interpolator;

/**
 * Quintic ease-out interpolator.
 */
 final class QuinticEaseOutInterpolator implements Interpolator {
    @Override
    public float getInterpolation(float t) {
        return (t -= 1.0f) * t * t * t * t + 1.0f;
    }

}
