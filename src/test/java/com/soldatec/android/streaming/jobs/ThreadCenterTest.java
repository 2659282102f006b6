/*
 * Checks ThreadCenter's ordering of waiting jobs. A blocker job holds the slow pool's single
 * thread on a latch while three jobs are queued with priorities 10, 9 and 8, in that order.
 * Releasing the latch must then run them lowest number first.
 */
package com.soldatec.android.streaming.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ThreadCenterTest {

    /**
     * Builds a Job that records its name and counts down done; the CopyOnWriteArrayList lets the
     * pool thread append while the test thread reads.
     */
    static Job job(int priority, String name, List<String> ran, CountDownLatch done) {
        return new Job(priority, name) {
            @Override
            public void exec() {
                ran.add(name);
                done.countDown();
            }
        };
    }

    @Test
    public void waitingJobsRunInPriorityOrder() throws Exception {
        CountDownLatch release = new CountDownLatch(1);
        // The slow background pool has one thread: keep it busy while the jobs queue up
        ThreadCenter.queueJob(new Job(8, "blocker") {
            @Override
            public void exec() throws InterruptedException {
                release.await();
            }
        });
        List<String> ran = new CopyOnWriteArrayList<>();
        CountDownLatch done = new CountDownLatch(3);

        ThreadCenter.queueJob(job(10, "slow low", ran, done));
        ThreadCenter.queueJob(job(9, "slow normal", ran, done));
        ThreadCenter.queueJob(job(8, "slow high", ran, done));
        // Released only after all three jobs are queued, so the order in which they run reflects
        // their priority and not their arrival.
        release.countDown();

        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertEquals(List.of("slow high", "slow normal", "slow low"), ran);
    }
}
