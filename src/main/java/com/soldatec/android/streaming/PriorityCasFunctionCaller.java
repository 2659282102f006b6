/*
 * Runs requests to the DRM library one at a time, most urgent first. Callers add a
 * PriorityCasFunction to casFunctionQueue, and a single sender thread, started when the class
 * loads, takes a permit from queueSemaphore, takes the head of the queue and sends it. The permit
 * is released when the answer comes back as a success, a timeout or a reported failure, so the
 * next function waits for the previous answer. A first failure leads to a login check instead of a
 * report.
 */
package com.soldatec.android.streaming;

import android.app.Activity;

import com.soldatec.android.drm.CasError;
import com.soldatec.android.drm.ICasFunctionCaller;
import com.soldatec.android.drm.ISoldatecDrm;
import com.soldatec.android.drm.SoldatecDrm;
import com.soldatec.android.streaming.data.CasFunction;
import com.soldatec.android.streaming.data.DataStore$32$1;
import com.soldatec.android.streaming.data.DataStore$6;
import com.soldatec.android.streaming.helpers.LogHelper;
import com.soldatec.android.streaming.jobs.ThreadCenter;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicLong;

public abstract class PriorityCasFunctionCaller {
    /**
     * A single fair permit that stands for the one function allowed between sending and its
     * answer.
     */
    public static final Semaphore queueSemaphore = new Semaphore(1, true);
    public static final PriorityBlockingQueue<PriorityCasFunction> casFunctionQueue = new PriorityBlockingQueue<>();
    /**
     * Gives each function a creation number that breaks priority ties.
     */
    private static final AtomicLong sequence = new AtomicLong(0);

    static {
        // sends one function at a time; the permit is given back when its answer arrives
        Thread functionToCasSender4 = new Thread(() -> {
            // The permit is taken before the queue is read, so while waiting on an empty queue the
            // thread already holds it; if taking or sending throws, the permit is given back so
            // the loop keeps going.
            while (true) {
                try {
                    queueSemaphore.acquire();
                    PriorityCasFunction poll = casFunctionQueue.take();
                    LogHelper.i("SENDING CAS FUNCTION " + poll.function);
                    poll.send();
                } catch (Exception e) {
                    LogHelper.e("Could not get new element from priority cas function caller queue", e);
                    queueSemaphore.release();
                }
            }
        });
        functionToCasSender4.setName("functionToCasSender");
        functionToCasSender4.start();
    }

    /**
     * Sets noLoginRequired to FALSE, so send uses the library call that takes that flag, with the
     * given delay and timeout.
     */
    public static void callPriorityCasFunction(ICasFunctionCaller caller,
                                               Activity activity,
                                               CasFunction function,
                                               HashMap<String, String> params,
                                               String message,
                                               int delay,
                                               int timeout) {

        PriorityCasFunction priorityCasFunction = new PriorityCasFunction(caller, activity, function, params, message, delay, timeout, Boolean.FALSE);
        LogHelper.i("ADDING CAS FUNCTION TO QUEUE " + function);
        casFunctionQueue.add(priorityCasFunction);
    }

    /**
     * Leaves noLoginRequired null; the int delay is boxed to a non-null Integer, so send then uses
     * the call with delay and timeout but without the login flag.
     */
    public static void callPriorityCasFunctionNoLoginFlag(ICasFunctionCaller caller,
                                                          Activity activity,
                                                          CasFunction function,
                                                          HashMap<String, String> params,
                                                          String message,
                                                          int delay,
                                                          int timeout) {

        PriorityCasFunction priorityCasFunction = new PriorityCasFunction(caller, activity, function, params, message, delay, timeout, null);
        LogHelper.i("ADDING CAS FUNCTION TO QUEUE " + function + " PRIORITY LEVEL = " + function.priority);
        casFunctionQueue.add(priorityCasFunction);
    }

    public static final class PriorityCasFunction implements Comparable<PriorityCasFunction> {
        private final ISoldatecDrm drm = SoldatecDrm.getInst();
        public final ICasFunctionCaller caller;
        public final CasFunction function;
        private final HashMap<String, String> params;
        private final String message;
        private final Integer delay;
        private final Integer timeout;
        private final Boolean noLoginRequired;
        public final long requestId;
        /**
         * Read on failure: false means a failure first triggers a login check, true means the
         * failure is reported to the caller.
         */
        public boolean secondAttemptAfterRelogin = false;

        
        public PriorityCasFunction(final ICasFunctionCaller caller,
                                   final Activity activity,
                                   final CasFunction function,
                                   final HashMap<String, String> params,
                                   final String message,
                                   final Integer delay,
                                   final Integer timeout,
                                   final Boolean noLoginRequired) {
            
            this.requestId = sequence.getAndIncrement();
            this.caller = caller;
            this.function = function;
            this.params = params;
            this.message = message;
            this.delay = delay;
            this.timeout = timeout;
            this.noLoginRequired = noLoginRequired;
        }


        /**
         * The permit is released before the report is queued, so the next function can be sent
         * while the report is handled as a queued job carrying this function's priority.
         */
        public void informCallerAboutFailure(CasError err) {
            LogHelper.d("FAILURE of " + function + ", waiting for queue: " + queueSemaphore.getQueueLength());
            queueSemaphore.release();
            ThreadCenter.queueJob(new DataStore$6(this, function.priority, "Handle onFailure of " + function, err, 2));
        }

        /**
         * Same order as on failure: the permit first, then a queued job.
         */
        public void informCallerAboutTimeout() {
            LogHelper.d("TIMEOUT of " + function + ", waiting for queue: " + queueSemaphore.getQueueLength());
            queueSemaphore.release();
            ThreadCenter.queueJob(new DataStore$32$1(this, function.priority, "Handle onTimeout of " + function));
        }


        /**
         * Lower priority numbers sort first, since the queue hands out its smallest element; equal
         * priorities fall back to creation order. Example: priorities 1 and 4 give the 1 first;
         * two functions at priority 3 with ids 7 and 9 give id 7 first.
         */
        public int compareTo(PriorityCasFunction other) {
            int compareResult = Integer.compare(this.function.priority, other.function.priority);
            if (compareResult == 0) {
                if (this.requestId < other.requestId) {
                    compareResult = -1;
                } else {
                    compareResult = 1;
                }
            }
            return compareResult;
        }

        
        public void send() {
            // Wraps the caller so that answers release the permit as they are passed on; a success
            // goes straight to the caller on the thread that delivered it, while failure and
            // timeout reports go through queued jobs.
            final ICasFunctionCaller proxyResponseListener = new ICasFunctionCaller() {

                @Override
                public void onSuccess(JSONObject money) {
                    queueSemaphore.release();
                    caller.onSuccess(money);
                }

                @Override
                public void onFailure(CasError err) {
                    // A first failure may be a lost session: log in again, then send once more
                    if (secondAttemptAfterRelogin) {
                        informCallerAboutFailure(err);
                    } else {
                        // The permit is not released on this branch, so nothing else is sent while
                        // the login check runs; what follows is up to PriorityCasReloginCallback,
                        // which receives the error and this function.
                        CasFunctionHelper.checkIfLoggedIn(new PriorityCasReloginCallback(err, PriorityCasFunction.this));
                    }
                }

                @Override
                public void onTimeout() {
                    informCallerAboutTimeout();
                }
            };



            // Missing values default to delay 0 and timeout 30; the form without delay or timeout
            // is used only when both the flag and the delay are null.
            if (noLoginRequired != null) {
                LogHelper.d("Invoking drm function " + function + " - NO LOGIN REQURED KIND OF FLAG ");
                drm.callCasFunction(proxyResponseListener, function.name(), params, message,
                        delay == null ? 0 : delay, timeout == null ? 30 : timeout, noLoginRequired);
            } else if (delay != null) {
                LogHelper.d("Invoking drm function " + function + " DELAY AND TIMEOUT");
                drm.callCasFunction(proxyResponseListener, function.name(), params, message,
                        delay, timeout == null ? 30 : timeout);
            } else {
                LogHelper.d("Invoking drm function " + function);
                drm.callCasFunction(proxyResponseListener, function.name(), params);
            }
        }
    }
}
