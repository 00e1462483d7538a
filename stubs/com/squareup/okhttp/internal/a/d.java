package com.squareup.okhttp.internal.a;

/**
 * Stand-in for the renamed SPDY settings class bundled with okhttp 1.x (the renamed original is not
 * served): the values of the SETTINGS ids 0..9, each with its per-setting flags.
 */
final class d {
    /** Ids are 0..9; any other id is not kept. */
    static final int COUNT = 10;

    private int set;
    private final int[] flags = new int[COUNT];
    private final int[] values = new int[COUNT];

    /** Sets id to value with the given per-setting flags; ids outside 0..9 are ignored. */
    d a(int id, int idFlags, int value) {
        if (id < 0 || id >= COUNT) {
            return this;
        }
        set |= 1 << id;
        flags[id] = idFlags;
        values[id] = value;
        return this;
    }

    /** @return the number of ids set */
    int a() {
        return Integer.bitCount(set);
    }

    /** @return whether id is set */
    boolean a(int id) {
        return (set & (1 << id)) != 0;
    }

    /** @return the value of id */
    int b(int id) {
        return values[id];
    }

    /** @return the per-setting flags of id */
    int c(int id) {
        return flags[id];
    }
}
