package com.tencent.open.a;

import java.io.File;
import java.util.Comparator;

/**
 * Stand-in for the renamed log-file order of the Tencent open SDK's tracer (not served): by the
 * index in the file name, lowest (oldest) first.
 */
public class i implements Comparator<File> {
    /** The index comes from the name alone, so the settings are not needed. */
    public i(e settings) {
    }

    @Override
    public int compare(File lhs, File rhs) {
        return e.f(lhs) - e.f(rhs);
    }
}
