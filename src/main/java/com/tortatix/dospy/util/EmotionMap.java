/*
 * Builds emotion keys on each call instead of storing them: category 4 gives "t1".."t8", matched
 * by position to TEXT_EMOTIONS, and any other category gives "1".."16". Image lookups check a key
 * against that list before mapping it to a file under emotions/.
 */
package com.tortatix.dospy.util;

import java.util.ArrayList;
import java.util.List;

/**
 * 论坛表情: 图片表情的编号为 1..16, 帖子里写作 [s:编号], 图片在 assets/emotions/编号.png;
 * 分类 4 为文字表情, 编号 t1..t8 对应一段文字
 */
public final class EmotionMap {
    private static final int IMAGE_COUNT = 16;
    private static final String[] TEXT_EMOTIONS = {"(^_^)", "(T_T)", "(>_<)", "(o_o)", "(*^_^*)", "(=_=)", "(-_-#)", "(^o^)/"};

    private EmotionMap() {
    }

    /** 分类的全部表情编号 */
    public static List<String> getEmotionKeys(int category) {
        List<String> keys = new ArrayList<String>();
        // Every category other than 4 gets the image keys.
        int count = category == 4 ? TEXT_EMOTIONS.length : IMAGE_COUNT;
        for (int i = 1; i <= count; i++) {
            keys.add(category == 4 ? "t" + i : String.valueOf(i));
        }
        return keys;
    }

    /** 图片表情在 assets 中的路径, 不认识的编号返回 null */
    public static String getEmotionPath(String key) {
        // For example, "7" gives "emotions/7.png", while "17" or "t1" gives null.
        return getEmotionKeys(1).contains(key) ? "emotions/" + key + ".png" : null;
    }

    /** 编号写进帖子时的形式: [s:编号] */
    public static String normalizeKey(String key) {
        return "[s:" + key + "]";
    }

    /** 文字表情的文字, 不认识的编号原样返回 */
    public static String getType4Emotion(String code) {
        int index = getEmotionKeys(4).indexOf(code);
        // For example, "t3" sits at index 2 and gives "(>_<)".
        return index < 0 ? code : TEXT_EMOTIONS[index];
    }

    /** [s:编号] 对应的图片文件名 (在 emotions/ 下), 不认识的返回 null */
    public static String getYctEmotion(String code) {
        // "[s:5]" is stripped to "5" and gives "5.png"; a bare "5" is accepted too.
        String key = code.startsWith("[s:") && code.endsWith("]") ? code.substring(3, code.length() - 1) : code;
        return getEmotionPath(key) == null ? null : key + ".png";
    }
}
