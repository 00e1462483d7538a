package com.tencent.open.a;

import java.io.File;
import java.io.FileFilter;

/**
 * Stand-in for the renamed directory filter of the Tencent open SDK's tracer (not served): accepts
 * the directories under the log directory.
 */
public class h implements FileFilter {

    @Override
    public boolean accept(File file) {
        return file.isDirectory();
    }
}
