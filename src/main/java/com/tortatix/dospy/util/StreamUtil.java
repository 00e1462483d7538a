/*
 * Copies one stream to another through an 8 KB buffer, and reads a whole stream into a string in a
 * named charset; neither method closes the streams.
 */
package com.tortatix.dospy.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 流工具
 */
public final class StreamUtil {

    private StreamUtil() {
    }

    public static String readString(InputStream in, String charset) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        copy(in, out);
        // An unknown charset name throws UnsupportedEncodingException, which is an IOException.
        return out.toString(charset);
    }

    public static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        // read returns -1 only at the end of the stream, so the loop stops there.
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
    }
}
