/*
 * Single-method callback that receives a changed index as an int.
 */
package com.tortatix.dospy.ui.bbs.listener;

public interface OnIndexChangeListener
{
    void onIndexChanged(int index);
}
