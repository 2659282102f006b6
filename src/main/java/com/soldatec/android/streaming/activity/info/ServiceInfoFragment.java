/*
 * Shows the channel number, name, current event and next EPG event of one live stream or service,
 * and keeps that display current. onCreateView picks a layout and binds views according to
 * ClientConfigSettings. It also subscribes to product and stream refresh notifications, which
 * re-fetch the service from DataStore and pass it to setStreamOrService. setStreamOrService fills
 * the texts on the UI thread and schedules ServiceInfoRunnable tasks on static handlers: a delayed
 * event-image load, and a re-run of itself when the current event ends. onDestroyView unsubscribes
 * and cancels both tasks, and setStreamOrService needs serviceInfoView, so it must run after
 * onCreateView.
 */
package com.soldatec.android.streaming.activity.info;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.bromteck.lotos.plus.android.streaming.R;
import com.soldatec.android.streaming.MainApplication;
import com.soldatec.android.streaming.Utils;
import com.soldatec.android.streaming.activity.actions.AbstractFragment;
import com.soldatec.android.streaming.data.DataStore;
import com.soldatec.android.streaming.data.EpgEvent;
import com.soldatec.android.streaming.data.ILiveVideo;
import com.soldatec.android.streaming.jobs.ThreadCenter;
import com.soldatec.android.streaming.notifications.INotificationNoDataCallback;
import com.soldatec.android.streaming.notifications.NotificationCenter;
import com.soldatec.android.streaming.notifications.NotificationType;
import com.soldatec.android.streaming.settings.ClientConfigSettings;

import java.util.Calendar;

public class ServiceInfoFragment extends AbstractFragment {

	/**
	 * Last service applied by setStreamOrService; the refresh callbacks read it for its unique id,
	 * and the end-of-event runnable re-applies it.
	 */
	public ILiveVideo streamOrService;
	/**
	 * URL the delayed image runnable hands to Glide; it is set just before that runnable is
	 * posted.
	 */
	public String currentEpgEventImageUrl = null;
	public ImageView ivLogo = null;
	public ImageView currentEventImage = null;
	public TextView tvChannel = null;
	/**
	 * Text that formatEvent shows in place of the title when an event has none.
	 */
	public String noInfo;

	public TextView tvServiceName, tvCurrentEvent, tvNextEvent, tvServiceCellName;
	public View serviceInfoView;

	/**
	 * Static, so every instance shares it; removeCallbacks only drops this instance's task because
	 * each fragment owns its own runnables.
	 */
	public static final Handler updateCurrentEventImageHandler = new Handler();
	/**
	 * Id 0 selects the image load in ServiceInfoRunnable; id 1 below selects the re-apply of the
	 * service.
	 */
	public final ServiceInfoRunnable updateCurrentEventImageRunnable = new ServiceInfoRunnable(this, 0);

	public static final Handler updateEventHandler = new Handler();
	public final ServiceInfoRunnable updateEventRunnable = new ServiceInfoRunnable(this, 1);

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		int layoutId = R.layout.service_info_fragment;

		View result = null;
		Context context = inflater.getContext();

		boolean isMobile = MainApplication.isMobile(context);

		// Mobile takes precedence: the leanback feature is checked only on non-mobile devices, and
		// when neither matches the default service_info_fragment layout is kept.
		if (isMobile) {
			layoutId = R.layout.service_info_fragment_mobile;
			result = inflater.inflate(layoutId, container, false);

		} else {
			boolean isAndroidTV = context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_LEANBACK);

			if (isAndroidTV) {
				layoutId = R.layout.service_info_fragment_android_tv;
				result = inflater.inflate(layoutId, container, false);

			} else {
				result = inflater.inflate(layoutId, container, false);

			}
		}
		serviceInfoView = result;

		/* Service Logo */
		ViewStub serviceLogoViewStub = (ViewStub) result.findViewById(R.id.serviceLogoStub);
		// When the stub exists it is either inflated with the normal service cell or hidden, per
		// showServiceLogoOnInfoFragment; ivLogo stays null when it is hidden.
		if (serviceLogoViewStub != null) {
			if (ClientConfigSettings.getInstance().showServiceLogoOnInfoFragment) {
				serviceLogoViewStub.setLayoutResource(R.layout.action_cell_service_normal);
				View inflated = serviceLogoViewStub.inflate();

				ivLogo = (ImageView) inflated.findViewById(R.id.serviceLogo);

				if (ClientConfigSettings.getInstance().roundedServices) {
					View cardView = inflated.findViewById(R.id.cardView);
					if (cardView instanceof CardView) {
						// 5 dp converted to pixels for the device density, the same amount used
						// for the white-border padding below.
						int radiusInPx = Utils.dpToPx(context, 5);
						((CardView) cardView).setRadius(radiusInPx);
					}
				}

				if (ClientConfigSettings.getInstance().showServicesWhiteBorder) {
					int padding = Utils.dpToPx(context, 5);
					ivLogo.setPadding(padding, padding, padding, padding);
				}

				ivLogo.setScaleType(ImageView.ScaleType.FIT_CENTER);
				serviceLogoViewStub.setVisibility(View.VISIBLE);

			} else {
				serviceLogoViewStub.setVisibility(View.GONE);

			}
		}

		/* Current Event Image */
		currentEventImage = (ImageView) result.findViewById(R.id.currentEventImage);

		noInfo = getString(R.string.epgEventDetails_noInformation);

		TextView chnrStart = (TextView) result.findViewById(R.id.tvChannelStart);
		TextView chnrEnd = (TextView) result.findViewById(R.id.tvChannelEnd);
		// Both channel-number views start hidden and only the one on the configured side is shown;
		// tvChannel points to it, so setStreamOrService writes to the visible one.
		chnrStart.setVisibility(View.GONE);
		chnrEnd.setVisibility(View.GONE);
		TextView chnr = ClientConfigSettings.getInstance().showTvChannelNumberAtStart ? chnrStart : chnrEnd;
		chnr.setVisibility(View.VISIBLE);
		tvChannel = chnr;

		/* No event image when EPG images are off or for service layouts 2 and 4 */
		if (! ClientConfigSettings.getInstance().epgImages
				|| (ClientConfigSettings.getInstance().getServiceLayout(isMobile) == 2)
				|| (ClientConfigSettings.getInstance().getServiceLayout(isMobile) == 4)) {

			if (currentEventImage != null) {
				currentEventImage.setVisibility(View.GONE);
				// With the field null, setStreamOrService skips scheduling the image load for this
				// fragment.
				currentEventImage = null;
			}
		}

		tvServiceName = (TextView) result.findViewById(R.id.tvServiceName);
		tvCurrentEvent = (TextView) result.findViewById(R.id.tvCurrentEvent);
		tvNextEvent = (TextView) result.findViewById(R.id.tvNextEvent);

		tvServiceCellName = (TextView) result.findViewById(R.id.cellName);

		// Re-fetches the shown service by unique id and re-applies it, posting the work to the
		// view. It does nothing if the view is gone, no service has been set yet, or the view is
		// not shown when the post runs.
		INotificationNoDataCallback productsRefreshedCallback = new INotificationNoDataCallback() {

			@Override
			public void onNotification(Object sender) {
				System.currentTimeMillis();

				final View view = getView();
				if (view == null) {
					return;
				}
				final ILiveVideo theStreamOrService = ServiceInfoFragment.this.streamOrService;
				if (theStreamOrService == null) {
					return;
				}
				view.post(new Runnable() {

					@Override
					public void run() {
						if (! view.isShown()) {
							return;
						}
						// A null lookup leaves the previous data on screen.
						ILiveVideo refreshed = DataStore.getInst().getStreamOrService(theStreamOrService.getUniqueId());
						if (refreshed != null) {
							setStreamOrService(refreshed);
						}
					}
				});
			}
		};
		// Same steps as the products callback, triggered by stream refreshes.
		INotificationNoDataCallback streamsRefreshedCallback = new INotificationNoDataCallback() {

			@Override
			public void onNotification(Object sender) {
				final View view = getView();
				if (view == null) {
					return;
				}
				final ILiveVideo theStreamOrService = ServiceInfoFragment.this.streamOrService;
				if (theStreamOrService == null) {
					return;
				}
				view.post(new Runnable() {

					@Override
					public void run() {
						if (! view.isShown()) {
							return;
						}
						ILiveVideo refreshed = DataStore.getInst().getStreamOrService(theStreamOrService.getUniqueId());
						if (refreshed != null) {
							setStreamOrService(refreshed);
						}
					}
				});
			}
		};
		// Passed as false, so delivery is not forced onto the UI thread; the callbacks reach the
		// view's thread through view.post.
		boolean runOnUiThread = false;
		NotificationCenter.addListener(NotificationType.ProductsRefreshed, this, productsRefreshedCallback, runOnUiThread);
		NotificationCenter.addListener(NotificationType.StreamsRefreshed, this, streamsRefreshedCallback, runOnUiThread);

		return result;
	}

	@Override
	public final void onDestroyView() {
		// Removes both refresh listeners added in onCreateView, so no callback posts work for a
		// destroyed view.
		NotificationType.removeListenerFromAllTypes(this);
		// Drops this instance's pending event refresh and image load.
		updateEventHandler.removeCallbacks(updateEventRunnable);
		updateCurrentEventImageHandler.removeCallbacks(updateCurrentEventImageRunnable);

		super.onDestroyView();
	}

	/**
	 * Needs a non-null argument and serviceInfoView from onCreateView. Each call cancels any
	 * pending image load, so quick switching loads only the last service's image.
	 */
	public final void setStreamOrService(final ILiveVideo streamOrService) {
		this.streamOrService = streamOrService;

		String tvChnr;

		updateCurrentEventImageHandler.removeCallbacks(updateCurrentEventImageRunnable);

		EpgEvent curr = streamOrService.getCurrentEvent(serviceInfoView.getContext());
		if (curr != null) {
			curr.toString();

			if (currentEventImage != null) {
				currentEpgEventImageUrl = curr.imageUrl;

				final long NG_LOAD_DELAY_IN_MS = 1500L;

				// The image loads 1500 ms after the last call, so services passed over quickly
				// start no Glide request.
				updateCurrentEventImageHandler.postDelayed(updateCurrentEventImageRunnable, NG_LOAD_DELAY_IN_MS);
			}

			/* Refresh once the current event has ended */
			long timeToEnd = curr.getEndCalendar().getTimeInMillis() - Calendar.getInstance().getTimeInMillis();
			// Example: the event ends at 20:00 and it is now 19:45, so timeToEnd is 900000 ms and
			// the runnable re-applies the service then, picking up the following event. If the end
			// has already passed, no refresh is scheduled.
			if (timeToEnd > 0) {
				updateEventHandler.removeCallbacks(updateEventRunnable);
				updateEventHandler.postDelayed(updateEventRunnable, timeToEnd);
			}

		} else {
			// Without a current event there is no end time, so any pending refresh is cancelled.
			updateEventHandler.removeCallbacks(updateEventRunnable);
		}

		tvChnr = Integer.toString(streamOrService.getLcn());

		final EpgEvent currEvent = streamOrService.getCurrentEvent(serviceInfoView.getContext());
		final EpgEvent nextEvent2 = streamOrService.getNextEvent(serviceInfoView.getContext());

		// Shown when there is no current or next event at all; this differs from noInfo, which
		// stands in for the title of an untitled event.
		String noInfoText = serviceInfoView.getContext().getResources().getString(R.string.serviceInfoFragment_noInfo);
		String currEventFull = noInfoText;
		String nextEventFull = noInfoText;
		if (currEvent != null)
			currEventFull = formatEvent(currEvent);
		if (nextEvent2 != null)
			nextEventFull = formatEvent(nextEvent2);

		final String channelNumber = tvChnr;
		final String currEventFullF = currEventFull;
		final String nextEventFullF = nextEventFull;

		// Texts are built on the calling thread and only set on the UI thread; each view is
		// null-checked because findViewById may have returned null.
		ThreadCenter.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (tvChannel != null)
					tvChannel.setText(channelNumber);
				if (tvServiceName != null)
					tvServiceName.setText(streamOrService.getName());
				if (tvCurrentEvent != null)
					tvCurrentEvent.setText(currEventFullF);
				if (tvNextEvent != null)
					tvNextEvent.setText(nextEventFullF);
			}
		}, "setting stream or service information");
	}

	/**
	 * Joins the start time and the title with ": ". For example, a short time of 20:15 and the
	 * title News give "20:15: News"; an untitled event shows noInfo instead of the title.
	 */
	public final String formatEvent(EpgEvent epgEvent) {

		String result = "";
		String title = epgEvent.getDetails().title;

		if (title != null) {
			result = Utils.getShortTime(epgEvent.getStartCalendar()) + ": " + title;

		} else {
			result = Utils.getShortTime(epgEvent.getStartCalendar()) + ": " + noInfo;
		}

		return result;
	}

}
