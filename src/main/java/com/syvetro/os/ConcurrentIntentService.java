package com.syvetro.os;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Like IntentService, but each intent is handled on its own pool thread, so a later intent (a
 * cancel) is seen while an earlier one still runs. {@link #onPreHandleIntent(Intent)} runs first on
 * the main thread and decides whether the intent is handled at all; {@link #cancel()} interrupts the
 * work in progress.
 */
public abstract class ConcurrentIntentService extends Service {

    private final String name;
    private final boolean redelivery;
    private final List<Future<?>> works = new ArrayList<Future<?>>();
    private ExecutorService executor;

    public ConcurrentIntentService(String name, boolean redelivery) {
        this.name = name;
        this.redelivery = redelivery;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        executor = Executors.newCachedThreadPool(r -> new Thread(r, "ConcurrentIntentService[" + name + "]"));
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        if (intent != null && onPreHandleIntent(intent)) {
            synchronized (works) {
                for (int i = works.size() - 1; i >= 0; i--) {
                    if (works.get(i).isDone()) {
                        works.remove(i);
                    }
                }
                works.add(executor.submit(() -> onHandleIntent(intent)));
            }
        }
        return redelivery ? START_REDELIVER_INTENT : START_NOT_STICKY;
    }

    /** @return false when the intent needs no handling on a worker thread */
    protected boolean onPreHandleIntent(Intent intent) {
        return true;
    }

    /** Runs on a worker thread. */
    protected abstract void onHandleIntent(Intent intent);

    /** Interrupts every intent still being handled. */
    public void cancel() {
        synchronized (works) {
            for (Future<?> work : works) {
                work.cancel(true);
            }
            works.clear();
        }
    }

    @Override
    public void onDestroy() {
        cancel();
        executor.shutdownNow();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
