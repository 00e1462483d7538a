/*
 * Drives a settings object over a JUnit temporary root by appending zero bytes to log files. After
 * each step it checks which numbered .log files exist under the directory named after today's
 * yyyy-MM-dd date, and which dated directories survive.
 */
package com.tencent.open.a;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The tracer's log-file settings: a directory a day, numbered files rolled by size, old ones removed. */
public class TracerFileSettingsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void rollsFilesAndPurgesOldDays() throws Exception {
        File root = tmp.getRoot();
        // At most 3 files of at most 10 bytes each; day directories live for 2 days.
        e settings = new e(root, 3, 10, 4096, "Tracer.File", 10000, 10, ".log", 2 * 24 * 3600 * 1000L);
        File today = new File(root, new SimpleDateFormat("yyyy-MM-dd").format(new Date()));

        File first = settings.a();
        assertEquals(new File(today, "1.log"), first);
        write(first, 5);
        assertEquals(first, settings.a()); // still room in it
        // This brings 1.log to 5 + 10 = 15 bytes, past the 10-byte limit given above.
        write(first, 10);
        File second = settings.a();
        assertEquals("2.log", second.getName());
        // A single 11-byte write is already over the 10-byte limit, so 2.log counts as full from
        // here.
        write(second, 11);
        write(settings.a(), 11);
        assertTrue(new File(today, "notes.txt").createNewFile()); // not a log file: left alone
        // 3.log is full too: 4.log comes and 1.log, the oldest, goes.
        assertEquals("4.log", settings.a().getName());
        write(new File(today, "4.log"), 1);
        assertEquals(Arrays.asList("2.log", "3.log", "4.log", "notes.txt"), sorted(today.list()));
        assertArrayEquals(new String[] {"2.log", "3.log", "4.log"}, names(settings.a(settings.b(today))));

        // A directory dated far outside the two-day window, holding one small log file.
        File old = new File(root, "2001-02-03");
        write(new File(old, "1.log"), 3);
        // Yesterday's directory is 24 hours back, inside the two-day window, and is expected to
        // survive together with today's.
        File yesterday = new File(root, new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - 24 * 3600 * 1000L)));
        assertTrue(yesterday.mkdirs());
        settings.b();
        assertFalse(old.exists());
        assertTrue(yesterday.exists());
        assertTrue(today.exists());
    }

    /**
     * Opens in append mode, so sizes add up across calls on one file, as in 5 then 10 giving 15.
     * It creates missing parent directories first.
     */
    private static void write(File file, int bytes) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file, true)) {
            out.write(new byte[bytes]);
        }
    }

    /**
     * Sorts in place, because File.list gives no ordering guarantee.
     */
    private static java.util.List<String> sorted(String[] names) {
        Arrays.sort(names);
        return Arrays.asList(names);
    }

    private static String[] names(File[] files) {
        String[] names = new String[files.length];
        for (int i = 0; i < files.length; i++) {
            names[i] = files[i].getName();
        }
        return names;
    }
}
