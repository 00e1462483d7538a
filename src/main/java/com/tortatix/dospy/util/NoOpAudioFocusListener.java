/*
 * Audio focus listener that ignores every focus change.
 */
package com.tortatix.dospy.util;

import android.media.AudioManager;

/**
 * 空操作音频聚焦监听器。
 */
final class NoOpAudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
    @Override
    public void onAudioFocusChange(int focusChange) {
    }
}
