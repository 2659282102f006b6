/*
 * Shows the tracks of one renderer as rows and derives their check marks from isDisabled,
 * overrides and the track now playing. A caller sets mappedTrackInfo, rendererIndex and the allow
 * flags, then calls updateViews, which rebuilds the rows and ends in updateViewStates. Code that
 * later changes overrides or isDisabled must call updateViewStates again, since check marks are
 * not refreshed on their own. getOverrides and getIsDisabled read the chosen state back out.
 */
package com.soldatec.android.streaming.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;

import com.bromteck.lotos.plus.android.streaming.R;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.RendererCapabilities;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.ui.DefaultTrackNameProvider;
import com.soldatec.android.streaming.activity.actions.ToolbarClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The track list of one renderer in a TrackSelectionDialog tab: a "none" row (text only), an
 * "auto" row and one row per track. A click (ToolbarClickListener 21) updates overrides and tells
 * the tab fragment in listener. The fields are set by the tab before updateViews.
 */
public class CustomTrackSelectionView extends LinearLayout {

    /**
     * Child 0, hidden until setShowDisableOption(true); it is checked exactly when isDisabled is
     * true.
     */
    public final CheckedTextView disableView;
    /**
     * Child 1; it is checked only while nothing is disabled or overridden and no playing group is
     * known.
     */
    public final CheckedTextView defaultView;
    /**
     * Keyed by group index, because updateViewStates looks each group up with
     * overrides.get(groupIndex); an empty map means automatic selection.
     */
    public final SparseArray<DefaultTrackSelector.SelectionOverride> overrides = new SparseArray<>();
    public boolean allowAdaptiveSelections;
    public boolean allowMultipleOverrides;
    public MappingTrackSelector.MappedTrackInfo mappedTrackInfo;
    public int rendererIndex;
    /**
     * Stays EMPTY until updateViews runs with track info, and shouldEnableAdaptiveSelection
     * indexes into it, so group indexes are only valid after that.
     */
    public TrackGroupArray trackGroups = TrackGroupArray.EMPTY;
    public boolean isDisabled;
    /** Group and track now playing, -1 when unknown; shown checked while no override is set. */
    public int currentGroupSelected = -1;
    public int currentTrackSelected = -1;
    public TrackSelectionDialog.TrackSelectionViewFragment listener;

    private final LayoutInflater inflater;
    private final ToolbarClickListener componentListener;
    /**
     * After updateViews it has the same shape as trackGroups, indexed [groupIndex][trackIndex];
     * while empty, updateViewStates sets only the two fixed rows.
     */
    private CheckedTextView[][] trackViews = new CheckedTextView[0][];

    public CustomTrackSelectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflater = LayoutInflater.from(context);
        // This one listener instance serves both fixed rows and every playable track row.
        componentListener = new ToolbarClickListener(this, 21);
        disableView = (CheckedTextView) inflater.inflate(android.R.layout.simple_list_item_single_choice, this, false);
        disableView.setText(R.string.exo_track_selection_none);
        disableView.setFocusable(true);
        disableView.setOnClickListener(componentListener);
        disableView.setVisibility(GONE);
        addView(disableView);
        defaultView = (CheckedTextView) inflater.inflate(android.R.layout.simple_list_item_single_choice, this, false);
        defaultView.setText(R.string.exo_track_selection_auto);
        defaultView.setFocusable(true);
        defaultView.setOnClickListener(componentListener);
        addView(defaultView);
    }

    public void setShowDisableOption(boolean showDisableOption) {
        disableView.setVisibility(showDisableOption ? VISIBLE : GONE);
    }

    public void setAllowAdaptiveSelections(boolean allowAdaptiveSelections) {
        this.allowAdaptiveSelections = allowAdaptiveSelections;
    }

    public void setAllowMultipleOverrides(boolean allowMultipleOverrides) {
        this.allowMultipleOverrides = allowMultipleOverrides;
    }

    /**
     * This needs mappedTrackInfo to be set. Three tracks with supported adaptation give true,
     * while a one-track group always gives false.
     */
    public boolean shouldEnableAdaptiveSelection(int groupIndex) {
        return allowAdaptiveSelections && trackGroups.get(groupIndex).length > 1
                && mappedTrackInfo.getAdaptiveSupport(rendererIndex, groupIndex, false)
                != RendererCapabilities.ADAPTIVE_NOT_SUPPORTED;
    }

    public boolean getIsDisabled() {
        return isDisabled;
    }

    /**
     * Builds a new list on each call, with the values in the SparseArray's ascending key order.
     */
    public List<DefaultTrackSelector.SelectionOverride> getOverrides() {
        List<DefaultTrackSelector.SelectionOverride> list = new ArrayList<>(overrides.size());
        for (int i = 0; i < overrides.size(); i++) {
            list.add(overrides.valueAt(i));
        }
        return list;
    }

    /** Rebuilds the track rows from mappedTrackInfo and rendererIndex. */
    public void updateViews() {
        // Keeps children 0 and 1, the fixed rows, and removes old track rows from the end so the
        // indexes still to be removed do not shift.
        for (int i = getChildCount() - 1; i >= 2; i--) {
            removeViewAt(i);
        }
        // With no track info this returns before updateViewStates, so the check marks are left as
        // they were.
        if (mappedTrackInfo == null) {
            disableView.setEnabled(false);
            defaultView.setEnabled(false);
            return;
        }
        disableView.setEnabled(true);
        defaultView.setEnabled(true);
        trackGroups = mappedTrackInfo.getTrackGroups(rendererIndex);
        DefaultTrackNameProvider names = new DefaultTrackNameProvider(getResources());
        trackViews = new CheckedTextView[trackGroups.length][];
        for (int groupIndex = 0; groupIndex < trackGroups.length; groupIndex++) {
            TrackGroup group = trackGroups.get(groupIndex);
            // && binds tighter than ||. Two groups of one track each with allowMultipleOverrides
            // give check boxes, while one group of one track gives a radio row.
            boolean multiple = shouldEnableAdaptiveSelection(groupIndex) || allowMultipleOverrides && trackGroups.length > 1;
            trackViews[groupIndex] = new CheckedTextView[group.length];
            for (int trackIndex = 0; trackIndex < group.length; trackIndex++) {
                CheckedTextView trackView = (CheckedTextView) inflater.inflate(multiple
                        ? android.R.layout.simple_list_item_multiple_choice
                        : android.R.layout.simple_list_item_single_choice, this, false);
                trackView.setText(names.getTrackName(group.getFormat(trackIndex)));
                // The tag lets a click on the row be traced back to its group and track.
                trackView.setTag(new TrackInfo(groupIndex, trackIndex));
                // Only tracks the renderer reports as FORMAT_HANDLED get the listener; the others
                // stay visible but are greyed out and unfocusable.
                if (mappedTrackInfo.getTrackSupport(rendererIndex, groupIndex, trackIndex) == C.FORMAT_HANDLED) {
                    trackView.setFocusable(true);
                    trackView.setOnClickListener(componentListener);
                } else {
                    trackView.setFocusable(false);
                    trackView.setEnabled(false);
                }
                trackViews[groupIndex][trackIndex] = trackView;
                addView(trackView);
            }
        }
        updateViewStates();
    }

    public void updateViewStates() {
        // True only when the renderer is not disabled and no group has an override.
        boolean noOverride = !isDisabled && overrides.size() == 0;
        disableView.setChecked(isDisabled);
        // With no overrides and currentGroupSelected at 0, "auto" is unchecked and the playing
        // track's row is checked instead.
        defaultView.setChecked(noOverride && currentGroupSelected < 0);
        for (int groupIndex = 0; groupIndex < trackViews.length; groupIndex++) {
            DefaultTrackSelector.SelectionOverride override = overrides.get(groupIndex);
            for (int trackIndex = 0; trackIndex < trackViews[groupIndex].length; trackIndex++) {
                // A group's own override alone decides its rows. With overrides {1: tracks 0 and
                // 2}, group 1 checks rows 0 and 2, and group 0 checks none, even the playing
                // track, because noOverride is then false.
                trackViews[groupIndex][trackIndex].setChecked(override != null ? override.containsTrack(trackIndex)
                        : noOverride && groupIndex == currentGroupSelected && trackIndex == currentTrackSelected);
            }
        }
    }

    /** Which track a row stands for, kept in the row's tag. */
    public static final class TrackInfo {
        public final int groupIndex;
        public final int trackIndex;

        public TrackInfo(int groupIndex, int trackIndex) {
            this.groupIndex = groupIndex;
            this.trackIndex = trackIndex;
        }
    }
}
