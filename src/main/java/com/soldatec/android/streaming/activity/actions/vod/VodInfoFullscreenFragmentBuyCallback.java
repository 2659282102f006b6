/*
 * Reports the result of the buyVideo CAS call started from an info fragment, on the UI thread. The
 * kind field picks the fragment type: kind 0 casts the stored fragment to
 * VodInfoFullscreenFragment and any other value to SeriesInfoFullscreenFragment, so kind must
 * match the fragment passed in or the cast fails. Failures become long toasts, a success queues a
 * DataStore$6 job, and a timeout is only logged.
 */
package com.soldatec.android.streaming.activity.actions.vod;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.bromteck.lotos.plus.android.streaming.R;
import com.soldatec.android.streaming.UiThreadCasFunctionCaller;
import com.soldatec.android.drm.CasError;
import com.soldatec.android.streaming.activity.actions.AbstractFullscreenFragment;
import com.soldatec.android.streaming.data.DataStore$6;
import com.soldatec.android.streaming.data.Video;
import com.soldatec.android.streaming.jobs.ThreadCenter;

import org.json.JSONObject;

public final class VodInfoFullscreenFragmentBuyCallback extends UiThreadCasFunctionCaller {
    /**
     * 0 for the VOD info fragment and any other value for the series info fragment; it also picks
     * the log tag.
     */
    public final int kind;
    /**
     * True for a purchase and false for a rental; it selects which toast text is used.
     */
    public final boolean buyMode;
    public final AbstractFullscreenFragment fragment;
    public final Video video;

    public VodInfoFullscreenFragmentBuyCallback(AbstractFullscreenFragment abstractFullscreenFragment, FragmentActivity fragmentActivity, Video video, boolean z, int i) {
        super(fragmentActivity);
        this.kind = i;
        this.fragment = abstractFullscreenFragment;
        this.video = video;
        this.buyMode = z;
    }

    @Override // com.soldatec.android.streaming.UiThreadCasFunctionCaller
    public final void onFailureUiThread(Activity activity, CasError casError) {
        switch (this.kind) {
            case 0:
                Log.e("VodInfoFullscreenFrag", "Error on callCasFunction buyVideo: " + casError.message);
                if (casError.message.contains("Not enough money")) {
                    if (this.buyMode) {
                        Toast.makeText(activity, String.format(((VodInfoFullscreenFragment) this.fragment).getString(R.string.vodInfoFullscreenFragment_notEnoughMoneyBuyError), this.video.getName()), 1).show();
                        return;
                    } else {
                        Toast.makeText(activity, String.format(((VodInfoFullscreenFragment) this.fragment).getString(R.string.vodInfoFullscreenFragment_notEnoughMoneyRentError), this.video.getName()), 1).show();
                        return;
                    }
                } else if (this.buyMode) {
                    Toast.makeText(activity, String.format(((VodInfoFullscreenFragment) this.fragment).getString(R.string.vodInfoFullscreenFragment_buyError), this.video.getName()) + ": " + casError.message, 1).show();
                    return;
                } else {
                    Toast.makeText(activity, String.format(((VodInfoFullscreenFragment) this.fragment).getString(R.string.vodInfoFullscreenFragment_rentError), this.video.getName()) + ": " + casError.message, 1).show();
                    return;
                }
            default:
                Log.e("SeriesInfoFullscreenFra", "Error on callCasFunction buyVideo: " + casError.message);
                if (casError.message.contains("Not enough money")) {
                    if (this.buyMode) {
                        Toast.makeText(activity, String.format(((SeriesInfoFullscreenFragment) this.fragment).getString(R.string.vodInfoFullscreenFragment_notEnoughMoneyBuyError), this.video.getName()), 1).show();
                        return;
                    } else {
                        Toast.makeText(activity, String.format(((SeriesInfoFullscreenFragment) this.fragment).getString(R.string.vodInfoFullscreenFragment_notEnoughMoneyRentError), this.video.getName()), 1).show();
                        return;
                    }
                } else if (this.buyMode) {
                    Toast.makeText(activity, String.format(((SeriesInfoFullscreenFragment) this.fragment).getString(R.string.vodInfoFullscreenFragment_buyError), this.video.getName()) + ": " + casError.message, 1).show();
                    return;
                } else {
                    Toast.makeText(activity, String.format(((SeriesInfoFullscreenFragment) this.fragment).getString(R.string.vodInfoFullscreenFragment_rentError), this.video.getName()) + ": " + casError.message, 1).show();
                    return;
                }
        }
    }

    @Override // com.soldatec.android.streaming.UiThreadCasFunctionCaller
    public final void onSuccessUiThread(Activity activity, JSONObject jSONObject) {
        switch (this.kind) {
            case 0:
                Log.i("VodInfoFullscreenFrag", "onSuccessUiThread on callCasFunction buyVideo: " + jSONObject.toString());
                ThreadCenter.queueJob(new DataStore$6(this, 6, activity));
                return;
            default:
                Log.i("SeriesInfoFullscreenFra", "onSuccessUiThread on callCasFunction buyVideo: " + jSONObject.toString());
                ThreadCenter.queueJob(new DataStore$6(this, activity));
                return;
        }
    }

    @Override // com.soldatec.android.streaming.UiThreadCasFunctionCaller
    public final void onTimeoutUiThread(Activity activity) {
        switch (this.kind) {
            case 0:
                Log.d("VodInfoFullscreenFrag", "timeout on callCasFunction buyVideo");
                return;
            default:
                Log.d("SeriesInfoFullscreenFra", "timeout on callCasFunction buyVideo");
                return;
        }
    }
}
