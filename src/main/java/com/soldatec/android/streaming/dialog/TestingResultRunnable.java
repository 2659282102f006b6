/*
 * Applies one test result to its row in TestConnectionDialog, and has to run on the UI thread
 * because it changes views. The dialog's update methods build it with classId 0 for a success and
 * 1 for an error, and any classId other than 0 takes the error path. The state picks the row, and
 * for that row the code hides the progress bar, sets the result text and puts on a success or
 * error background.
 */
package com.soldatec.android.streaming.dialog;

import android.view.View;


import com.bromteck.lotos.plus.android.streaming.R;

public final class TestingResultRunnable implements Runnable {

	public final String result;
	/**
	 * Row number from 1 to 6; any other value leaves every row unchanged.
	 */
	public final int state;
	public final TestConnectionDialog listener;
	/**
	 * Selects the background: 0 for success, any other value for error.
	 */
	public final int classId;
	
	public TestingResultRunnable(final TestConnectionDialog in_listener, final int in_state, final String in_result, int anonynousClassId) {
		classId = anonynousClassId;
		listener = in_listener;
		state = in_state;
		result = in_result;
	}

	@Override
	public void run() {
		switch (classId) {
	        case 0:

			// successful result
			switch (state - 1) {
			case 0:				
				((TestConnectionDialog) listener).networkProgressBar.setVisibility(View.GONE);	
				((TestConnectionDialog) listener).networkResult.setText(result);
				((TestConnectionDialog) listener).networkResult.setBackground(((TestConnectionDialog)listener).getResources().getDrawable(R.drawable.test_connection_success_background, null));
				break;
			case 1:
				((TestConnectionDialog) listener).systemTimeProgressBar.setVisibility(View.GONE);	
				((TestConnectionDialog) listener).systemTimeResult.setText(result);
				((TestConnectionDialog) listener).systemTimeResult.setBackground(((TestConnectionDialog)listener).getResources().getDrawable(R.drawable.test_connection_success_background, null));
				break;
			case 2:				
				((TestConnectionDialog) listener).cableviewConnectionProgressBar.setVisibility(View.GONE);	
				((TestConnectionDialog) listener).cableviewConnectionResult.setText(result);
				((TestConnectionDialog) listener).cableviewConnectionResult.setBackground(((TestConnectionDialog)listener).getResources().getDrawable(R.drawable.test_connection_success_background, null));
				break;
			// onCreateView always hides the cableview ping row, so these updates change views that
			// stay invisible.
			case 3:				
				((TestConnectionDialog) listener).cableviewPingProgressBar.setVisibility(View.GONE);	
				((TestConnectionDialog) listener).cableviewPingResult.setText(result);
				((TestConnectionDialog) listener).cableviewPingResult.setBackground(((TestConnectionDialog)listener).getResources().getDrawable(R.drawable.test_connection_success_background, null));
				break;
			// If onCreateView hid the TMS rows they stay hidden, since only the progress bar's
			// visibility and the text change here.
			case 4:				
				((TestConnectionDialog) listener).tmsConnectionProgressBar.setVisibility(View.GONE);	
				((TestConnectionDialog) listener).tmsConnectionResult.setText(result);
				((TestConnectionDialog) listener).tmsConnectionResult.setBackground(((TestConnectionDialog)listener).getResources().getDrawable(R.drawable.test_connection_success_background, null));
				break;
			case 5:				
				((TestConnectionDialog) listener).tmsPingProgressBar.setVisibility(View.GONE);	
				((TestConnectionDialog) listener).tmsPingResult.setText(result);
				((TestConnectionDialog) listener).tmsPingResult.setBackground(((TestConnectionDialog)listener).getResources().getDrawable(R.drawable.test_connection_success_background, null));
				break;
			}
			
	        break;

	    default:

			// error result
			switch (state - 1) {	
			case 0:			
				
				((TestConnectionDialog) listener).networkProgressBar.setVisibility(View.GONE);	
				((TestConnectionDialog) listener).networkResult.setText(result);
				((TestConnectionDialog) listener).networkResult.setBackground(((TestConnectionDialog)listener).getResources().getDrawable(R.drawable.test_connection_error_background, null));
				break;
			case 1:				
				((TestConnectionDialog) listener).systemTimeProgressBar.setVisibility(View.GONE);	
				((TestConnectionDialog) listener).systemTimeResult.setText(result);
				((TestConnectionDialog) listener).systemTimeResult.setBackground(((TestConnectionDialog)listener).getResources().getDrawable(R.drawable.test_connection_error_background, null));
				break;
			case 2:
				((TestConnectionDialog) listener).cableviewConnectionProgressBar.setVisibility(View.GONE);	
				((TestConnectionDialog) listener).cableviewConnectionResult.setText(result);
				((TestConnectionDialog) listener).cableviewConnectionResult.setBackground(((TestConnectionDialog)listener).getResources().getDrawable(R.drawable.test_connection_error_background, null));
				break;
			case 3:
				((TestConnectionDialog) listener).cableviewPingProgressBar.setVisibility(View.GONE);	
				((TestConnectionDialog) listener).cableviewPingResult.setText(result);
				((TestConnectionDialog) listener).cableviewPingResult.setBackground(((TestConnectionDialog)listener).getResources().getDrawable(R.drawable.test_connection_error_background, null));
				break;
			case 4:	
				((TestConnectionDialog) listener).tmsConnectionProgressBar.setVisibility(View.GONE);	
				((TestConnectionDialog) listener).tmsConnectionResult.setText(result);
				((TestConnectionDialog) listener).tmsConnectionResult.setBackground(((TestConnectionDialog)listener).getResources().getDrawable(R.drawable.test_connection_error_background, null));
				break;
			case 5:
				((TestConnectionDialog) listener).tmsPingProgressBar.setVisibility(View.GONE);	
				((TestConnectionDialog) listener).tmsPingResult.setText(result);
				((TestConnectionDialog) listener).tmsPingResult.setBackground(((TestConnectionDialog)listener).getResources().getDrawable(R.drawable.test_connection_error_background, null));
				break;
			}
			
	        break;
		}
	}
}
