/*
 * Builds storage directory paths and creates them on disk, using external storage when it is
 * mounted and otherwise an app-private directory. getRootDir, the named getters and getDir all go
 * through createRootPath, which appends the subfolder to the /dospy/ root and creates it before
 * returning the path. Image paths add the MD5 of a file name to the images folder, and
 * renameToCache moves a file to such a path.
 */
package com.tortatix.dospy.util;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.syvetro.util.Md5Util;

import java.io.File;

public class FileManager {
    private static final String tag = "FileManager";
    private static final String rootDirName = "/dospy/";

    /**
     * Built once when the class loads, from the external storage root, whether or not that storage
     * is mounted.
     */
    public static final String httpCacheDir = Environment.getExternalStorageDirectory().toString()
            + "/a9vg/cache/http/";

    /**
     * A relative path with no storage root in front, unlike httpCacheDir and apkDir.
     */
    public static final String imageDir = "/a9vg/cache/image/";

    public static final String apkDir = Environment.getExternalStorageDirectory().toString()
            + "/a9vg/apk/";

    public static final String apkName = "a9vg.apk";

    /**
     * 检查数据目录是否存在,不存在则创建
     */
    public static void ensureDir(String dirPath) {
        File file = new File(dirPath);
        // The result of mkdirs is ignored, so a failed creation goes unnoticed here.
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    /**
     * 创建路径
     * 
     * @param dirName
     *            目录名称，文件夹形式
     * @return 文件路径
     */
    private static String createRootPath(final Context context, String dirName) {
        String path = "";
        // 如果存在外存，首选存在外存
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            // dirName is expected to end in "/", so "images/" gives <external>/dospy/images/. A
            // null or empty name gives the root ending in /dospy/.
            path = Environment.getExternalStorageDirectory().getAbsolutePath() + rootDirName
                    + (TextUtils.isEmpty(dirName) ? "" : dirName);
        } else {
            // The fallback uses an app-private directory named after the package, with /dospy/
            // inside it.
            path = context.getDir(context.getPackageName(), Context.MODE_PRIVATE).getAbsolutePath()
                    + rootDirName + (TextUtils.isEmpty(dirName) ? "" : dirName);
        }
        // Every getter call therefore creates the directory as a side effect.
        createDir(path);
        return path;
    }

    /**
     * 创建文件夹根目录
     */
    public static String getRootDir(Context context) {
        return getDir(context, null);
    }

    /**
     * 创建文件目录
     * 
     * @param context
     *            上下文
     * @param dirName
     *            以文件夹形式,带后缀/
     */
    public static String getDir(Context context, String dirName) {
        return createRootPath(context, dirName);
    }

    /**
     * 获得图片文件目录
     */
    public static String getImageDir(Context context) {
        return getDir(context, "images/");
    }

    /**
     * 获得音频文件目录
     */
    public static String getAudioDir(Context context) {
        return getDir(context, "audio/");
    }

    /**
     * 获得临时图片目录
     */
    public static String getTempImageDir(Context context) {
        return getDir(context, "images/tempMessageImage/");
    }

    /**
     * 获取备份文件目录
     */
    public static String getBackupDir(Context context) {
        return getDir(context, "backup/");
    }

    /**
     * 创建文件夹
     */
    public static void createDir(String dirPath) {
        if (dirPath == null) {
            throw new IllegalArgumentException("createNewDir dirPath is Null");
        }
        File file = new File(dirPath);

        if (!file.exists()) {
            File parent = file.getParentFile();
            // Any missing ancestors are created first, because mkdir alone cannot create the leaf
            // under a missing parent.
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            file.mkdir();
        }
    }

    /**
     * 文件重命名至缓存区
     */
    public static boolean renameToCache(Context context, String oldPath, String fileName) {
        File file = new File(oldPath);
        // The target is named by the MD5 of fileName, so the same name always maps to the same
        // cached file.
        String newPath = getImagePath(context, fileName);
        return file.renameTo(new File(newPath));
    }

    /**
     * 获取图片path
     */
    public static String getImagePath(Context context, String fileName) {
        return getImageDir(context) + Md5Util.md5(fileName);
    }

    public static boolean isFileNotEmpty(String filePath) {
        if (!TextUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            // File.length returns 0 for a missing file, so a path that does not exist also yields
            // false.
            if (file.length() != 0) {
                return true;
            }
        }
        return false;
    }
}
