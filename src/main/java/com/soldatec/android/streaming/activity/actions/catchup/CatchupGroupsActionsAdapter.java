/*
 * Drives a three-level catchup browser in one RecyclerView: the full list of catchup groups, then
 * one selected group followed by its days, then that group and day followed by the day's catchups.
 * setMode is the entry point; it either only moves focus, when a forced request repeats the
 * current selection, or stores the new mode and selection and calls the matching update method.
 * The update methods rebuild the whole list on the first update after a mode change and diff old
 * against new data after that, posting adapter changes and focus moves to the host RecyclerView's
 * message queue. onCreateViewHolder picks cell layouts by serviceCellType, onBindViewHolder fills
 * the cells by mode and position, and the two click listeners move the user down a level or hand a
 * catchup to the toolbar action.
 */
package com.soldatec.android.streaming.activity.actions.catchup;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;

import com.bromteck.lotos.plus.android.streaming.R;
import com.soldatec.android.streaming.MainApplication;
import com.soldatec.android.streaming.OffsetListUpdateCallback;
import com.soldatec.android.streaming.StandardDiffUtilsCallback;
import com.soldatec.android.streaming.Utils;
import com.soldatec.android.streaming.activity.MainActivity;
import com.soldatec.android.streaming.activity.actions.AbstractActionAdapter;
import com.soldatec.android.streaming.activity.actions.AbstractActionRowHandler;
import com.soldatec.android.streaming.activity.actions.ActionListFragment;
import com.soldatec.android.streaming.activity.actions.ToolbarClickListener;
import com.soldatec.android.streaming.activity.actions.TryFocusPositionInRecyclerViewRunnable;
import com.soldatec.android.streaming.activity.actions.adverts.AdvertActionRow;
import com.soldatec.android.streaming.data.Catchup;
import com.soldatec.android.streaming.data.CatchupGroup;
import com.soldatec.android.streaming.data.DataStore;
import com.soldatec.android.streaming.dialog.CellClickListener;
import com.soldatec.android.streaming.settings.ClientConfigSettings;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Objects;

public final class CatchupGroupsActionsAdapter extends AbstractActionAdapter {

    // Modes: all catchup groups, the days of the selected group, the catchups of the selected day
    private static final int MODE_CATCHUP_GROUP = 1;
    private static final int MODE_CATCHUP_DAYS = 2;
    private static final int MODE_CATCHUPS = 3;
    /**
     * View types follow row positions: in days and catchups modes the selected group is always row
     * 0, and in catchups mode the selected day is always row 1, so the data rows start after these
     * header rows.
     */
    private static final int VIEW_CATCHUP_GROUP = 0;
    private static final int VIEW_CATCHUP_DAY = 1;
    private static final int VIEW_CATCHUP = 2;
    /**
     * Catchups of the selected day, shown from adapter position 2 on; replaced as a whole list on
     * each catchups update.
     */
    public ArrayList<Catchup> catchups = new ArrayList<>();
    /**
     * Volatile because it is written both directly and from runnables posted to the RecyclerView,
     * and read by the adapter callbacks.
     */
    public volatile int mode = MODE_CATCHUP_GROUP;
    /**
     * True after a mode change, so the next update rebuilds the list with notifyDataSetChanged
     * instead of diffing data from another mode; each update method sets it back to false.
     */
    public volatile boolean firstModeUpdate = true;

    /**
     * Final and refilled in place by clear and addAll, so the adapter holds its own copy of the
     * selected group's day list rather than that list itself.
     */
    public final ArrayList<Integer> dayPointers = new ArrayList<>();
    public ArrayList<CatchupGroup> catchupGroups;
    public CatchupGroup selectedCatchupGroup;
    /**
     * Null means no day is chosen yet; updateModeCatchups then falls back to days mode.
     */
    public Integer selectedDayPointerIndex;
    /**
     * Chooses the layout family in onCreateViewHolder; a value not matched by any case gets the
     * big layouts.
     */
    public final int serviceCellType;

    public CatchupGroupsActionsAdapter(final ActionListFragment actionListFragment,
                                       final AdvertActionRow advertActionRow, final int serviceCellType) {
        super(actionListFragment, advertActionRow);
        this.catchupGroups = new ArrayList<>();
        this.serviceCellType = serviceCellType;
    }

    @Override
    public int getItemCount() {
        switch (mode) {
            case MODE_CATCHUP_GROUP: return catchupGroups.size();
            case MODE_CATCHUP_DAYS: return dayPointers.size() + 1;
            case MODE_CATCHUPS: return catchups.size() + 2;
            default: return 0;
        }
    }

    @Override
    public int getItemViewType(final int position) {
        switch (mode) {
            case MODE_CATCHUP_GROUP: return VIEW_CATCHUP_GROUP;
            case MODE_CATCHUP_DAYS: {
                if (position == 0) return VIEW_CATCHUP_GROUP;
                else return VIEW_CATCHUP_DAY;
            }
            case MODE_CATCHUPS: {
                if (position == 0) return VIEW_CATCHUP_GROUP;
                if (position == 1) return VIEW_CATCHUP_DAY;
                else return VIEW_CATCHUP;
            }
            default: return VIEW_CATCHUP_GROUP;
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        if (viewHolder instanceof CatchupGroupCellViewHolder) {
            final CatchupGroupCellViewHolder catchupGroupCellViewHolder  = (CatchupGroupCellViewHolder) viewHolder;
            CatchupGroup catchupGroup = null;
            // In days and catchups modes any group cell shows selectedCatchupGroup, whatever its
            // position; a position other than 0 is only logged.
            switch (mode) {
                case MODE_CATCHUP_GROUP:
                    catchupGroup = catchupGroups.get(position);
                    break;
                case MODE_CATCHUP_DAYS:
                case MODE_CATCHUPS:
                    if (position != 0) {
                        Log.e("CatchupGroupsAA", "Requested Catchup Group in different position than 0 in" +
                                " Days mode. Position = " + position);
                    }
                    catchupGroup = selectedCatchupGroup;
                    break;
            }
            if (catchupGroup == null) {
                Log.e("CatchupGroupsAA", "Catchup Group passed to bindView is null");
                return;
            }
            catchupGroupCellViewHolder.catchupGroup = catchupGroup;

            // Update the fields to match what has been passed in
            final String name = catchupGroup.name;
            catchupGroupCellViewHolder.tvServiceName.setText(name);
            final String imageUrl = catchupGroup.imgUrl;
            final Context context = catchupGroupCellViewHolder.itemView.getContext();
            Utils.loadImageIntoImageView(context, catchupGroupCellViewHolder.ivLogo, imageUrl, null,
                    R.drawable.default_logo_services, 2);
            // Color.parseColor throws IllegalArgumentException when backgroundColorString can't be
            // parsed as a color, so the group data must carry a valid color string.
            final int backgroundColor = Color.parseColor(catchupGroup.backgroundColorString);
            catchupGroupCellViewHolder.ivLogo.setBackgroundColor(backgroundColor);
            if(ClientConfigSettings.getInstance().showSubNameServices) {
                catchupGroupCellViewHolder.tvServiceSubName.setText(catchupGroup.name);
                catchupGroupCellViewHolder.tvServiceSubName.setVisibility(View.VISIBLE);
            } else {
                catchupGroupCellViewHolder.tvServiceSubName.setVisibility(View.GONE);
            }

            // A new listener is set on every bind and holds the group bound now, so the click
            // handler can tell whether the cell has since been rebound.
            catchupGroupCellViewHolder.itemView.setOnClickListener(new SelectActionClickListener(catchupGroup));
        } else if (viewHolder instanceof CatchupGroupDayCellViewHolder) {
            final CatchupGroupDayCellViewHolder catchupGroupDayCellViewHolder = (CatchupGroupDayCellViewHolder) viewHolder;
            // With no selected group the day cell is left exactly as it was last bound.
            if (selectedCatchupGroup != null) {
                Integer selectedDayPointer = null;
                switch (mode) {
                    case MODE_CATCHUP_DAYS:
                        // In days mode the day index is the position minus the group header row:
                        // position 3 gives day index 2.
                        selectedDayPointer = position - 1;
                        break;
                    case MODE_CATCHUPS:
                        if (position != 1) {
                            Log.e("CatchupGroupsAA", "Requested Day in different position than 1 in" +
                                    " Catchups mode. Position = " + position);
                        }
                        selectedDayPointer = selectedDayPointerIndex;
                        break;
                    default:
                        Log.e("CatchupGroupsAA", "Requested Day in CatchupGroup mode. Position = " + position);
                        break;
                }
                if (selectedDayPointer == null) {
                    Log.e("CatchupGroupsAA", "Day passed to bindView is null");
                    return;
                }
                catchupGroupDayCellViewHolder.catchupGroup = selectedCatchupGroup;
                catchupGroupDayCellViewHolder.dayPointer = selectedDayPointer;
                // The day label is taken from the start time of the first catchup of that day, so
                // a day without any catchup leaves the cell text unchanged.
                final Catchup catchup = selectedCatchupGroup.getCatchup(selectedDayPointer, 0);
                if (catchup == null) {
                    Log.e("CGDayCVH", "Not a single catchup on this day");
                    return;
                }

                final Context context = catchupGroupDayCellViewHolder.itemView.getContext();
                final String catchupGroupName = Utils.getDayFormatted(
                        context, catchup.start);
                catchupGroupDayCellViewHolder.tvDayName.setText(catchupGroupName);

                // The click goes through CellClickListener with the day holder, the value 2 and
                // the day index.
                catchupGroupDayCellViewHolder.itemView.setOnClickListener(new CellClickListener(
                        catchupGroupDayCellViewHolder, 2, selectedDayPointer));
            }
        } else if (viewHolder instanceof CatchupCellViewHolder) {
            final CatchupCellViewHolder catchupCellViewHolder  = (CatchupCellViewHolder) viewHolder;
            // Catchup rows start after the group and day headers: position 2 reads catchups index
            // 0.
            final Catchup catchup = catchups.get(position - 2);
            if (catchup == null) {
                Log.e("CatchupGroupsAA", "Catchup passed to bindView is null");
                return;
            }
            catchupCellViewHolder.catchup = catchup;
            final String name = catchup.name;
            catchupCellViewHolder.tvCatchupName.setText(name);

            final Context context = catchupCellViewHolder.itemView.getContext();
            // Builds "start - end" in 24-hour HH:mm form in the default locale, for example "20:30
            // - 21:15"; a null start or end is replaced by the catchup_timeError string on its
            // side of the dash.
            final String timeIntervalString = "" +
                    (catchup.start != null ? new SimpleDateFormat("HH:mm", Locale.getDefault()).format(catchup.start) : context.getResources().getString(R.string.catchup_timeError)) +
                    " - " +
                    (catchup.end != null ? new SimpleDateFormat("HH:mm", Locale.getDefault()).format(catchup.end) : context.getResources().getString(R.string.catchup_timeError));
            catchupCellViewHolder.tvTimeInterval.setText(timeIntervalString);

            final View ivLogo = catchupCellViewHolder.ivLogo;
            // Some catchup layouts may have no logo view, in which case image loading and
            // background color are skipped.
            if (ivLogo != null) {
                Context context1 = catchupCellViewHolder.itemView.getContext();
                String catchupImageUrl = catchup.imageUrl;
                CatchupGroup catchupGroup = catchup.catchupGroup;
                String serviceImageUrl = catchupGroup.imgUrl;
                // Passes the catchup's own image URL plus its group's image URL, where the group
                // cell passes null as that second URL.
                Utils.loadImageIntoImageView(context1, catchupCellViewHolder.ivLogo, catchupImageUrl,
                        serviceImageUrl, R.drawable.default_logo_services, 1);

                final int backgroundColor = Color.parseColor(catchupGroup.backgroundColorString);
                ivLogo.setBackgroundColor(backgroundColor);
            }

            catchupCellViewHolder.itemView.setOnClickListener(new SelectCatchupClickListener(catchupCellViewHolder));
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int viewType) {
        // Both casts hold for every view type, so every holder gets the same fragment, row handler
        // and this adapter.
        final ActionListFragment actionListFragment = (ActionListFragment) this.actionListFragment;
        final AbstractActionRowHandler actionRowHandler = (AbstractActionRowHandler) rowHandler;
        View view;
        final LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        if (inflater == null) {
            throw new AssertionError("Inflater is null");
        }

        switch (viewType) {
            case VIEW_CATCHUP_GROUP:
                // Group header cells use service-cell layouts keyed by serviceCellType; types 2, 5
                // and 6 share the Android TV layout.
                switch (serviceCellType) {
                    case 3:
                        view = inflater.inflate(R.layout.action_cell_service_normal, viewGroup, false);
                        break;
                    case 1:
                    case 4:
                        view = inflater.inflate(R.layout.action_cell_service_normal_mobile, viewGroup, false);
                        break;
                    case 2:
                        view = inflater.inflate(R.layout.action_cell_service_normal_android_tv, viewGroup, false);
                        break;
                    case 5:
                    case 6:
                        view = inflater.inflate(R.layout.action_cell_service_normal_android_tv, viewGroup, false);
                        break;
                    default:
                        view = inflater.inflate(R.layout.action_cell_service_big, viewGroup, false);
                        break;
                }
                return new CatchupGroupCellViewHolder(this, actionListFragment, actionRowHandler, view);

            case VIEW_CATCHUP_DAY:
                // Day cells pick their layout by serviceCellType, with 2 and 4 on the Android TV
                // layout and 1, 5 and 6 on the mobile one.
                switch (serviceCellType) {
                    case 3:
                        view = inflater.inflate(R.layout.action_cell_catchup_group_day_normal, viewGroup, false);
                        break;
                    case 2:
                    case 4:
                        view = inflater.inflate(R.layout.action_cell_catchup_group_day_normal_android_tv, viewGroup, false);
                        break;
                    case 1:
                        view = inflater.inflate(R.layout.action_cell_catchup_group_day_normal_mobile, viewGroup, false);
                        break;
                    case 5:
                    case 6:
                        view = inflater.inflate(R.layout.action_cell_catchup_group_day_normal_mobile, viewGroup, false);
                        break;
                    default:
                        view = inflater.inflate(R.layout.action_cell_catchup_group_day_big, viewGroup, false);
                        break;
                }

                final CatchupGroupDayCellViewHolder catchupGroupDayCellViewHolder =
                        new CatchupGroupDayCellViewHolder(this, actionListFragment, actionRowHandler, view);

                final Context context = view.getContext();
                // Every day layout must contain a cellName text view; without it creation fails
                // with an AssertionError instead of returning a holder that can't show its day.
                final TextView tvDayName = view.findViewById(R.id.cellName);
                if (tvDayName != null) {
                    final CardView cardView = view.findViewById(R.id.cardView);
                    catchupGroupDayCellViewHolder.tvDayName = tvDayName;

                    // Focus animations are attached only when serviceAnimation is 1 or 4 and
                    // catchupLayout is 3 or 4; otherwise the holder's animation fields keep
                    // whatever the holder gives them.
                    if ((ClientConfigSettings.getInstance().serviceAnimation == 1
                                || ClientConfigSettings.getInstance().serviceAnimation == 4)
                        && (ClientConfigSettings.getInstance().catchupLayout == 3
                                || ClientConfigSettings.getInstance().catchupLayout == 4)) {
                        Animation animationFocused = AnimationUtils.loadAnimation(actionListFragment.getContext(), R.anim.scale_up_120);
                        // fillAfter true keeps the scaled-up size once the focus animation ends,
                        // while the shrink animation leaves fillAfter false so the view returns to
                        // its normal transform afterwards.
                        animationFocused.setFillAfter(true);
                        catchupGroupDayCellViewHolder.animationFocused = animationFocused;


                        Animation animationNotFocused = AnimationUtils.loadAnimation(actionListFragment.getContext(), R.anim.scale_down_120);
                        animationNotFocused.setFillAfter(false);
                        catchupGroupDayCellViewHolder.animationNotFocused = animationNotFocused;
                    }



                    // Rounded corners need both the roundedServices setting and a cardView in the
                    // layout, with a separate radius dimension for mobile devices.
                    if (ClientConfigSettings.getInstance().roundedServices && cardView != null) {
                        if (MainApplication.isMobile(context)) {
                            cardView.setRadius(context.getResources().getDimension(R.dimen.stream_or_service_card_radius_mobile));}
                        else {
                            cardView.setRadius(context.getResources().getDimension(R.dimen.stream_or_service_card_radius));
                        }

                    }
                } else {
                    throw new AssertionError("Text view cellName missing from catchup group view");
                }

                return catchupGroupDayCellViewHolder;
            case VIEW_CATCHUP:
                // Catchup cells use text-only layouts for serviceCellType 4, 5 and 6 and image
                // layouts for 1, 2 and 3.
                switch (serviceCellType) {
                    case 3:
                        view = inflater.inflate(R.layout.action_cell_catchup_normal, viewGroup, false);
                        break;
                    case 1:
                        view = inflater.inflate(R.layout.action_cell_catchup_normal_mobile, viewGroup, false);
                        break;
                    case 2:
                        view = inflater.inflate(R.layout.action_cell_catchup_normal_android_tv, viewGroup, false);
                        break;
                    case 5:
                        view = inflater.inflate(R.layout.action_cell_catchup_text, viewGroup, false);
                        break;
                    case 6:
                        view = inflater.inflate(R.layout.action_cell_catchup_text, viewGroup, false);
                        break;
                    case 4:
                        view = inflater.inflate(R.layout.action_cell_catchup_text_mobile, viewGroup, false);
                        break;
                    default:
                        view = inflater.inflate(R.layout.action_cell_catchup_big, viewGroup, false);
                        break;
                }

                if (view == null) {
                    throw new AssertionError("action_cell_catchup not found");
                }
                return new CatchupCellViewHolder(this, actionListFragment, actionRowHandler, view);

            default:
                throw new AssertionError("Unknown view type: " + viewType);
        }
    }

    public void setMode(final RecyclerView hostRecyclerView, final int mode, final CatchupGroup selectedCatchupGroup,
                        final Integer selectedDayPointerIndex, final boolean forceRequest, final long selectedCatchupId) {
        // Raising firstModeUpdate before any field changes makes the update method below rebuild
        // the list instead of diffing across modes.
        if (this.mode != mode) {
            firstModeUpdate = true;
        }
        // A forced request that repeats the mode, the same group object (compared by reference)
        // and the same day index changes no data and only moves focus.
        if (forceRequest
                && this.mode == mode
                && this.selectedCatchupGroup == selectedCatchupGroup
                && Objects.equals(this.selectedDayPointerIndex, selectedDayPointerIndex)) {
            // Nothing changed, only move the focus to the selected element
            int focusIndex;
            switch (mode) {
                case MODE_CATCHUP_DAYS:
                    // Day rows follow the group header, so day index 2 is focused at position 3;
                    // with no day chosen, position 1, the first day, is focused.
                    focusIndex = this.selectedDayPointerIndex != null ? this.selectedDayPointerIndex + 1 : 1;
                    TryFocusPositionInRecyclerViewRunnable.scrollToElementAndFocus(hostRecyclerView, focusIndex);
                    break;
                case MODE_CATCHUPS:
                    // Without a match the day header at position 1 gets focus; a catchup whose id
                    // matches at list index 3 is at position 5, and if several match, the last one
                    // wins because the loop does not stop early.
                    int catchupIndex = 1;
                    if (selectedCatchupId > 0) {
                        for(int c = 0; c < catchups.size(); c++) {
                            Catchup catchup = catchups.get(c);
                            if (catchup.catchupId == selectedCatchupId) {
                                catchupIndex = c + 2;
                            }
                        }

                    }
                    TryFocusPositionInRecyclerViewRunnable.scrollToElementAndFocus(hostRecyclerView, catchupIndex);
                    break;
                case MODE_CATCHUP_GROUP:
                    focusIndex = 0;
                    if (this.selectedCatchupGroup != null) {
                        // indexOf finds the group by equals; a group no longer in the list leaves
                        // focus on position 0.
                        final int index = this.catchupGroups.indexOf(this.selectedCatchupGroup);
                        if (index >= 0) {
                            focusIndex = index;
                        }
                    }
                    TryFocusPositionInRecyclerViewRunnable.scrollToElementAndFocus(hostRecyclerView, focusIndex);
                    break;
            }
            return;
        }

        // The new selection is stored before the update method runs, because each update method
        // reads these fields rather than its arguments.
        this.mode = mode;
        this.selectedCatchupGroup = selectedCatchupGroup;
        this.selectedDayPointerIndex = selectedDayPointerIndex;

        switch (this.mode) {
            case MODE_CATCHUP_GROUP:
                updateModeCatchupGroups(hostRecyclerView, forceRequest);
                break;
            case MODE_CATCHUP_DAYS:
                // A group id of -1 turns off the group filter in the update methods, which only
                // compare ids greater than 0.
                updateModeCatchupsDays(hostRecyclerView, -1, forceRequest);
                break;
            case MODE_CATCHUPS:
                updateModeCatchups(hostRecyclerView, -1, forceRequest, selectedCatchupId);
                break;
        }
    }

    public void updateModeCatchupGroups(final RecyclerView hostRecyclerView, final boolean forceRequest) {
        // The groups always come from the shared DataStore list, not from an argument.
        final ArrayList<CatchupGroup> newCatchupGroups = DataStore.getInst().catchupGroups;
        if (firstModeUpdate) {
            // On the first update the list swap, the mode and the full refresh all run together in
            // one posted runnable, so the adapter never reports the new count against the old
            // mode.
            hostRecyclerView.post(() -> {
                catchupGroups = newCatchupGroups;
                mode = MODE_CATCHUP_GROUP;
                notifyDataSetChanged();
            });
            if (forceRequest) {
                final int focusIndex;
                if (selectedCatchupGroup != null) {
                    final int index = newCatchupGroups.indexOf(selectedCatchupGroup);
                    focusIndex = index >= 0 ? index : 0;
                } else {
                    focusIndex = 0;
                }
                hostRecyclerView.post(() ->
                    TryFocusPositionInRecyclerViewRunnable.scrollToElementAndFocus(hostRecyclerView, focusIndex));
            }
        } else {
            // Later updates compute the diff on the calling thread against the current list, then
            // swap the list and dispatch the changes together on the RecyclerView's queue.
            final StandardDiffUtilsCallback diffCallback = new StandardDiffUtilsCallback(catchupGroups, newCatchupGroups);
            final DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(diffCallback);
            hostRecyclerView.post(() -> {
                catchupGroups = newCatchupGroups;
                diffResult.dispatchUpdatesTo(this);
            });
        }
        // Posted after the swap above, so the row handler learns whether the new group list is
        // empty only once the adapter holds it.
        hostRecyclerView.post(() -> {
            final boolean hasContent = !catchupGroups.isEmpty();
            ((AbstractActionRowHandler) this.rowHandler).setRowContent(hasContent);
        });
        // Cleared at once rather than in a posted runnable, so a second call made before the posts
        // run already takes the diff path.
        firstModeUpdate = false;
    }

    public void updateModeCatchups(final RecyclerView hostRecyclerView, final int catchupGroupId,
                                    final boolean forceRequest, final long selectedCatchupId) {
        final CatchupGroup currentCatchupGroup = selectedCatchupGroup;
        final Integer currentDayPointerIndex = selectedDayPointerIndex;
        // Without a selected group there is nothing to list, so the adapter falls back to groups
        // mode with a forced focus request.
        if (currentCatchupGroup == null) {
            setMode(hostRecyclerView, MODE_CATCHUP_GROUP, null, null, true, -1L);
            return;
        }
        // A positive group id that doesn't match the selected group means the update is for
        // another group and is ignored.
        if (catchupGroupId > 0 && currentCatchupGroup.catchupGroupId != catchupGroupId) {
            return;
        }
        // A group with no chosen day falls back to days mode for that group.
        if (currentDayPointerIndex == null) {
            setMode(hostRecyclerView, MODE_CATCHUP_DAYS, currentCatchupGroup, null, true, -1L);
            return;
        }
        final ArrayList<Catchup> newCatchups;
        final int dayPointerIndex = currentDayPointerIndex;
        // Null catchups are skipped, so the new list can be shorter than the count reported for
        // that day.
        final int todayCatchupCount = currentCatchupGroup.getCatchupsCountForDay(dayPointerIndex);
        newCatchups = new ArrayList<>(todayCatchupCount);
        for(int catchupIndex = 0; catchupIndex < todayCatchupCount; catchupIndex = catchupIndex + 1) {
            final Catchup catchup = currentCatchupGroup.getCatchup(dayPointerIndex, catchupIndex);
            if (catchup != null) {
                newCatchups.add(catchup);
            }
        }
        if (firstModeUpdate) {
            // Here the list and mode are replaced at once and only the refresh is posted, unlike
            // groups mode, which swaps inside the posted runnable.
            catchups = newCatchups;
            mode = MODE_CATCHUPS;
            hostRecyclerView.post(this::notifyDataSetChanged);
            if (forceRequest) {
                // Same focus rule as in setMode: position 1 with no match, otherwise the matched
                // catchup's index plus 2.
                int catchupIndex = 1;
                if (selectedCatchupId > 0) {
                    for(int c = 0; c < newCatchups.size(); c++) {
                        Catchup catchup = newCatchups.get(c);
                        if (catchup.catchupId == selectedCatchupId) {
                            catchupIndex = c + 2;
                        }
                    }
                }
                int finalCatchupIndex = catchupIndex;
                hostRecyclerView.post(() ->
                    TryFocusPositionInRecyclerViewRunnable.scrollToElementAndFocus(hostRecyclerView, finalCatchupIndex));
            }
        } else {
            // The diff compares the current catchups with the new list before the field is
            // replaced.
            final StandardDiffUtilsCallback diffCallback = new StandardDiffUtilsCallback(catchups, newCatchups);
            final DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(diffCallback);
            catchups = newCatchups;
            // The catchups follow the group and day header rows.
            hostRecyclerView.post(() -> diffResult.dispatchUpdatesTo(new OffsetListUpdateCallback(this, 2)));
        }

        firstModeUpdate = false;
    }

    public void updateModeCatchupsDays(final RecyclerView hostRecyclerView, final int catchupGroupId,
                                        final boolean forceRequest) {
        // The selection is read once into a local so the checks and the day list below all refer
        // to the same group.
        final CatchupGroup checkedCatchupGroup = selectedCatchupGroup;
        if (checkedCatchupGroup == null) {
            setMode(hostRecyclerView, MODE_CATCHUP_GROUP, null, null, true, -1);
            return;
        }
        if (catchupGroupId > 0 && checkedCatchupGroup.catchupGroupId != catchupGroupId) {
            return;
        }
        final ArrayList<Integer> newDays = checkedCatchupGroup.dayPointers;
        if (firstModeUpdate) {
            this.dayPointers.clear();
            this.dayPointers.addAll(newDays);
            mode = MODE_CATCHUP_DAYS;
            hostRecyclerView.post(this::notifyDataSetChanged);
            if (forceRequest) {
                final boolean hasDays = !newDays.isEmpty();
                // With days, position 1 is the default focus, and with none, the group header at
                // 0; a chosen day index overrides both, for example day index 2 gives position 3.
                final int[] focusIndex = {hasDays ? 1 : 0};
                focusIndex[0] = selectedDayPointerIndex != null ? selectedDayPointerIndex + 1 : focusIndex[0];
                hostRecyclerView.post(() ->
                    TryFocusPositionInRecyclerViewRunnable.scrollToElementAndFocus(hostRecyclerView, focusIndex[0]));
            }
        } else {
            // The diff is computed before dayPointers is cleared and refilled, because the refill
            // happens on the calling thread while the dispatch is posted.
            final StandardDiffUtilsCallback diffCallback = new StandardDiffUtilsCallback(this, newDays);
            final DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(diffCallback);
            this.dayPointers.clear();
            this.dayPointers.addAll(newDays);
            // The days follow the group header row.
            hostRecyclerView.post(() -> diffResult.dispatchUpdatesTo(new OffsetListUpdateCallback(this, 1)));
            if (forceRequest) {
                final int updateIndex;
                final boolean hasDays = !newDays.isEmpty();
                final int fialUpdateIndex;
                updateIndex = hasDays ? 1 : 0;
                fialUpdateIndex = selectedDayPointerIndex != null ? selectedDayPointerIndex + 1 : updateIndex;
                // Focus the nearest laid out cell at or before the wanted position
                hostRecyclerView.postDelayed(() -> {
                    ViewHolder viewHolder = null;
                    int holderPosition = fialUpdateIndex;
                    // Walks back from the wanted position until a laid-out holder is found: if 5
                    // and 4 are not laid out, position 3 gets focus; if none down to 0 is found,
                    // nothing is focused.
                    while (viewHolder == null && holderPosition >= 0) {
                        viewHolder = hostRecyclerView.findViewHolderForLayoutPosition(holderPosition--);
                    }
                    if (viewHolder != null) {
                        MainActivity.tryToFocusView(viewHolder.itemView);
                    }
                }, 100);
            }
        }
        firstModeUpdate = false;
    }

    /**
     * Clicks on group cells: from groups mode it opens the clicked group's days, and from the
     * header row it refocuses the first day.
     */
    private class SelectActionClickListener implements View.OnClickListener {
        private final CatchupGroup catchupGroup;
        public SelectActionClickListener(final CatchupGroup catchupGroup) {
            this.catchupGroup = catchupGroup;
        }

        @Override
        public void onClick(final View view) {
            // The view tag must hold the cell's group holder; if that holder has since been bound
            // to another group, this listener is out of date and does nothing.
            final CatchupGroupCellViewHolder catchupGroupCellViewHolder = (CatchupGroupCellViewHolder) view.getTag();
            if (catchupGroup != catchupGroupCellViewHolder.catchupGroup) {
                Log.e("CGActionsAdapter", "Click event of a CatchupGroup cell and it isn't the latest bound one");
                return;
            }
            // A group without days has nothing to open, so it only shows a long toast.
            if (catchupGroup.dayPointers.isEmpty()) {
                Toast.makeText(view.getContext(), R.string.catchup_no_events, Toast.LENGTH_LONG).show();
            } else {
                // Opens days mode with no day chosen and a forced request, so the first day gets
                // focus; clicking the header of a group already open in days mode hits setMode's
                // focus-only path.
                setMode(((AdvertActionRow) rowHandler).rvElements, MODE_CATCHUP_DAYS, catchupGroup, null, true, -1);
            }
        }
    }

    /**
     * Clicks on catchup cells hand the holder to ToolbarClickListener with action code 12.
     */
    private class SelectCatchupClickListener implements View.OnClickListener {
        private final CatchupCellViewHolder catchupViewHolder;

        public SelectCatchupClickListener(final CatchupCellViewHolder catchupViewHolder) {
            this.catchupViewHolder = catchupViewHolder;
        }

        @Override
        public void onClick(final View view) {
            // Reads the holder's current catchup at click time rather than one captured at bind
            // time, so a holder that lost its catchup ignores the click.
            if (catchupViewHolder.catchup == null) {
                Log.e("CGActionsAdapter", "Click event of a Catchup but its attached one is null");
                return;
            }
            new ToolbarClickListener(catchupViewHolder, 12).onClick(view);
        }
    }
}
