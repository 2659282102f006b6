/*
 * Handles the answer of a CAS call for either VOD libraries or catchup events, chosen by
 * constructor. The VOD reply is handed whole to a queued job. The catchup reply's answer array is
 * loaded into its CatchupGroup, then catchupRecordings on the DataStore singleton is cleared and
 * CatchupsRefreshed fires for that group id.
 */
package com.soldatec.android.streaming.data;

import com.soldatec.android.streaming.SimpleCasFunctionCaller;
import com.soldatec.android.streaming.jobs.ThreadCenter;
import com.soldatec.android.streaming.notifications.NotificationCenter;
import com.soldatec.android.streaming.notifications.NotificationType;
import com.soldatec.android.streaming.notifications.datatypes.CatchupsRefreshedData;

import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

public final class VodAndCatchupCaller extends SimpleCasFunctionCaller {
    // 0: VOD libraries request, 1: catchup events request
    public final int kind;
    /**
     * Either the DataStore (kind 0) or the CatchupGroup (kind 1); processResult casts it according
     * to kind.
     */
    public final Object owner;

    public VodAndCatchupCaller(CatchupGroup group) {
        super(CasFunction.getCatchupEvents, false);
        this.kind = 1;
        this.owner = group;
    }

    @Override
    public final void processResult(JSONObject response) {
        switch (kind) {
            case 0:
                Objects.toString(response);
                ThreadCenter.queueJob(new DataStore$6(this, 9, response));
                return;
            default:
                JSONArray result = response.optJSONArray("answer");
                // A reply without an answer array is ignored: no load, no cache reset and no
                // notification.
                if (result != null) {
                    CatchupGroup group = (CatchupGroup) owner;
                    group.loadCatchups(result);
                    DataStore inst = DataStore.getInst();
                    inst.catchupRecordings = null;
                    NotificationCenter.fire(NotificationType.CatchupsRefreshed, this, new CatchupsRefreshedData(group.catchupGroupId));
                }
                return;
        }
    }

    public VodAndCatchupCaller(DataStore store) {
        super(CasFunction.getVodLibraries, false);
        this.kind = 0;
        this.owner = store;
    }
}
