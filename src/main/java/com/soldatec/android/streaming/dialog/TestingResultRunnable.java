package com.soldatec.android.streaming.dialog;

import android.view.View;


import com.bromteck.lotos.plus.android.streaming.R;

import okhttp3.Cache$1;

/**
 * Applies one test result to its row on the UI thread: hides the progress bar, sets the text and
 * colours the background.
 */
public final class TestingResultRunnable implements Runnable {

	public final String result;
	public final int state;
	public final Cache$1 listener;
	/**
	 * 0 means success; any other value means error.
	 */
	public final int classId;
	
	public TestingResultRunnable(final Cache$1 in_listener, final int in_state, final String in_result, int anonynousClassId) {
		classId = anonynousClassId;
		listener = in_listener;
		state = in_state;
		result = in_result;
	}

	@Override
	public void run() {
		// Both branches do the same work apart from the drawable, so a new row must be added to
		// both switches.
		switch (classId) {
	        case 0:

			// successful result
			switch (state - 1) {
			case 0:				
				((TestConnectionDialog) listener.this$0).networkProgressBar.setVisibility(View.GONE);	
				((TestConnectionDialog) listener.this$0).networkResult.setText(result);
				((TestConnectionDialog) listener.this$0).networkResult.setBackground(((TestConnectionDialog)listener.this$0).getResources().getDrawable(R.drawable.test_connection_success_background, null));
				break;
			case 1:
				((TestConnectionDialog) listener.this$0).systemTimeProgressBar.setVisibility(View.GONE);	
				((TestConnectionDialog) listener.this$0).systemTimeResult.setText(result);
				((TestConnectionDialog) listener.this$0).systemTimeResult.setBackground(((TestConnectionDialog)listener.this$0).getResources().getDrawable(R.drawable.test_connection_success_background, null));
				break;
			case 2:				
				((TestConnectionDialog) listener.this$0).cableviewConnectionProgressBar.setVisibility(View.GONE);	
				((TestConnectionDialog) listener.this$0).cableviewConnectionResult.setText(result);
				((TestConnectionDialog) listener.this$0).cableviewConnectionResult.setBackground(((TestConnectionDialog)listener.this$0).getResources().getDrawable(R.drawable.test_connection_success_background, null));
				break;
			case 3:				
				((TestConnectionDialog) listener.this$0).cableviewPingProgressBar.setVisibility(View.GONE);	
				((TestConnectionDialog) listener.this$0).cableviewPingResult.setText(result);
				((TestConnectionDialog) listener.this$0).cableviewPingResult.setBackground(((TestConnectionDialog)listener.this$0).getResources().getDrawable(R.drawable.test_connection_success_background, null));
				break;
			case 4:				
				((TestConnectionDialog) listener.this$0).tmsConnectionProgressBar.setVisibility(View.GONE);	
				((TestConnectionDialog) listener.this$0).tmsConnectionResult.setText(result);
				((TestConnectionDialog) listener.this$0).tmsConnectionResult.setBackground(((TestConnectionDialog)listener.this$0).getResources().getDrawable(R.drawable.test_connection_success_background, null));
				break;
			case 5:				
				((TestConnectionDialog) listener.this$0).tmsPingProgressBar.setVisibility(View.GONE);	
				((TestConnectionDialog) listener.this$0).tmsPingResult.setText(result);
				((TestConnectionDialog) listener.this$0).tmsPingResult.setBackground(((TestConnectionDialog)listener.this$0).getResources().getDrawable(R.drawable.test_connection_success_background, null));
				break;
			}
			
	        break;

	    default:

			// error result
			switch (state - 1) {	
			case 0:			
				
				((TestConnectionDialog) listener.this$0).networkProgressBar.setVisibility(View.GONE);	
				((TestConnectionDialog) listener.this$0).networkResult.setText(result);
				((TestConnectionDialog) listener.this$0).networkResult.setBackground(((TestConnectionDialog)listener.this$0).getResources().getDrawable(R.drawable.test_connection_error_background, null));
				break;
			case 1:				
				((TestConnectionDialog) listener.this$0).systemTimeProgressBar.setVisibility(View.GONE);	
				((TestConnectionDialog) listener.this$0).systemTimeResult.setText(result);
				((TestConnectionDialog) listener.this$0).systemTimeResult.setBackground(((TestConnectionDialog)listener.this$0).getResources().getDrawable(R.drawable.test_connection_error_background, null));
				break;
			case 2:
				((TestConnectionDialog) listener.this$0).cableviewConnectionProgressBar.setVisibility(View.GONE);	
				((TestConnectionDialog) listener.this$0).cableviewConnectionResult.setText(result);
				((TestConnectionDialog) listener.this$0).cableviewConnectionResult.setBackground(((TestConnectionDialog)listener.this$0).getResources().getDrawable(R.drawable.test_connection_error_background, null));
				break;
			case 3:
				((TestConnectionDialog) listener.this$0).cableviewPingProgressBar.setVisibility(View.GONE);	
				((TestConnectionDialog) listener.this$0).cableviewPingResult.setText(result);
				((TestConnectionDialog) listener.this$0).cableviewPingResult.setBackground(((TestConnectionDialog)listener.this$0).getResources().getDrawable(R.drawable.test_connection_error_background, null));
				break;
			case 4:	
				((TestConnectionDialog) listener.this$0).tmsConnectionProgressBar.setVisibility(View.GONE);	
				((TestConnectionDialog) listener.this$0).tmsConnectionResult.setText(result);
				((TestConnectionDialog) listener.this$0).tmsConnectionResult.setBackground(((TestConnectionDialog)listener.this$0).getResources().getDrawable(R.drawable.test_connection_error_background, null));
				break;
			case 5:
				((TestConnectionDialog) listener.this$0).tmsPingProgressBar.setVisibility(View.GONE);	
				((TestConnectionDialog) listener.this$0).tmsPingResult.setText(result);
				((TestConnectionDialog) listener.this$0).tmsPingResult.setBackground(((TestConnectionDialog)listener.this$0).getResources().getDrawable(R.drawable.test_connection_error_background, null));
				break;
			}
			
	        break;
		}
	}
}
