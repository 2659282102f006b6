/*
 * Creates pool threads that set their own nice level on start and then run the given task, all
 * under one shared name.
 */
package com.soldatec.android.streaming.jobs;

import android.os.Process;

import java.util.concurrent.ThreadFactory;

/**
 * Thread factory for {@link PriorityThreadPoolExecutor}; each thread runs with the given nice level.
 */
public final class NiceLevelThreadFactory implements ThreadFactory {
    public final int threadNiceLevel;
    public final String name;

    public NiceLevelThreadFactory(int threadNiceLevel, String name) {
        this.threadNiceLevel = threadNiceLevel;
        this.name = name;
    }

    @Override
    public final Thread newThread(Runnable r) {
        return new Thread(
                () -> {
                    // setThreadPriority acts on the calling thread, so it has to run inside the
                    // new thread rather than in newThread.
                    Process.setThreadPriority(threadNiceLevel);
                    r.run();
                },
                name);
    }
}
