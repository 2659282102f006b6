/*
 * Priority queue for pool tasks ordered by their own compareTo, so Job instances come out lowest
 * priority number first.
 */
package com.soldatec.android.streaming.jobs;

import java.util.Comparator;
import java.util.concurrent.PriorityBlockingQueue;

public final class PriorityRunnableBlockingQueue extends PriorityBlockingQueue<Runnable> {
    public static final Comparator<Runnable> comparator = new PriorityComparator();

    public PriorityRunnableBlockingQueue(int capacity, Comparator<? super Runnable> comparator) {
        // capacity is only the initial array size, because PriorityBlockingQueue grows without
        // bound.
        super(capacity, comparator);
    }

    private static final class PriorityComparator implements Comparator<Runnable>{
        @Override
        @SuppressWarnings("unchecked")
        public int compare(Runnable a, Runnable b) {
            if(a instanceof Comparable<?> && b instanceof Comparable<?>){
                return ((Comparable<Object>)a).compareTo(b);
            }
            // Comparable tasks sort before others, and two non-comparable tasks tie. Tasks passed
            // to submit() are wrapped in FutureTask, which is not Comparable, so they land after
            // every Job.
            if(a instanceof Comparable<?>) return -1;
            if(b instanceof Comparable<?>) return 1;
            return 0;
        }
    }
}
