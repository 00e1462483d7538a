/*
 * Passes calls straight to EmotionMap: category 4 gives the keys t1..t8, and a key is turned into
 * its text, with unknown keys returned unchanged.
 */
package com.tortatix.dospy.util;

import java.util.List;

/**
 * 文字表情页用的表情编号与文字, 取自 EmotionMap
 */
public final class EmotionUtil {
    private EmotionUtil() {
    }

    public static List<String> getEmotionCodeList(int category) {
        return EmotionMap.getEmotionKeys(category);
    }

    public static String getEmotionText(String code) {
        return EmotionMap.getType4Emotion(code);
    }
}
