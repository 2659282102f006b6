/*
 * Background job that starts a CAS call and, for EPG requests, blocks its own thread until the
 * result has arrived. The first constructor sets id 0 and verifies login credentials for
 * LoginDialog; the second sets the given id, 1 or another value, to fetch event details into an
 * EpgEventDetails. Each run builds a LoginDialog$4$1 with the same id as the callback, which reads
 * this job's fields back. The EPG runs poll the owner's loading flag, which the callback clears on
 * every outcome, so the job ends when the result lands.
 */
package com.soldatec.android.streaming.dialog;

import androidx.fragment.app.FragmentActivity;

import com.soldatec.android.streaming.UiThreadCasFunctionCaller;
import com.soldatec.android.drm.SoldatecDrm;
import com.soldatec.android.streaming.IDiffUtilItem;
import com.soldatec.android.streaming.PriorityCasFunctionCaller;
import com.soldatec.android.streaming.data.CasFunction;
import com.soldatec.android.streaming.data.EpgEvent;
import com.soldatec.android.streaming.data.EpgEventDetails;
import com.soldatec.android.streaming.data.EpgEvents;
import com.soldatec.android.streaming.jobs.Job;

import java.util.HashMap;

public final class LoginDialog$4 extends Job {
    public final int classId;
    /**
     * A FragmentActivity for login, or the requesting UiThreadCasFunctionCaller for EPG requests.
     */
    public final Object activity;
    /**
     * The password for login, or the EpgEvent or EpgEvents describing the event for EPG requests.
     */
    public final Object data;
    /**
     * The LoginDialog or the EpgEventDetails that receives the result.
     */
    public final Object owner;
    /**
     * The username for login, or the description type ("shortDesc" or "extendedDesc") for EPG
     * requests.
     */
    public final String username;

    public LoginDialog$4(LoginDialog loginDialog, FragmentActivity fragmentActivity, String username, String password) {
        // Both constructors pass the same priority and name to Job, whatever the request.
        super(9, "getEpgStream");
        this.classId = 0;
        this.owner = loginDialog;
        this.activity = fragmentActivity;
        this.username = username;
        this.data = password;
    }

    public LoginDialog$4(EpgEventDetails epgEventDetails, UiThreadCasFunctionCaller basePlayer, IDiffUtilItem event, String descriptionType, int i) {
        super(9, "getEpgStream");
        this.classId = i;
        this.owner = epgEventDetails;
        this.activity = basePlayer;
        this.data = event;
        this.username = descriptionType;
    }

    @Override
    public final void exec() {
        switch (this.classId) {
            case 0: {
                LoginDialog$4$1 callback = new LoginDialog$4$1(this, (FragmentActivity) this.activity, 0);
                // Credentials were already set by login(); this only starts verification, with
                // 30000 as the call's timeout argument.
                SoldatecDrm.getInst().verifyLoginCredentials(callback, null, 0, 30000);
                return;
            }
            case 1:
                try {
                    // The 250 ms delay gives a cancel the chance to arrive first; a request
                    // canceled by then is never sent.
                    Thread.sleep(250);
                    if (!((UiThreadCasFunctionCaller) this.activity).isRequestCanceled()) {
                        HashMap params = new HashMap<>();
                        // Ids are turned into strings by concatenation with an empty string.
                        params.put("epgStreamId", "" + ((EpgEvent) this.data).epgStream.epgStreamId);
                        params.put("eventId", "" + ((EpgEvent) this.data).eventId);
                        // The loop below exits as soon as loading is false, so it only waits when
                        // loading was set before this job ran; the callback clears it on success,
                        // failure and timeout.
                        PriorityCasFunctionCaller.callPriorityCasFunction(new LoginDialog$4$1(this,
                                (FragmentActivity) ((UiThreadCasFunctionCaller) this.activity).window, 1),
                                (FragmentActivity) ((UiThreadCasFunctionCaller) this.activity).window, CasFunction.getEpgEventDetails,
                                params, null, -1, 30000);
                        // Wait until the callback has finished loading
                        while (((EpgEventDetails) this.owner).loading) {
                            Thread.sleep(50L);
                        }
                    }
                } catch (InterruptedException e) {
                    ((EpgEventDetails) this.owner).loading = false;
                    ((EpgEventDetails) this.owner).loaded = false;
                    // Restores the interrupt flag so the job's thread still sees the interruption
                    // after loading and loaded are reset.
                    Thread.currentThread().interrupt();
                } finally {
                    ((EpgEventDetails) this.owner).loading = false;
                }
                return;
            default:
                try {
                    Thread.sleep(250);
                    if (!((UiThreadCasFunctionCaller) this.activity).isRequestCanceled()) {
                        HashMap params = new HashMap<>();
                        // Same flow as case 1, with ids read from EpgEvents fields.
                        params.put("epgStreamId", "" + ((EpgEvents) this.data).mEpgStreamId);
                        params.put("eventId", "" + ((EpgEvents) this.data).mEventId);
                        PriorityCasFunctionCaller.callPriorityCasFunction(new LoginDialog$4$1(this,
                                (FragmentActivity) ((UiThreadCasFunctionCaller) this.activity).window, 2),
                                (FragmentActivity) ((UiThreadCasFunctionCaller) this.activity).window, CasFunction.getEpgEventDetails,
                                params, null, -1, 30000);
                        // Wait until the callback has finished loading
                        while (((EpgEventDetails) this.owner).loading) {
                            Thread.sleep(50L);
                        }
                    }
                } catch (InterruptedException e) {
                    ((EpgEventDetails) this.owner).loading = false;
                    ((EpgEventDetails) this.owner).loaded = false;
                    Thread.currentThread().interrupt();
                } finally {
                    ((EpgEventDetails) this.owner).loading = false;
                }
                return;
        }
    }
}
