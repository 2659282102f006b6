/*
 * Runs a connection test on a background thread and shows one result row for each check: network,
 * system time, cableview connection and ping, and TMS connection and ping. onCreateView binds the
 * rows, hides the cableview ping row and, when the TMS check does not apply, hides the TMS rows.
 * Only at its end does it set m_testingListener, and until then every update method drops its
 * call. onStart launches a ConnectionTestRunnable thread, and the update methods hand work to the
 * UI thread as a TestingResultRunnable or a ValueRunnable. onDestroyView clears m_keepRunning and
 * interrupts the thread.
 */
package com.soldatec.android.streaming.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bromteck.lotos.plus.android.streaming.R;
import com.soldatec.android.drm.SoldatecDrm;
import com.soldatec.android.streaming.MainApplication;
import com.soldatec.android.streaming.activity.actions.AbstractDialogFragment;
import com.soldatec.android.streaming.notifications.NotificationCenter;
import com.soldatec.android.streaming.notifications.NotificationType;
import com.soldatec.android.streaming.settings.ClientConfigSettings;

import java.util.ArrayList;
import java.util.Arrays;

import okhttp3.internal.http2.ErrorCode$EnumUnboxingLocalUtility;

public class TestConnectionDialog extends AbstractDialogFragment{
	
	public Thread testingThread = null;
	public String cableviewUrl = null;
	public String tmsUrl = null;
	public String baseTmsUrl = null;
	/**
	 * Read once, when the fragment is constructed, from the shared settings; a null or empty array
	 * turns the TMS check off in onCreateView.
	 */
	public final int[] tmsPorts = ClientConfigSettings.getInstance().tmsPorts;
	public boolean checkTms = true;
	/**
	 * Last state passed to updateTestingState; starts at 1.
	 */
	public int m_testingState = 1;
	public TestConnectionDialog m_testingListener = null;
	/**
	 * Ports gathered as failed; getTmsErrorMessage joins them into one line of text.
	 */
	public final ArrayList<Integer> failedPorts = new ArrayList<>();
	
	
	public Button bClose;
	public ProgressBar networkProgressBar, systemTimeProgressBar, cableviewConnectionProgressBar,cableviewPingProgressBar ,tmsConnectionProgressBar, tmsPingProgressBar;
	public TextView cableviewPingTitle ,tmsConnectionTitle, tmsPingTitle;
	public TextView networkResult, systemTimeResult, cableviewConnectionResult,cableviewPingResult ,tmsConnectionResult, tmsPingResult;
	/**
	 * Cleared only in onDestroyView, together with the interrupt of testingThread.
	 */
	public boolean m_keepRunning = true;
	public Context in_context;
	
	// Builds the TMS error message listing all failed ports
	final String getTmsErrorMessage() {
		String message;
		// Plural wording when more than one port failed; with an empty list the singular text
		// comes back with no port appended.
		if (failedPorts.size() > 1)
			message = getResources().getString(R.string.testing_error_tms_ports);
		else
			message = getResources().getString(R.string.testing_error_tms_port);
		for (Integer failedPort : failedPorts) {
			int port = failedPort;
			// The first port is joined with a space and the rest with a comma, so [80, 443] gives
			// the plural text plus " 80, 443"; because values are compared, a later port equal to
			// the first also gets a space.
			if (failedPorts.get(0).intValue() == port)
				message = message.concat(" " + port);
			else
				message = message.concat(", " + port);
		}
		return message;
	}
	
	/**
	 * Posts an error for one row to the UI thread, where TestingResultRunnable with classId 1
	 * shows it on the error background; the call is dropped when no listener is set or the
	 * fragment has no activity.
	 */
	final void updateError(final int state, final String error) {
		if (m_testingListener != null) {
			Log.i("TestConnectionDialog","on testing error: ".concat(ErrorCode$EnumUnboxingLocalUtility.stringValueOf$6(state)));
			final Activity activity = getActivity();
			if (activity != null)
				activity.runOnUiThread(new TestingResultRunnable(m_testingListener, state, error, 1));
		}
	}
	
	/**
	 * Works like updateError but passes classId 0, so the row gets the success background.
	 */
	final void updateTestingResult(final int state, final String result) {
		if (m_testingListener != null) {
			Log.i("TestConnectionDialog","on testing result for " + ErrorCode$EnumUnboxingLocalUtility.stringValueOf$6(state) + ": " + result);
			final Activity activity = getActivity();
			if (activity != null)
				activity.runOnUiThread(new TestingResultRunnable(m_testingListener, state, result, 0));
		}
	}
	
	/**
	 * Posts a ValueRunnable built from the state and 7 to the UI thread, under the same listener
	 * and activity checks.
	 */
	final void updateTestingStarted(final int state) {
		if (m_testingListener != null) {
			Log.i("TestConnectionDialog","new testing started: ".concat(ErrorCode$EnumUnboxingLocalUtility.stringValueOf$6(state)));
			final Activity activity = getActivity();
			if (activity != null)
				activity.runOnUiThread(new ValueRunnable(state, 7, m_testingListener));
		}
	}
	
	/**
	 * Always stores the state, but logs only when a listener is set and the state differs from the
	 * stored one.
	 */
	final void updateTestingState(final int state) {
		if (m_testingListener != null && state != m_testingState)
			Log.i("TestConnectionDialog","new testing state: ".concat(ErrorCode$EnumUnboxingLocalUtility.stringValueOf$6(state)));
		m_testingState = state;
	}
	
	@Override
	public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		
		View view = null;
		// Phones get their own layout; both layouts need every id looked up below, because several
		// of these views are used without a null check.
		if(true == MainApplication.isMobile(inflater.getContext())) {	
			view = inflater.inflate(R.layout.test_connection_mobile, container, false);
		}
		else {
			view = inflater.inflate(R.layout.test_connection, container, false);
		}
		
		final Dialog dialog = getDialog();
		Window dialogWindow = null;
		
		if (dialog != null) {
			dialog.setTitle(R.string.testConnection_textView_title);
			dialogWindow = dialog.getWindow();	
		}
		
		// Clears the window background and the title bar so that only the inflated layout shows.
		if (dialogWindow != null) {
			dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			dialogWindow.requestFeature(Window.FEATURE_NO_TITLE);
		}
		
		in_context = inflater.getContext();
		bClose = (Button)view.findViewById(R.id.bClose);
		TextView networkTitle = (TextView)view.findViewById(R.id.networkTitle);
		networkProgressBar = (ProgressBar)view.findViewById(R.id.networkProgressBar);
		networkResult = (TextView)view.findViewById(R.id.networkResult);
		
		TextView systemTimeTitle = (TextView)view.findViewById(R.id.systemTimeTitle);
		systemTimeProgressBar = (ProgressBar)view.findViewById(R.id.systemTimeProgressBar);
		systemTimeResult = (TextView)view.findViewById(R.id.systemTimeResult);
		
		TextView cableviewConnectionTitle = (TextView)view.findViewById(R.id.cableviewConnectionTitle);
		cableviewConnectionProgressBar = (ProgressBar)view.findViewById(R.id.cableviewConnectionProgressBar);
		cableviewConnectionResult = (TextView)view.findViewById(R.id.cableviewConnectionResult);
		
		cableviewPingTitle = (TextView)view.findViewById(R.id.cableviewPingTitle);
		cableviewPingProgressBar = (ProgressBar)view.findViewById(R.id.cableviewPingProgressBar);
		cableviewPingResult = (TextView)view.findViewById(R.id.cableviewPingResult);
		
		tmsConnectionTitle = (TextView)view.findViewById(R.id.tmsConnectionTitle);
		tmsConnectionProgressBar = (ProgressBar)view.findViewById(R.id.tmsConnectionProgressBar);
		tmsConnectionResult = (TextView)view.findViewById(R.id.tmsConnectionResult);
		
		tmsPingTitle = (TextView)view.findViewById(R.id.tmsPingTitle);
		tmsPingProgressBar = (ProgressBar)view.findViewById(R.id.tmsPingProgressBar);
		tmsPingResult = (TextView)view.findViewById(R.id.tmsPingResult);
		cableviewUrl = SoldatecDrm.getInst().getResponsibleServer();
		tmsUrl = ClientConfigSettings.getInstance().tmsUrl;
		
		// TMS is skipped on phones, on leanback devices, and when the URL or the port list is
		// missing or empty; the null checks come first, so equals and length are never called on
		// null.
		if(MainApplication.isMobile(inflater.getContext()) ||
				MainApplication.doesDeviceHaveLeanbackSoftware(inflater.getContext()) ||
				(null == tmsUrl) ||
				(tmsUrl.equals("")) ||
				(null == tmsPorts) ||
				(0 == tmsPorts.length)) {
			checkTms = false;
			tmsConnectionTitle.setVisibility(View.GONE);
			tmsPingTitle.setVisibility(View.GONE);
			tmsConnectionProgressBar.setVisibility(View.GONE);
			tmsPingProgressBar.setVisibility(View.GONE);
			tmsConnectionResult.setVisibility(View.GONE);
			tmsPingResult.setVisibility(View.GONE);
		}
		else {
			String[] tmsSplitted = tmsUrl.split(":");
			if (tmsSplitted.length > 2 || (tmsSplitted.length == 2 && tmsSplitted[1].startsWith("//")))
				baseTmsUrl = tmsSplitted[0] + ":" + tmsSplitted[1];
			else
				baseTmsUrl = tmsSplitted[0];
			Log.d("TestConnectionDialog","tmsSplitted length: " + tmsSplitted.length + " values: " + Arrays.toString(tmsSplitted));
			Log.d("TestConnectionDialog","baseTmsUrl: " + baseTmsUrl);
		}
		// The cableview ping row is hidden in every case.
		cableviewPingTitle.setVisibility(View.GONE);
		cableviewPingProgressBar.setVisibility(View.GONE);
		cableviewPingResult.setVisibility(View.GONE);
		
		bClose.setOnClickListener(new View.OnClickListener() {				
			@Override
			public void onClick(final View v) {
				dismiss();
			}
		});
			
		// Registers for home button presses; onDestroyView removes this fragment from every
		// notification type.
		NotificationCenter.addListener(NotificationType.HomeButtonPressed, this, new NotificationHandler(this, 26), false);
		
		// Set only after every view field is bound; until then the update methods post nothing.
		m_testingListener = this;
		
		return view;
	}
	
	@Override
	public final void onDestroyView() {
		
		NotificationType.removeListenerFromAllTypes(this);
		Log.i("TestConnectionDialog","called onDestroyView");
		// Clears the run flag and interrupts the test thread before the views are torn down, since
		// posted results write into those views.
		m_keepRunning = false;
		testingThread.interrupt(); 
		super.onDestroyView();
	}
	
	@Override
	public final void onStart() {
		super.onStart();
		// A new thread is started on onStart unless the previous one is still running. onDestroyView is what stops it.
		if (testingThread == null || !testingThread.isAlive()) {
			testingThread = new Thread(new ConnectionTestRunnable(this));
			testingThread.setName("testingThread");
			testingThread.start();
		}
	}
	
	@Override
	public final void onStop() {
		Log.i("TestConnectionDialog","called onStop");
		super.onStop();
	}
	
	@Override
	public final void show(final FragmentManager fm, final String tag) {
		try {
			final FragmentTransaction t = fm.beginTransaction();
			t.add(this, "test_connection_dialog");
			t.commit();
		} catch (IllegalStateException e) {
			Log.d("TestConnectionDialog","show Exception", e);
		}
	}
	
}
