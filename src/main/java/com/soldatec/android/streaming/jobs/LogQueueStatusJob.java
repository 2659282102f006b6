/*
 * Periodic job that logs the status of each ThreadCenter executor that has pending tasks, then
 * rearms itself with a 30 s gap. run and exec alternate through leftDelay. A run with no stored
 * delay queues a wrapper job that calls exec. exec stores the gap and hands this job back to
 * ThreadCenter.execute. A run that finds a stored gap schedules itself on the scheduled executor
 * after that long instead.
 */
package com.soldatec.android.streaming.jobs;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public final class LogQueueStatusJob extends Job {
  /** RepeatMode when it is executed taken in account the time it takes to execute */
  public static final int RELATIV_REPEAT = 2;

  public volatile boolean started = false;
  public volatile AtomicInteger leftDelay = new AtomicInteger();

  public final int repeatMode;
  public final int periodOrGap;

  public LogQueueStatusJob() {
    super(10, 1000, "Log queue status", false);
    this.repeatMode = RELATIV_REPEAT;
    this.periodOrGap = 30000;
  }

  @Override
  public final void exec() {
    if(ThreadCenter.foregroundExecutor.hasJobs()) ThreadCenter.foregroundExecutor.logStatus();
    if(ThreadCenter.quickBackgroundExecutor.hasJobs()) ThreadCenter.quickBackgroundExecutor.logStatus();
    if(ThreadCenter.slowBackgroundExecutor.hasJobs()) ThreadCenter.slowBackgroundExecutor.logStatus();
    if(ThreadCenter.downloader.hasJobs()) ThreadCenter.downloader.logStatus();
    if(repeatMode == RELATIV_REPEAT) {
      this.leftDelay.set(periodOrGap);
      ThreadCenter.execute(this);
    }
  }

  @Override
  public final void run() {
    long start = 0L;
    if(!started){
      started = true;
      start = System.nanoTime();
    }
    // getAndSet consumes the gap, so after one delayed scheduling the next run takes the queue
    // path.
    int delay = leftDelay.getAndSet(0);
    if(delay > 0){
      synchronized (ThreadCenter.scheduledExecutor){
        ThreadCenter.scheduledExecutor.schedule(this, delay, TimeUnit.MILLISECONDS);
      }
    }else{
      // The wrapper copies this job's priority and id, so it sorts as this job would.
      ThreadCenter.queueJob(new Job(this) {
        @Override
        public final void exec() {
          LogQueueStatusJob.this.exec();
        }
      });
    }
  }
}
