/*
 * Simple string checks, reading asset text, and finding tags in post HTML with regular
 * expressions; the lists of avatar and image-link fragments let callers replace or remove those
 * fragments.
 */
package com.tortatix.dospy.util;

import android.content.Context;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Pattern;

/**
 * 字符串工具
 */
public final class StringUtils {

    /**
     * A 1 followed by exactly ten more digits; a leading "+" or country code does not match.
     */
    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

    private StringUtils() {
    }

    public static boolean isEmpty(String s) {
        // A string of only whitespace counts as empty here, unlike in isNullOrEmpty.
        return s == null || s.trim().length() == 0;
    }

    public static boolean isNullOrEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isPhoneNumber(String s) {
        return s != null && PHONE.matcher(s).matches();
    }

    public static boolean isValidEmail(String s) {
        return s != null && EMAIL.matcher(s).matches();
    }

    /** 读取assets中的文本文件, 读不到时返回空串 */
    public static String readAssetFile(Context context, String name) {
        // try-with-resources closes the asset stream even when the read fails.
        try (InputStream in = context.getAssets().open(name)) {
            return StreamUtil.readString(in, "UTF-8");
        } catch (IOException e) {
            return "";
        }
    }

    /** 找出html中所有的<img>标签 */
    public static java.util.List<String> findImageTags(String html) {
        java.util.List<String> tags = new java.util.ArrayList<String>();
        // The match is case-insensitive, so <IMG ...> is found too; [^>]* stops at the first ">".
        java.util.regex.Matcher m = Pattern.compile("<img[^>]*>", Pattern.CASE_INSENSITIVE).matcher(html);
        while (m.find()) {
            tags.add(m.group());
        }
        return tags;
    }

    /** 帖子里头像样式写成 style="...");'> 的, 收成 style="...">, 便于查找和替换 */
    public static String normalizeAvatarTags(String html) {
        // For example, style="x");'> becomes style="x">, the form that findAvatarTags's pattern
        // looks for, so normalize first and then find.
        return html.replace("\");'>", "\">");
    }

    /** 找出帖子里的头像属性 class="avt" style="...">, 无图模式下换成默认头像 */
    public static java.util.ArrayList<String> findAvatarTags(String html) {
        return findAll(html, " class=\"avt\" style=\"[^\"]*\">");
    }

    /** 找出帖子正文的图片链接 <a href="image://..."><img ...></a>, 无图模式下去掉 */
    public static java.util.ArrayList<String> findEmptyTags(String html) {
        // The href may be in double or single quotes, and whitespace is allowed between the tags.
        return findAll(html, "<a href=[\"']image://[^>]*>\\s*<img[^>]*>\\s*</a>");
    }

    private static java.util.ArrayList<String> findAll(String html, String regex) {
        java.util.ArrayList<String> found = new java.util.ArrayList<String>();
        // The pattern is compiled again on each call; a null html throws.
        java.util.regex.Matcher m = Pattern.compile(regex).matcher(html);
        while (m.find()) {
            found.add(m.group());
        }
        return found;
    }

    /** file:// 与普通路径的Uri取其路径 */
    public static String getPathFromUri(Uri uri) {
        // For schemes other than file, this is just the path part of the URI, which need not be a
        // file on disk.
        return uri == null ? null : uri.getPath();
    }
}
