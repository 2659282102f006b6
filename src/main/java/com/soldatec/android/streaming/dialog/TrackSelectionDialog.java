package com.soldatec.android.streaming.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.bromteck.lotos.plus.android.streaming.R;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.material.tabs.TabLayout;
import com.soldatec.android.streaming.MainApplication;
import com.soldatec.android.streaming.settings.ClientConfigSettings;

import java.util.ArrayList;
import java.util.List;

/** Dialog to select tracks. */
public final class TrackSelectionDialog extends DialogFragment {

  public static final AutoCloseRunnable autoCloseRunnable = new AutoCloseRunnable(8);

  /**
   * Returns whether a track selection dialog will have content to display if initialized with the
   * specified {@link DefaultTrackSelector} in its current state.
   */
  public static boolean willHaveContent(DefaultTrackSelector trackSelector) {
    // A null selector or no mapped track info means no tab can be built, so the result is false.
    if (trackSelector == null) {
      return false;
    }
    MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
    
    if (mappedTrackInfo != null) {
      // Each renderer index is tried, and the first one that qualifies ends the scan.
      for (int i = 0; i < mappedTrackInfo.getRendererCount(); i++) {
        if (showTabForRenderer(mappedTrackInfo, i)) {
          return true;
        }
      }
    }
    return false;
  }

  /**
   * Returns whether a tab is shown for a renderer: only audio renderers with at least two track
   * groups and text renderers with tracks qualify. A single text group is only shown when its
   * first format has a language, a label or one of the checked role flags.
   *
   * @param mappedTrackInfo The mapped track info.
   * @param rendererIndex The renderer index.
   * @return True if a tab is shown for the renderer.
   */
  public static boolean showTabForRenderer(MappingTrackSelector.MappedTrackInfo mappedTrackInfo, int rendererIndex) {
    // rendererIndex must be below the renderer count; no bounds check is made here.
    TrackGroupArray trackGroupArray = mappedTrackInfo.getTrackGroups(rendererIndex);
    if (trackGroupArray.length == 0) {
      return false;
    }
    int trackType = mappedTrackInfo.getRendererType(rendererIndex);
    if (trackType != C.TRACK_TYPE_AUDIO
        && trackType != C.TRACK_TYPE_TEXT) {
      return false;
    }
    
    // A single audio group leaves nothing to choose, so audio needs at least two groups.
    if (trackType == C.TRACK_TYPE_AUDIO && trackGroupArray.length < 2) {
      return false;
    }
    
    // Text with two or more groups always gets a tab; only a lone group has to show it is a real
    // choice.
    if (trackType == C.TRACK_TYPE_TEXT && trackGroupArray.length == 1) {
    	// Only the first format of the group is examined.
    	Format format = trackGroupArray.get(0).getFormat(0);
    	
    	boolean result= true;
    	
    	if(format.language == null && format.label == null) {
    		result = false;
    		
	    	// language or label can be not defined, so check the used flags
	    	if((format.roleFlags & 2) != 0
	    			|| (format.roleFlags & 4) != 0
	    			|| (format.roleFlags & 8) != 0
	    			|| (format.roleFlags & 0x440) != 0) {
	    		result = true;
	    	}
    	}
    	
    	if(!result) {
    		return false;
    	}
    }

    return true;
  }

  public final Handler autoCloseHandler;
  
  /**
   * Keyed by renderer index, and read by the pager adapter and by SelectionOverrideClickListener.
   * tabTrackTypes holds one type per tab position, so the two must be filled in step or page
   * titles go to the wrong tab.
   */
  public final SparseArray<TrackSelectionViewFragment> tabFragments;
  public final ArrayList<Integer> tabTrackTypes;
  
  public DialogInterface.OnDismissListener onDismissListener;
  
  public int titleId;

  /** Creates a track selection dialog. */
  public TrackSelectionDialog() {
	  autoCloseHandler = new Handler(Looper.getMainLooper());
	  
	  tabFragments = new SparseArray<>();
	  tabTrackTypes = new ArrayList<>();
    // Retain instance across activity re-creation to prevent losing access to init data.
	  this.setRetainInstance(true);
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    Dialog dialog = new AppCompatDialog(getActivity(), R.style.TrackSelectionDialogThemeOverlay);

    dialog.setTitle(titleId);
    return dialog;
  }
  
  @Override
  public void onDismiss(DialogInterface dialog) {
    super.onDismiss(dialog);
    onDismissListener.onDismiss(dialog);
  }
  
  @Override
  public View onCreateView(
      LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
	  
    View rootView = layoutInflater.inflate(R.layout.track_selection_dialog, container, false);
    TabLayout tabLayout = rootView.findViewById(R.id.track_selection_dialog_tab_layout);
    ViewPager viewPager = rootView.findViewById(R.id.track_selection_dialog_view_pager);
    
    viewPager.setAdapter(new TrackSelectionDialog$FragmentAdapter(this, getChildFragmentManager()));
    tabLayout.setupWithViewPager(viewPager);
    
    // start auto close based on client config value
    autoCloseHandler.removeCallbacks(autoCloseRunnable);
    autoCloseRunnable.setOwner(this);
    // The delay is given in milliseconds, so a setting of 5 seconds posts with 5000. Any pending
    // run is removed first, so recreating the view restarts the timer and does not add a second
    // close.
    autoCloseHandler.postDelayed(autoCloseRunnable,
        ClientConfigSettings.getInstance().autohideTrackDialogSec * 1000);
    
    // keep the activity's system UI visibility on the dialog window
    Dialog dialog2 = getDialog();
    if (dialog2 != null) {
      dialog2.setTitle(titleId);
      Window window = dialog2.getWindow();
      if (window != null) {
	    // The window stays non-focusable only until it is shown, when DialogShowListener clears
	    // the flag again.
	    window.setFlags(
	    		WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
	    		WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
	    
	    Activity activity = getActivity();
	    if(activity != null) {
	    	View decorView = window.getDecorView();
	        int sysUiVisibility = activity.getWindow().getDecorView().getSystemUiVisibility();
	        decorView.setSystemUiVisibility(sysUiVisibility);
	    }
      }
    
      // Class id 0 tells DialogShowListener that the owner is a TrackSelectionDialog.
      dialog2.setOnShowListener(new DialogShowListener(this, 0));
    }
    
    return rootView;
  }
  
  @Override
  public void onResume() {
  	super.onResume();
  	
  	// full height on mobile, 80% otherwise
  	final boolean isMobile = MainApplication.isMobile(this.getContext());
  	// Values are percentages of the screen size, so 30 means 30% of the width.
  	final int percentageWidth = 30;
  	final int percentageHeight = isMobile? 100: 80;
  	
  	Window window = this.getDialog() != null ? this.getDialog().getWindow() : null;
  	if(window != null) {
  		Log.i("TrackSelectionDialog", "Setting window layout onResume");
  		
  		WindowManager.LayoutParams params = window.getAttributes();
  		params.width = DeviceUtils.getScreenWidthPercentage(this.getContext(), percentageWidth);
  		params.height = DeviceUtils.getScreenHeightPercentage(this.getContext(), percentageHeight);
  		// Anchors the window to the end edge of the screen, and clearing FLAG_DIM_BEHIND leaves
  		// the content behind undimmed.
  		params.gravity = Gravity.END;
  		params.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
  		
  		window.setAttributes(params);
  	}
  }

  /**
   * Adds the dialog to the given fragment manager under the tag "track_selection_dialog"; the
   * passed tag is not used.
   *
   * @param fragmentManager The fragment manager used to show the dialog.
   */
  @Override
  public void show(FragmentManager fragmentManager, String tag) {
  	// A commit made after the host has saved its state throws. That exception is only logged, and
  	// the dialog is then not shown.
  	try {
	    FragmentTransaction backStackRecord = fragmentManager.beginTransaction();
	    
	    backStackRecord.add(this, "track_selection_dialog");
	    backStackRecord.commit();
  	} catch(IllegalStateException e) {
    	Log.d("TrackSelectionDialog", "show Exception", e);
    }
  }

  /** Told by a tab each time its selection changes; the change applies at once. */
  public interface OnTrackSelectionViewFragmentListener {
    void onTrackSelectionChanged();
  }

  /** Fragment to show a track selection in tab of the track selection dialog. */
  public static final class TrackSelectionViewFragment extends Fragment {

    /**
     * All these fields are read in onCreateView, so they must be set before the view is created;
     * overrides must not be null.
     */
    public MappingTrackSelector.MappedTrackInfo mappedTrackInfo;
    public int rendererIndex;
    public boolean isDisabled;
    public List<DefaultTrackSelector.SelectionOverride> overrides;
    public int currentGroupSelected;
    public int currentTrackSelected;

    public OnTrackSelectionViewFragmentListener onTrackSelectionViewFragmentListener;

    /** Creates a track selection view fragment. */
    public TrackSelectionViewFragment() {
     // Retain instance across activity re-creation to prevent losing access to init data.
    	this.setRetainInstance(true);
    }

    @Override
    public View onCreateView(
        LayoutInflater layoutInflater,
        ViewGroup container,
        Bundle savedInstanceState) {
    	
        Log.i("TrackSelectionDialog", "Called TrackSelectionViewFragment onCreateView");
        View rootView = layoutInflater.inflate(R.layout.exo_track_selection_dialog, container, false);
      
        CustomTrackSelectionView trackSelectionView = rootView.findViewById(R.id.exo_track_selection_view);
        
        // The disable option is offered only for text renderers.
        trackSelectionView.setShowDisableOption(mappedTrackInfo.getRendererType(rendererIndex) == C.TRACK_TYPE_TEXT);
        
        trackSelectionView.setAllowAdaptiveSelections(false);
        trackSelectionView.setAllowMultipleOverrides(false);
        trackSelectionView.mappedTrackInfo = mappedTrackInfo;
        trackSelectionView.rendererIndex = rendererIndex;
        trackSelectionView.isDisabled = isDisabled;
        trackSelectionView.currentGroupSelected = currentGroupSelected;
        trackSelectionView.currentTrackSelected = currentTrackSelected;
        // Choices made in the view are reported back to this fragment.
        trackSelectionView.listener = this;
        // only the first override is taken unless multiple overrides are allowed
        int overrideCount = trackSelectionView.allowMultipleOverrides ? overrides.size() : Math.min(overrides.size(), 1);
        for (int i = 0; i < overrideCount; i++) {
          DefaultTrackSelector.SelectionOverride override = overrides.get(i);
          // Overrides are keyed by group index, so a later override for the same group replaces an
          // earlier one. With multiple overrides off, three entries still put only the first.
          trackSelectionView.overrides.put(override.groupIndex, override);
        }
        // This runs after every field is set, so the views reflect the state above.
        trackSelectionView.updateViews();
        return rootView;
      
    }

  }

}
