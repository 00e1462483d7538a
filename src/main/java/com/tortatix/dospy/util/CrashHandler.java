/*
 * Installs itself as the process-wide handler for uncaught exceptions. It writes each crash's
 * stack trace to a timestamped file under the app's external files directory, then hands the
 * exception to the handler that was installed before it. init must run before a crash so that the
 * context is set.
 */
package com.tortatix.dospy.util;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 未捕获异常的处理: 把崩溃信息写入日志文件, 再交给系统默认的处理器
 */
public final class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final CrashHandler INSTANCE = new CrashHandler();
    private Thread.UncaughtExceptionHandler defaultHandler;
    /**
     * The application context is kept, so the singleton does not hold on to an Activity.
     */
    private Context context;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
        // A second init does not record this handler as its own predecessor, which would make
        // uncaughtException call itself without end.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        StringWriter trace = new StringWriter();
        ex.printStackTrace(new PrintWriter(trace));
        // The timestamp has one-second resolution; two crashes in the same second write to the
        // same file name.
        String time = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US).format(new Date());
        File file = new File(context.getExternalFilesDir(null), "crash-" + time + ".log");
        try (FileWriter writer = new FileWriter(file)) {
            writer.write(trace.toString());
        } catch (Exception e) {
            Log.e("CrashHandler", "cannot write " + file, e);
        }
        // When no handler was installed before, nothing more happens after the log is written.
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }
}
