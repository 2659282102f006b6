package com.soldatec.android.streaming.util;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs disk work one task at a time on its own thread, in submission order.
 */
public final class DiskIOThreadExecutor implements Executor {
    private final ExecutorService diskIO = Executors.newSingleThreadExecutor();

    @Override
    public void execute(Runnable command) {
        diskIO.execute(command);
    }
}
