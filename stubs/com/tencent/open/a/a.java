package com.tencent.open.a;

import java.io.File;
import java.text.SimpleDateFormat;

/**
 * Stand-in for the renamed helpers of the Tencent open SDK's log tracer (not served): c makes date
 * formats, d deletes files and directories.
 */
public class a {

    public static class c {
        /** @return a format of the pattern in the default locale */
        public static SimpleDateFormat a(String pattern) {
            return new SimpleDateFormat(pattern);
        }
    }

    public static class d {
        /**
         * Deletes the file, or the directory with all it holds.
         *
         * @return true when it is gone
         */
        public static boolean a(File file) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    a(child);
                }
            }
            return file.delete() || !file.exists();
        }
    }
}
