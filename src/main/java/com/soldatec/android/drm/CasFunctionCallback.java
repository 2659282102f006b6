package com.soldatec.android.drm;

import org.json.JSONObject;

/**
 * Most basic callback for CAS function call callbacks.
 * After the call was queued, the thread can wait for callback using CasFunctionCallback::waitForCallback()
 *
 */
public class CasFunctionCallback implements ICasFunctionCaller {
    /**
     * Each callback sets only its own result field and leaves the others as they were.
     */
    private CasError casError;
    private JSONObject answer = null;
    private boolean timedOut = false;
    private boolean completed = false;

    public JSONObject getAnswer() {
        return answer;
    }

    public CasError getCasError() {
        return casError;
    }

    public boolean hasTimedOut() {
        return timedOut;
    }

    @Override
    public void onFailure(CasError casError) {
        synchronized (this){
            this.casError = casError;
            this.completed = true;
            // notify wakes only one waiting thread, so only one thread should wait on this object
            // per request.
            notify();
        }
    }

    @Override
    public void onSuccess(JSONObject answer) {
        synchronized (this){
            this.answer = answer;
            this.completed = true;
            notify();
        }

    }

    @Override
    public void onTimeout() {
        synchronized (this){
            timedOut = true;
            completed = true;
            notify();
        }
    }

    /**
     * Call before reusing the object for another request; otherwise completed stays true and
     * waitForCallback returns at once with the old result.
     */
    public void reset() {
        this.completed = false;
        this.casError = null;
        this.answer = null;
        this.timedOut = false;
    }

    public void waitForCallback(){
        synchronized (this){
            // Returns immediately if a callback already ran before waiting started. An interrupt
            // is printed, the interrupt flag is restored and waiting stops.
            while(!completed) {
                try {
                    wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    Thread.currentThread().interrupt();
                    return;
                }
            }
        }
    }
}
