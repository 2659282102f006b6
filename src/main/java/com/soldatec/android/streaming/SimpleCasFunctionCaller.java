/*
 * Base listener for DRM function answers: a success is logged and then passed to processResult,
 * which subclasses supply, while failures and timeouts are only logged unless a subclass overrides
 * them.
 */
package com.soldatec.android.streaming;

import android.util.Log;

import com.soldatec.android.drm.CasError;
import com.soldatec.android.drm.ICasFunctionCaller;
import com.soldatec.android.streaming.data.CasFunction;
import com.soldatec.android.streaming.helpers.LogHelper;

import org.json.JSONObject;

public abstract class SimpleCasFunctionCaller implements ICasFunctionCaller {
    private final boolean logFullAnswer;

    public SimpleCasFunctionCaller(CasFunction cf, boolean logFullAnswer) {
        this.logFullAnswer = logFullAnswer;
    }
    
    @Override
    public final void onSuccess(JSONObject money) {
        if(!logFullAnswer)
            LogHelper.d("SUCCESS processing response " + money);
        else {
            // In full mode only the "answer" object is logged, or "null" if it is absent, cut into
            // 4000-character pieces; for example 9000 characters log as 4000, 4000 and 1000.
            JSONObject answerJSON = money.optJSONObject("answer");
            String moneyStr = answerJSON == null ? "null" : answerJSON.toString();
            LogHelper.d("SUCCESS processing response with such answer JSON:");
            // long answers are logged in chunks of 4000 characters
            if (moneyStr != null && !moneyStr.isEmpty()) {
                while (moneyStr.length() > 4000) {
                    Log.i("SimpleCasFunctionCaller", moneyStr.substring(0, 4000));
                    moneyStr = moneyStr.substring(4000);
                }
                Log.i("SimpleCasFunctionCaller", moneyStr);
            }
        }
        processResult(money);
    }

    @Override
    public void onFailure(CasError err) {
        LogHelper.d("FAILURE processing response " + err);
    }

    @Override
    public void onTimeout() {
        LogHelper.d("TIMEOUT processing response");
    }

    public abstract void processResult(JSONObject money);
}
