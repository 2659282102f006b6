/*
 * Base class for work items ordered in priority queues. Subclasses implement exec, and run wraps
 * it with wall-clock and thread CPU timing. Each instance takes an id from a shared counter. That
 * id builds its log prefix and breaks ties, so jobs of equal priority run oldest first.
 */
package com.soldatec.android.streaming.jobs;

import android.os.SystemClock;
import android.util.Log;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Runnable that times exec() and logs a warning when wall time exceeds warningThresholdMs.
 * Jobs order by priority (lower number first), then skipToFront ones, then by age.
 */
public abstract class Job implements Runnable, Comparable<Job> {
  public final int warningThresholdMs;

  /**
   * Shared by all jobs: getAndIncrement gives each constructed job a distinct id starting at 0,
   * except for copies made through the LogQueueStatusJob constructor.
   */
  public static final AtomicLong jobSequence = new AtomicLong(0);
  public final long jobId;
  public final String logPrefix;
  public final int priority;
  public final boolean skipToFront;

  public Job(int priority, int warningThresholdMs, String logName) {
    this(priority, warningThresholdMs, logName, true);
  }
  /**
   * Two-argument jobs use a 1000 ms threshold and do not skip ahead; the three-argument form above
   * sets skipToFront instead.
   */
  public Job(int priority, String logName) {
    this(priority, 1000, logName, false);
  }

  /**
   * Create new Job.
   * @param priority priority 1-10
   * @param warningThresholdMs when real time elapsed exceeds this a warning will be logged on completion
   * @param jobName Name for logging purpose
   */
  public Job(int priority, int warningThresholdMs, String jobName, boolean skipToFront) {
    this.priority = priority;
    this.warningThresholdMs = warningThresholdMs;
    this.skipToFront = skipToFront;
    this.jobId = jobSequence.getAndIncrement();

    StringBuilder b = new StringBuilder();
    b.append("(").append(jobId).append(")[");
    b.append(priorityName(priority));
    b.append("][").append(jobName).append("]: ");
    // Example: job 7 at priority 10 named "Sync" gets the prefix "(7)[BACKGROUND_SLOW_LOW][Sync]:
    // ".
    this.logPrefix = b.toString();
  }

  public static String priorityName(int priority) {
    return switch(priority){
      case 2 -> "FOREGROUND_HIGH";
      case 3 -> "FOREGROUND_NORMAL";
      case 4 -> "FOREGROUND_LOW";
      case 5 -> "BACKGROUND_QUICK_HIGH";
      case 6 -> "BACKGROUND_QUICK_NORMAL";
      case 7 -> "BACKGROUND_QUICK_LOW";
      case 8 -> "BACKGROUND_SLOW_HIGH";
      case 9 -> "BACKGROUND_SLOW_NORMAL";
      case 10 -> "BACKGROUND_SLOW_LOW";
      case 1 -> "RUN_ON_UI_THREAD";
      // Values outside 1 to 10 give the text "null", not a null reference.
      default -> "null";
    };
  }

  /**
   * Reuses the source job's id and prefix, so the wrapper sorts and logs exactly as that job
   * would.
   */
  public Job(LogQueueStatusJob job) {
    this.priority = job.priority;
    this.warningThresholdMs = job.warningThresholdMs;
    this.skipToFront = job.skipToFront;
    this.jobId = job.jobId;
    this.logPrefix = job.logPrefix;
  }

  public abstract void exec() throws InterruptedException;

  @Override
  public int compareTo(Job other) {
    // Example: priority 3 goes before 5; at equal priority a skipToFront job goes before one
    // without; otherwise id 4 goes before id 9.
    if (priority != other.priority) return Integer.compare(priority, other.priority);
    if (skipToFront != other.skipToFront) return skipToFront ? -1 : 1;
    return Long.compare(jobId, other.jobId);
  }

  @Override
  public void run() {
    String tag = "Job";
    String logTag = this.logPrefix;
    long startTime = System.currentTimeMillis();
    long cpuStart = SystemClock.currentThreadTimeMillis();
    // An interrupted exec logs a warning and returns early without timing; any other exception
    // propagates out of run.
    try {
      exec();
    }catch (InterruptedException e){
      Log.w(tag, logTag+"Got Interrupted");
      return;
    }
    long cpuStop = SystemClock.currentThreadTimeMillis();
    long cpuTime = cpuStop-cpuStart;
    long realTime = System.currentTimeMillis()-startTime;
    // Only wall time decides the warning; CPU time is reported alongside it.
    if(System.currentTimeMillis()-startTime > warningThresholdMs){
      Log.w(tag, logTag+"Finished long running job ("+realTime+" ms) CPU Time: "+cpuTime+" ms");
    }
  }
}
