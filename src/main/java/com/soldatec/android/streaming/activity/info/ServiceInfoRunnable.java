/*
 * Deferred task posted by ServiceInfoFragment: id 0 loads the fragment's stored event-image URL
 * into its image view with Glide, and any other id re-applies the fragment's current service.
 */
package com.soldatec.android.streaming.activity.info;

import com.bumptech.glide.Glide;

public final class ServiceInfoRunnable implements Runnable {
	private final ServiceInfoFragment fragment;
	private final int classId;

	public ServiceInfoRunnable(ServiceInfoFragment f, int classId) {
		this.classId = classId;
		this.fragment = f;
	}

	@Override
	public void run() {
		ServiceInfoFragment f = fragment;
		switch (classId) {
			case 0:
				/* Load the current event image */
				Glide.with(f.currentEventImage.getContext()).asBitmap().
					load(f.currentEpgEventImageUrl).into(f.currentEventImage);
				break;
			default:
				f.setStreamOrService(f.streamOrService);
				break;
		}
	}
}
