/*
 * Shows one banner AdView in the fragment's adHolder layout. onCreate picks the AdSize from the
 * "sizeArg" argument, and onCreateView reads that size, so the two must run in that order.
 * onCreateView starts Mobile Ads initialization without waiting for it, creates the WebView
 * provider by reflection if there is none, then builds the AdView with the configured ad unit id
 * and requests an ad. The lifecycle overrides pass resume and pause on to the AdView and destroy
 * it together with the fragment's view.
 */
package com.soldatec.android.streaming.activity.ads;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.bromteck.lotos.plus.android.streaming.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.soldatec.android.streaming.settings.ClientConfigSettings;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class AdsFragment extends Fragment {

	/**
	 * Stays 0 when there are no arguments; 0 and any value outside 1 to 8 leave size null, and
	 * onCreateView then uses BANNER.
	 */
	public int sizeArg;
	public AdSize size;
	private AdView adView;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (this.getArguments() != null) {
			sizeArg = this.getArguments().getInt("sizeArg");
		}
		switch (sizeArg) {
			case 1:
				size = AdSize.BANNER;
				break;
			case 2:
				size = AdSize.LARGE_BANNER;
				break;
			case 3:
				size = AdSize.FULL_BANNER;
				break;
			case 4:
				size = AdSize.WIDE_SKYSCRAPER;
				break;
			case 5:
				size = AdSize.LEADERBOARD;
				break;
			case 6:
				size = AdSize.MEDIUM_RECTANGLE;
				break;
			case 7: {
				Display display = getActivity().getWindowManager().getDefaultDisplay();
				DisplayMetrics metrics = new DisplayMetrics();
				display.getMetrics(metrics);
				// Width in dp after taking 400 pixels off the screen width; for example, 1920 px
				// at density 2 gives (1920 - 400) / 2 = 760.
				int adWidth = (int)((metrics.widthPixels - 400) / metrics.density);

				// Anchored adaptive banner: height depends on the width and the screen size
				Context activity = getActivity();
				// Stays -1 if the activity, resources, metrics or configuration is missing, which
				// yields AdSize.INVALID.
				int screenSize = -1;
				if (activity != null) {
					Context appContext = activity.getApplicationContext();
					Resources resources = (appContext != null ? appContext : activity).getResources();
					if (resources != null) {
						DisplayMetrics displayMetrics = resources.getDisplayMetrics();
						if (displayMetrics != null) {
							Configuration configuration = resources.getConfiguration();
							if (configuration != null) {
								// Orientation 1 is portrait, where the screen height in dp is
								// used; any other orientation uses the width.
								if (configuration.orientation == 1) {
									screenSize = Math.round(displayMetrics.heightPixels / displayMetrics.density);
								} else {
									screenSize = Math.round(displayMetrics.widthPixels / displayMetrics.density);
								}
							}
						}
					}
				}
				AdSize adaptiveSize;
				if (screenSize == -1) {
					adaptiveSize = AdSize.INVALID;
				} else {
					// Worked example: screenSize 540 gives maxHeight min(90, 81) = 81; adWidth 760
					// is above 655, so height = round(760 / 728 * 90) = 94, capped to 81.
					int maxHeight = Math.min(90, Math.round(screenSize * 0.15F));
					int height;
					if (adWidth > 655) {
						height = Math.round(adWidth / 728.0F * 90.0F);
					} else if (adWidth > 632) {
						height = 81;
					} else if (adWidth > 526) {
						height = Math.round(adWidth / 468.0F * 60.0F);
					} else if (adWidth > 432) {
						height = 68;
					} else {
						height = Math.round(adWidth / 320.0F * 50.0F);
					}
					// The height never goes below 50, even when maxHeight is smaller.
					adaptiveSize = new AdSize(adWidth, Math.max(Math.min(height, maxHeight), 50));
				}
				size = adaptiveSize;
				break;
			}
			case 8:
				size = AdSize.FLUID;
				break;
			default:
				break;
		}
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View result = inflater.inflate(R.layout.fragment_ads, container, false);
		Context context = this.getContext();

		// Mobile ads initialization
		AdMobInitializationCompleteListener listener = new AdMobInitializationCompleteListener();
		// A detached fragment has no context and throws here.
		if (context == null) {
			throw new IllegalArgumentException("Context cannot be null.");
		}
		MobileAds.initialize(context, listener);

		// Make sure the WebView provider instance exists before the AdView is created
		try {
			Class<?> factoryClass = Class.forName("android.webkit.WebViewFactory");
			Field providerField = factoryClass.getDeclaredField("sProviderInstance");
			providerField.setAccessible(true);
			// The provider is built only while the static field is still null, and any failure is
			// swallowed so that the AdView is still created.
			if (providerField.get(null) == null) {
				Method getProviderClass = factoryClass.getDeclaredMethod("getProviderClass");
				getProviderClass.setAccessible(true);
				Class<?> providerClass = (Class<?>) getProviderClass.invoke(factoryClass);
				Class<?> delegateClass = Class.forName("android.webkit.WebViewDelegate");
				Constructor<?> providerConstructor = providerClass.getConstructor(delegateClass);
				if (providerConstructor != null) {
					providerConstructor.setAccessible(true);
					Constructor<?> delegateConstructor = delegateClass.getDeclaredConstructor();
					delegateConstructor.setAccessible(true);
					Object delegate = delegateConstructor.newInstance();
					providerField.set("sProviderInstance", providerConstructor.newInstance(delegate));
				}
			}
		} catch (Throwable e) {
		}

		// getContext() was checked to be non-null above, so it is not null here.
		adView = new AdView(this.getContext());
		adView.setAdUnitId(ClientConfigSettings.getInstance().googleAdsId);
		if (size != null) {
			adView.setAdSize(size);
		} else {
			adView.setAdSize(AdSize.BANNER);
		}
		adView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		RelativeLayout layout = result.findViewById(R.id.adHolder);
		layout.addView(adView);
		return result;
	}

	@Override
	public void onResume() {
		super.onResume();
		if (adView != null) {
			adView.resume();
		}
	}

	@Override
	public void onPause() {
		// The ad is paused before super.onPause(), mirroring onResume, which resumes it after
		// super.onResume().
		if (adView != null) {
			adView.pause();
		}
		super.onPause();
	}

	@Override
	public void onDestroyView() {
		if (adView != null) {
			adView.destroy();
			// Clearing the field makes later onResume and onPause calls skip the destroyed view
			// until onCreateView builds a new one.
			adView = null;
		}
		super.onDestroyView();
	}
}
