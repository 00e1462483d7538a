/*
 * Callback that a WheelView fires once per added listener, after a tap has highlighted the row.
 */
package com.tortatix.dospy.view.wheel;

/**
 * 滚轮中某一项被点击时的回调
 */
public interface IWheelClickedListener {
    void onItemClicked(WheelView wheel, int itemIndex);
}
