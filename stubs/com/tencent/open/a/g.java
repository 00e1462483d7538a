package com.tencent.open.a;

import java.io.File;
import java.io.FileFilter;

/**
 * Stand-in for the renamed log-file filter of the Tencent open SDK's tracer (not served): accepts
 * the files of a day directory named <index><suffix>, the suffix being the settings' e.i().
 */
public class g implements FileFilter {
    private final e a;

    public g(e settings) {
        a = settings;
    }

    @Override
    public boolean accept(File file) {
        return file.isFile() && file.getName().endsWith(a.i()) && e.f(file) >= 0;
    }
}
