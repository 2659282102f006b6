package com.soldatec.android.streaming.activity.ads;

import android.os.CountDownTimer;
import android.util.Log;
import android.widget.Toast;

public final class AdSkipCounterTimer extends CountDownTimer {

	private final Object owner;
	// true when the timer shows the initializing dialog's toast instead of counting down an ad
	private final boolean showsToast;

	/**
	 * The toast variant (the initializing dialog's) ticks every 2000 ms and shows the toast again
	 * on each tick. Its onFinish does nothing.
	 */
	public AdSkipCounterTimer(final Toast toastOwner, final long countDownTime) {
		super(countDownTime, 2000);
		this.owner = toastOwner;
		this.showsToast = true;
	}

	/**
	 * The ad variant ticks every second and copies the remaining milliseconds into the counter.
	 */
	public AdSkipCounterTimer(final AdSkipCounter owner, final long countDownTime) {
		super(countDownTime, 1000);
		this.owner = owner;
		this.showsToast = false;
	}

	@Override
	public final void onTick(long millisUntilFinished) {
		if (showsToast) {
			Log.i("InitDlgFacade", "show toast");
			((Toast) owner).show();
			return;
		}
		{
			((AdSkipCounter)owner).mCountDownTime = millisUntilFinished;
			((AdSkipCounter)owner).updateCountDownTicks();
		}
	}

	@Override
	public final void onFinish() {
		if (showsToast) {
			return;
		}
		{
			AdSkipCounter counter = (AdSkipCounter) owner;
			// Acts only while timerRunning is set. It then drops the timer and zeroes the time so
			// the skip label shows.
			if (counter.timerRunning) {
				counter.timerRunning = false;
				counter.finished = true;
				counter.countDownTimer = null;
				counter.mCountDownTime = 0L;
				counter.updateCountDownTicks();
			}
		}
	}
}
