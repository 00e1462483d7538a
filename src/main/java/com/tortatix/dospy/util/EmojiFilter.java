/*
 * Removes code points that fall in common emoji ranges and keeps every other character; a null
 * string stays null.
 */
package com.tortatix.dospy.util;

import android.content.Context;

/**
 * 去掉系统输入法的 emoji 字符 (论坛不支持), 其余文字原样保留
 */
public final class EmojiFilter {
    private EmojiFilter() {
    }

    public static String filterEmoji(Context context, String source) {
        if (source == null) {
            return null;
        }
        StringBuilder out = new StringBuilder(source.length());
        // Stepping by code point keeps surrogate pairs together, so a two-char emoji is dropped
        // whole and never left half.
        for (int i = 0; i < source.length(); ) {
            int cp = source.codePointAt(i);
            if (!isEmoji(cp)) {
                out.appendCodePoint(cp);
            }
            i += Character.charCount(cp);
        }
        return out.toString();
    }

    public static String filter(Context context, String source) {
        return filterEmoji(context, source);
    }

    private static boolean isEmoji(int cp) {
        // The ranges cover the supplementary pictograph blocks and the miscellaneous symbols and
        // dingbats; FE0F is variation selector-16 and 200D is the zero-width joiner, which join
        // emoji sequences.
        return cp >= 0x1F000 && cp <= 0x1FAFF
                || cp >= 0x2600 && cp <= 0x27BF
                || cp == 0xFE0F || cp == 0x200D;
    }
}
