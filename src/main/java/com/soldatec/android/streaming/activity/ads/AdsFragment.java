package com.soldatec.android.streaming.activity.ads;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.RemoteException;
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
import com.google.android.gms.ads.internal.client.zzay;
import com.google.android.gms.ads.internal.client.zzcm;
import com.google.android.gms.ads.internal.client.zzdw;
import com.google.android.gms.ads.internal.util.zzaw;
import com.google.android.gms.common.internal.zzah;
import com.google.android.gms.internal.ads.zzbhz;
import com.google.android.gms.internal.ads.zzbjn;
import com.google.android.gms.internal.ads.zzbtx;
import com.google.android.gms.internal.ads.zzcex;
import com.google.android.gms.internal.ads.zzcy;
import com.google.android.gms.internal.ads.zzdyu;
import com.google.android.gms.tasks.zzad;
import com.soldatec.android.streaming.settings.ClientConfigSettings;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class AdsFragment extends Fragment {

	public int sizeArg;
	public AdSize size;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (this.getArguments() != null) {
			sizeArg = this.getArguments().getInt("sizeArg");
		}
		// Without arguments sizeArg stays 0. Zero or any unknown value leaves size null, and
		// onCreateView falls back to BANNER.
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
				// 400 px is taken off before converting to dp, e.g. 1920 px at density 2 gives
				// (1920-400)/2 = 760 dp.
				int adWidth = (int)((metrics.widthPixels - 400) / metrics.density);

				// Anchored adaptive banner: height depends on the width and the screen size
				Context activity = getActivity();
				int screenSize = -1;
				if (activity != null) {
					Context appContext = activity.getApplicationContext();
					Resources resources = (appContext != null ? appContext : activity).getResources();
					if (resources != null) {
						DisplayMetrics displayMetrics = resources.getDisplayMetrics();
						if (displayMetrics != null) {
							Configuration configuration = resources.getConfiguration();
							if (configuration != null) {
								// Orientation 1 is portrait, so the height is used. Otherwise the
								// width is used.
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
				// Stays -1 when the activity, resources, metrics or configuration is missing,
				// which yields AdSize.INVALID.
				if (screenSize == -1) {
					adaptiveSize = AdSize.INVALID;
				} else {
					// Height is capped at 15% of screenSize and at 90, then raised to at least 50.
					// For adWidth 760 the formula gives 94, capped to 90. For adWidth 300 it gives
					// 47, raised to 50.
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
					adaptiveSize = new AdSize(adWidth, Math.max(Math.min(height, maxHeight), 50));
				}
				// Set on the INVALID size too, not only on a computed one.
				adaptiveSize.zze = true;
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
		zzaw settingManager = zzaw.zzf();
		boolean startInitialization = false;
		// Under the zzb lock: if zze is already set, the listener is only queued. If zzf is set,
		// the status is read at once. Otherwise this call claims initialization by setting zze, so
		// only one caller starts it.
		synchronized (settingManager.zzb) {
			if (settingManager.zze) {
				((ArrayList) settingManager.zzc).add(listener);
			} else if (settingManager.zzf) {
				synchronized (settingManager.zzd) {
					zzah.checkState("MobileAds.initialize() must be called prior to getting initialization status.",
							settingManager.zza_2 != null);
					try {
						zzaw.zzw(((zzcm) settingManager.zza_2).zzg());
					} catch (RemoteException e) {
						zzcy.zzg("Unable to get Initialization status.");
					}
				}
			} else {
				settingManager.zze = true;
				((ArrayList) settingManager.zzc).add(listener);
				startInitialization = true;
			}
		}
		if (startInitialization) {
			// Only the caller that claimed initialization needs a context. A detached fragment
			// throws here.
			if (context == null) {
				throw new IllegalArgumentException("Context cannot be null.");
			}
			synchronized (settingManager.zzd) {
				try {
					settingManager.zzy(context);
					((zzcm) settingManager.zza_2).zzr(new zzdyu(settingManager, 1));
					((zzcm) settingManager.zza_2).zzn(new zzbtx());
				} catch (RemoteException e) {
					zzcy.zzk("MobileAdsSettingManager initialization failed", e);
				}
				zzbhz.zzc(context);
				// Initialization moves to a background executor when both flag pairs allow it.
				// Otherwise it runs on the calling thread, which is the UI thread in onCreateView.
				if ((Boolean) zzbjn.zza.zze() && (Boolean) zzay.zza.zzd.zzb(zzbhz.zziu)) {
					zzcy.zze("Initializing on bg thread");
					zzcex.zza.execute(new zzdw(settingManager, context, listener, 0));
				} else if ((Boolean) zzbjn.zzb.zze() && (Boolean) zzay.zza.zzd.zzb(zzbhz.zziu)) {
					zzcex.zzb.execute(new zzdw(settingManager, context, listener, 1));
				} else {
					zzcy.zze("Initializing on calling thread");
					settingManager.zzx(context);
				}
			}
		}

		// Make sure the WebView provider instance exists before the AdView is created
		try {
			Class<?> factoryClass = Class.forName("android.webkit.WebViewFactory");
			Field providerField = factoryClass.getDeclaredField("sProviderInstance");
			providerField.setAccessible(true);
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

		AdView adView = new AdView(this.getContext());
		adView.setAdUnitId(ClientConfigSettings.getInstance().googleAdsId);
		// A null size falls back to BANNER.
		if (size != null) {
			adView.setAdSize(size);
		} else {
			adView.setAdSize(AdSize.BANNER);
		}
		adView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		zzad requestBuilder = new zzad(1);
		AdRequest adRequest = new AdRequest(requestBuilder);
		adView.loadAd(adRequest);
		// fragment_ads must contain adHolder, or addView throws on a null layout. The ad is
		// attached after loadAd has started.
		RelativeLayout layout = result.findViewById(R.id.adHolder);
		layout.addView(adView);
		return result;
	}
}
