package com.soldatec.android.streaming.activity.ads;

import static android.util.TypedValue.COMPLEX_UNIT_SP;

import android.os.CountDownTimer;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bromteck.lotos.plus.android.streaming.R;
import com.squareup.picasso.Picasso;

public final class AdSkipCounter {

	public CountDownTimer countDownTimer;
	public TextView textViewCountDown;
	public ImageView imageViewCountDown;
	public ConstraintLayout adSkipContainer;

	public long mCountDownTime;
	public boolean timerRunning;
	public boolean hasStarted;
	public boolean finished;

	public final void newAd(int durationSec, String imgUrl) {
		// Multiplying by a long literal keeps large second counts from overflowing int, e.g. 30 s
		// becomes 30000 ms.
		this.mCountDownTime = durationSec * 1000L;
		this.hasStarted = false;
		this.finished = false;
		// Show the ad image
		try {
			// A Picasso IllegalStateException is swallowed so the countdown text is still set up
			// without the image.
			Picasso.get().load(imgUrl).into(imageViewCountDown);
		} catch (IllegalStateException e) {
		}

		// A duration of zero or less shows the wait label in smaller text and leaves the counter
		// unclickable.
		if (mCountDownTime > 0) {
			updateCountDownTicks();
			textViewCountDown.setTextSize(COMPLEX_UNIT_SP, 18f);
			textViewCountDown.setClickable(true);
		} else {
			textViewCountDown.setText(R.string.adSkipWaitButton);
			textViewCountDown.setTextSize(COMPLEX_UNIT_SP, 12f);
			textViewCountDown.setClickable(false);
		}
	}

	/**
	 * Counts the remaining time down in one-second ticks. A pause cancels the timer and keeps the
	 * time left, so the next start goes on from there; at zero the ad can be skipped.
	 */
	public final void startCountDown() {
		if (timerRunning) return;
		timerRunning = true;
		countDownTimer = new AdSkipCounterTimer(this, mCountDownTime).start();
	}

	public final void updateCountDownTicks() {
		// Rounds to the nearest second, so 1499 ms shows 1 and 1500 ms shows 2. Below 500 ms the
		// skip label appears and takes focus.
		final int seconds = Math.round(mCountDownTime / 1000f);
		if (seconds > 0)
			textViewCountDown.setText("" + seconds);
		else {
			textViewCountDown.setText(R.string.adSkipButton);
			textViewCountDown.requestFocus();
		}
	}
}
