/*
 * Builds and serves the data for a two-dimensional TV guide grid shown in a RecyclerView.
 * fillLayoutManager rebuilds every cell into update buffers: header, footer, timeline with now
 * line, one service header per channel row, and event and filler cells. It hands each cell's
 * layout params to the RelativeScrollLayoutManager, then swaps the buffers in. The adapter
 * callbacks read the swapped elements array to pick and bind view holders by viewType. The
 * remote-control navigation methods use elementsRowsMap, on-screen rectangles and a shared
 * horizontal focus range, so that up and down moves land on the cell at the same time.
 */
package com.soldatec.android.streaming.activity.actions.epg;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.Log;
import android.util.LongSparseArray;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.util.SparseLongArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldatec.android.streaming.activity.actions.ToolbarClickListener;
import androidx.recyclerview.widget.RecyclerView;

import com.bromteck.lotos.plus.android.streaming.R;
import com.soldatec.android.streaming.activity.actions.ActionRowRunnable;
import com.soldatec.android.streaming.data.source.EpgEventsRepository;
import com.soldatec.android.streaming.data.source.local.EpgEventsLocalDataSource;
import com.soldatec.android.streaming.data.source.remote.EpgEventsRemoteDataSource;
import com.soldatec.android.streaming.MainApplication;
import com.soldatec.android.streaming.Utils;
import com.soldatec.android.streaming.activity.MainActivity;
import com.soldatec.android.streaming.activity.MainFragment;
import com.soldatec.android.streaming.activity.actions.ActionListFragment;
import com.soldatec.android.streaming.activity.actions.TryFocusPositionInRecyclerViewRunnable;
import com.soldatec.android.streaming.data.DataStore;
import com.soldatec.android.streaming.data.EpgEvent;
import com.soldatec.android.streaming.data.EpgStream;
import com.soldatec.android.streaming.data.ILiveVideo;
import com.soldatec.android.streaming.data.source.local.EpgDatabase;
import com.soldatec.android.streaming.dialog.LoginDialog$$ExternalSyntheticLambda0;
import com.soldatec.android.streaming.dialog.KeyEventHandler;
import com.soldatec.android.streaming.notifications.NotificationCenter;
import com.soldatec.android.streaming.notifications.NotificationType;
import com.soldatec.android.streaming.notifications.datatypes.ShowInfoData;
import com.soldatec.android.streaming.settings.ClientConfigSettings;
import com.soldatec.android.streaming.util.AppExecutors;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

/**
 * A plain adapter keyed by position: every adapter position is a key in elements, and positions
 * run from 0 without gaps because each add method raises positionCounter once per element.
 */
public final class EpgGridAdapter extends RecyclerView.Adapter {

    static final String TAG = "EpgGridAdapter";

    /**
     * Used for resources, context, on-screen rectangles and scrolling, and as the target for
     * posted runnables.
     */
    public final RecyclerView rvEpgGrid;
    /**
     * The pixel defaults below are replaced in the constructor from dimension resources.
     * nowLineHeightPx is instead computed in fillLayoutManager from the row count.
     */
    public int footerHeightPx = 0;
    public int headerHeightPx = 0;
    public int timelineHeightPx = 60;
    public int serviceRowHeightPx = 68;
    public int serviceRowHeaderWidth = 495;
    public int nowLineWidthPx = 2;
    public int nowLineHeightPx = 0;
    public int minuteWidthPx = 8;
    public int leftMarginPx = 0;
    public int topMarginPx = 0;
    /**
     * Marks that the five screen positions below have been computed by setupEpgPositions. They are
     * filled lazily, once, on the first centering or horizontal focus move, and are -1 before
     * that.
     */
    public boolean epgPositionsSettedUp = false;
    public int epgGridAdapterLeftThreshold = -1;
    public int epgGridAdapterLeft = -1;
    public int epgGridAdapterRightThreshold = -1;
    public int epgGridAdapterRight = -1;
    public int epgGridAdapterTopMiddle = -1;
    /**
     * Horizontal on-screen range (focusRangeLeft and focusRangeRight) that updateUpDownFocusState
     * narrows and focusFindView matches against. Both start at 0.
     */
    public int focusRangeLeft;
    public int focusRangeRight;
    /**
     * Scratch rectangle reused by updateUpDownFocusState for the grid rect and then the focus
     * rect.
     */
    public final Rect tempRect = new Rect(); // for internal calculation
    /**
     * Converted to pixels in updateUpDownFocusState: at 8 px per minute, 15 minutes is 120 px kept
     * free at the grid's right edge.
     */
    public final long FOCUS_AREA_RIGHT_MARGIN_MILLIS =
            TimeUnit.MINUTES.toMillis(15); // right margin of the up/down focus area
    /**
     * Formatted into the timeline corner label, both in onBindViewHolder and by
     * EpgGridAdapterRunnable.
     */
    public Calendar currentScrollCalendar;

    /**
     * Its listener (a MainFragment) receives the focus when the user moves up from the first row.
     */
    public ActionListFragment listener;

    // elements array is filled in fillLayoutManager
    public volatile SparseArray<ElementData> elements = new SparseArray<>();
    /**
     * Holds the ILiveVideo rows of the last finished rebuild. When it is empty,
     * scrollToCurrentElementAndFocus fires an info notification.
     */
    public ArrayList streamsAndServices = new ArrayList<>();

    // Update-Arrays: fill those up and swap when all data is collected for the new view
    public ArrayList streamsAndServicesUpdate = new ArrayList<>();
    public volatile SparseArray<ElementData> elementsUpdate = new SparseArray<>();

    /**
     * Maps a stream's unique id to the position of its first cell after the row header, and
     * elementsByEventId maps an event id to its cell's position. Both are replaced by new objects
     * on each rebuild rather than cleared.
     */
    public volatile LongSparseArray elementsByStreamId = new LongSparseArray();
    public volatile LongSparseArray elementsByEventId = new LongSparseArray();

    /**
     * Time origin of the grid, where x = leftMarginPx + serviceRowHeaderWidth. It is reset in
     * fillLayoutManager to now minus epgDaysBack days, and addTimeline then rounds it down to the
     * half hour.
     */
    public Calendar firstIntervalStart = Calendar.getInstance();
    public int positionCounter = 0; // this is the counter that we use to determine all position indexes of all generated elements
    public int rowCounter = 0; // this is the counter of all stream and services-rows (the index of each stream and service row is the row index and not the position)

    /**
     * Drives the row header highlight through setSelectedEvent. onBindViewHolder compares rebound
     * cells against it to restore the focus.
     */
    public volatile EpgGridEvent selectedEvent = null;
    public volatile EpgGridEvent lastSelectedEvent = null;
    /**
     * Maps the adapter position of each event or filler cell to its row (1 and up). Header,
     * footer, timeline and service header cells are not in it. focusFindView walks it in key
     * order.
     */
    public SparseIntArray elementsRowsMap = new SparseIntArray();
    public final SparseIntArray elementsRowsMapUpdate = new SparseIntArray();
    /**
     * Filled in addServices with row number as key. On each rebuild its entries are overwritten
     * rather than cleared.
     */
    public final SparseLongArray servicesRowsMap = new SparseLongArray(); // key: is row-number! value: unique id of stream/service

    /**
     * Set when the timeline corner cell (linkedObject -1) is bound and cleared at the start of
     * each rebuild, so EpgGridAdapterRunnable only relabels a holder that is currently bound.
     */
    public EpgGridTimelineViewHolder epgGridTimelineHeaderViewHolder = null;

    /**
     * Loop flag of the refresh loop in EpgGridAdapterRunnable: setting it to true while the loop
     * sleeps makes it rebuild once more.
     */
    public volatile boolean refreshRequested = false;

    /**
     * Refreshed in addTimeline and once per row in addServices. onBindViewHolder uses it to decide
     * whether an event is past.
     */
    public long nowTime = Calendar.getInstance().getTimeInMillis();
    public Thread epgRefreshThread;

    public final RelativeScrollLayoutManager layoutManager;
    public final boolean useEpgFontSizeV2;

    /**
     * The dimensions are read before the big-size scaling, so scaling applies to resource values.
     * The repository singleton is created here only if none exists yet.
     */
    public EpgGridAdapter(RelativeScrollLayoutManager layoutManager, RecyclerView rvEpgGrid) {
        this.layoutManager = layoutManager;
        this.rvEpgGrid = rvEpgGrid;
        // Positions are renumbered on every rebuild, so no stable ids are reported.
        setHasStableIds(false);

        footerHeightPx = (int) rvEpgGrid.getResources().getDimension(R.dimen.epg_grid_footer_height);
        headerHeightPx = (int) rvEpgGrid.getResources().getDimension(R.dimen.epg_grid_header_height);
        timelineHeightPx = (int) rvEpgGrid.getResources().getDimension(R.dimen.epg_grid_timeline_height);
        serviceRowHeightPx = (int) rvEpgGrid.getResources().getDimension(R.dimen.epg_grid_service_row_height);
        serviceRowHeaderWidth = (int) rvEpgGrid.getResources().getDimension(R.dimen.epg_grid_service_row_header_width);
        float currentNextWidth = rvEpgGrid.getResources().getDimension(R.dimen.epg_grid_current_next_width);
        minuteWidthPx = (int) rvEpgGrid.getResources().getDimension(R.dimen.epg_grid_minute_width);
        nowLineWidthPx = (int) rvEpgGrid.getResources().getDimension(R.dimen.epg_grid_now_line_width);
        leftMarginPx = (int) rvEpgGrid.getResources().getDimension(R.dimen.epg_grid_margin_left);
        topMarginPx = (int) rvEpgGrid.getResources().getDimension(R.dimen.epg_grid_margin_top);

        // Big EPG size scales row height and minute width by 1.5, truncated to int: 68 becomes
        // 102, 8 becomes 12, 7 becomes 10.
        if (ClientConfigSettings.getInstance().epgSizeBig) {
            serviceRowHeightPx = (int) (1.5 * serviceRowHeightPx);
            minuteWidthPx = (int) (1.5 * minuteWidthPx);
        }

        currentScrollCalendar = Calendar.getInstance();

        EpgDatabase epgDatabase = EpgDatabase.getInstance(rvEpgGrid.getContext());
        EpgEventsRemoteDataSource splitter = EpgEventsRemoteDataSource.getInstance(rvEpgGrid.getContext());
        EpgEventsLocalDataSource epgRepository = EpgEventsLocalDataSource.getInstance(new AppExecutors(), epgDatabase.epgEventsDao());
        // A later adapter instance reuses the first repository, including the data sources it was
        // built with.
        if (EpgEventsRepository.INSTANCE == null) {
            EpgEventsRepository.INSTANCE = new EpgEventsRepository(splitter, epgRepository);
        }

        // Passed to each event view holder; true on every device that isn't mobile.
        useEpgFontSizeV2 = !MainApplication.isMobile(rvEpgGrid.getContext());
    }

    @Override
    public final int getItemViewType(int position) {
        // A missing entry falls back to type 0 (event layout) so the RecyclerView can still create
        // a holder.
        ElementData data = elements.get(position);
        if (data == null) {
            Log.e(TAG, "Element data for element in position: " + position + " is null. Assuming type 0 to continue");
            return 0;
        }
        return data.viewType;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (inflater == null) {
            throw new AssertionError("Inflater is null");
        }
        switch (viewType) {
            case 1:
                View view = inflater.inflate(R.layout.epg_grid_service_row_header, parent, false);
                holder = new EpgGridServiceViewHolder(view);
                break;
            case 2: // header
                view = inflater.inflate(R.layout.epg_grid_header, parent, false);
                holder = new EpgGridHeaderViewHolder(view);
                TextView tvEpgGridCellLabel = view.findViewById(R.id.tvEpgGridCellLabel);
                break;
            case 3: // footer
                view = inflater.inflate(R.layout.epg_grid_footer, parent, false);
                holder = new EpgGridFooterViewHolder(view);
                tvEpgGridCellLabel = view.findViewById(R.id.tvEpgGridCellLabel);
                break;
            case 4: // timeline
                view = inflater.inflate(R.layout.epg_grid_timeline, parent, false);
                holder = new EpgGridTimelineViewHolder(view);
                break;
            case 5: // now_line
                view = inflater.inflate(R.layout.epg_grid_now_line, parent, false);
                holder = new EpgGridNowLineViewHolder(view);
                ImageView ivNowLine = view.findViewById(R.id.ivNowLine);
                break;
            case 0: // EPG events
            default:
                view = inflater.inflate(R.layout.epg_grid_event, parent, false);
                holder = new EpgGridEventViewHolder(this, (RecyclerView) parent, view, useEpgFontSizeV2);
        }
        return holder;
    }

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder h, final int position) {
        // Dispatch below is by holder class, not by view type. A missing entry returns early and
        // leaves the holder showing whatever it last displayed.
        final ElementData data = elements.get(position);
        if (data == null) {
            Log.e(TAG, "Data for view holder " + h.toString() + " in position " + position + " is null");
            return;
        }

        if (h instanceof EpgGridEventViewHolder) {
            EpgGridEventViewHolder holder = (EpgGridEventViewHolder) h;
            holder.data = data;
            Object linkedObject = data.linkedObject;
            // A null or non-EpgGridEvent linked object only sets the label. The background,
            // catchup indicator and listeners are left as a recycled holder had them.
            if (linkedObject == null) {
                holder.tvLabel.setText(R.string.noEventData);
            } else if (!(linkedObject instanceof EpgGridEvent)) {
                Log.e("EpgGridEventViewHolder", "Expected EpgGridEvent but got " + linkedObject.getClass().getName());
                holder.tvLabel.setText(R.string.noEventData);
            } else {
                holder.event = (EpgGridEvent) linkedObject;
                boolean recorded;
                boolean scheduled;
                boolean past;
                boolean hasCatchup;
                // A negative eventId marks a cell without EPG data: it is never past, recorded,
                // scheduled or catchup, so it gets the default background.
                if (holder.event.eventId < 0) {
                    // no EPG data for this cell
                    holder.tvLabel.setText(R.string.noEventData);
                    recorded = false;
                    scheduled = false;
                    past = false;
                    hasCatchup = false;
                } else {
                    EpgGridEvent selected = holder.adapter.selectedEvent;
                    // Compares against nowTime from the last rebuild, not the current clock, so an
                    // event ending after that rebuild still counts as not past.
                    past = holder.event.eventEndTime < nowTime;
                    hasCatchup = holder.event.catchupId > 0;
                    // EpgGridEvent objects are recreated on every rebuild, so the selection is
                    // matched by stream unique id, event id and current flag instead of identity.
                    // Focus is only restored while the grid itself holds the focus.
                    if (holder.recyclerView.hasFocus() && selected != null
                            && selected.streamOrService.getUniqueId() == holder.event.streamOrService.getUniqueId()
                            && selected.eventId == holder.event.eventId
                            && selected.isCurrentEvent == holder.event.isCurrentEvent) {
                        // restore the focus on the selected event
                        MainActivity.tryToFocusView(holder.epgEventFocusLayout);
                        holder.recyclerView.smoothScrollToPosition(data.position - 1);
                    }
                    String title = holder.event.title;
                    if (title != null) {
                        holder.tvLabel.setText(title);
                    } else {
                        holder.tvLabel.setText(R.string.epgEventDetails_noInformation);
                    }
                    recorded = holder.event.isRecorded;
                    scheduled = holder.event.isScheduled;
                }

                // Background priority is recorded, then scheduled, then past-with-catchup, then
                // default. For example, a past recorded event with catchup gets the recorded
                // background but still shows the catchup indicator below.
                if (recorded) {
                    holder.epgEventFocusLayout.setBackgroundResource(R.drawable.highlight_background_epg_event_recorded);
                } else if (scheduled) {
                    holder.epgEventFocusLayout.setBackgroundResource(R.drawable.highlight_background_epg_event_scheduled);
                } else if (past && hasCatchup) {
                    holder.epgEventFocusLayout.setBackgroundResource(R.drawable.highlight_background_epg_event_catchup);
                } else {
                    holder.epgEventFocusLayout.setBackgroundResource(R.drawable.highlight_background_epg_event);
                }
                if (past && hasCatchup) {
                    holder.ivCatchupIndicator.setVisibility(View.VISIBLE);
                } else {
                    holder.ivCatchupIndicator.setVisibility(View.GONE);
                }
                // Listeners are set again on every bind so they always refer to the holder now
                // bound.
                holder.epgEventFocusLayout.setOnClickListener(new ToolbarClickListener(holder, 15));
                holder.epgEventFocusLayout.setOnKeyListener(new KeyEventHandler(holder, 2));
            }
        } else if (h instanceof EpgGridHeaderViewHolder) {
            // Header and footer have nothing to bind; their layouts are static.
            EpgGridHeaderViewHolder holder = (EpgGridHeaderViewHolder) h;
        } else if (h instanceof EpgGridFooterViewHolder) {
            EpgGridFooterViewHolder holder = (EpgGridFooterViewHolder) h;
        } else if (h instanceof EpgGridTimelineViewHolder) {
            EpgGridTimelineViewHolder holder = (EpgGridTimelineViewHolder) h;
            // Timeline cells carry a Long: -1 marks the corner cell above the service headers, and
            // any other value is the interval start in epoch milliseconds.
            if (data.linkedObject == null) {
                Log.e(TAG, "Time line has no linked object");
            }  else if ((int) ((Long)data.linkedObject).longValue() == -1) {
                EpgGridAdapter.this.epgGridTimelineHeaderViewHolder = holder;
                String formattedDate = Utils.getDayFormatted(rvEpgGrid.getContext(), currentScrollCalendar);
                if (formattedDate != null && !formattedDate.equals("")) {
                    epgGridTimelineHeaderViewHolder.tvLabel.setText(formattedDate);
                    epgGridTimelineHeaderViewHolder.tvLabel.setTypeface(null, Typeface.NORMAL);
                } else {
                    // show the guide title when no date is available
                    epgGridTimelineHeaderViewHolder.tvLabel.setText(R.string.tvguide);
                    epgGridTimelineHeaderViewHolder.tvLabel.setTypeface(null, Typeface.BOLD);
                }
            } else if (data.linkedObject != null) {
                // half-hour timeline cell
                Date date = new Date((Long) data.linkedObject);
                Calendar c = Calendar.getInstance();
                c.setTime(date);
                int hour = c.get(Calendar.HOUR_OF_DAY);
                int minute = c.get(Calendar.MINUTE);
                String label = "";
                // Zero-padded HH:mm in the default time zone, e.g. 9:05 gives "09:05" and 14:30
                // gives "14:30".
                label += (hour < 10 ? "0" + hour : hour) + ":";
                label += minute < 10 ? "0" + minute : minute;
                holder.tvLabel.setText(label);
            }
        } else if (h instanceof EpgGridServiceViewHolder) {
            EpgGridServiceViewHolder holder = (EpgGridServiceViewHolder) h;
            // Service header cells link to their ILiveVideo. Anything else leaves the holder
            // unbound.
            if (data.linkedObject instanceof ILiveVideo) {
                ILiveVideo stream = (ILiveVideo) data.linkedObject;
                holder.tvEpgServiceName.setText(stream.getName());
                holder.tvEpgServiceNumber.setText(String.format(Locale.getDefault(), "%d", stream.getLcn()));

                String imgUrl = stream.getImgUrl();
                Utils.loadImageIntoImageView(holder.itemView.getContext(), holder.ivEpgServiceLogo, imgUrl, null, R.drawable.default_logo_services, 3);

                String backgroundColorString = stream.getBackgroundColorString();
                try {
                    // Fully transparent "#00000000" is replaced by the normal row background
                    // colour. Any other string is parsed, and an unparsable one throws
                    // IllegalArgumentException, which is logged and leaves the previous
                    // background.
                    holder.ivEpgServiceLogo.setBackgroundColor("#00000000".equals(backgroundColorString) ? holder.itemView.getResources().getColor(R.color.epg_grid_service_row_header_background_normal, null) : Color.parseColor(backgroundColorString));
                } catch (IllegalArgumentException e) {
                    Log.e("EpgGridServiceViewHolde", "IllegalArgumentException when setting color backgroundColor: " + backgroundColorString);
                }

                EpgGridEvent selected = selectedEvent;
                // Row highlight compares the stream by reference with the selected event's stream.
                holder.setRowSelected(selected != null && selected.streamOrService == stream);
                // Registers the holder on the stream so setSelectedEvent can reach it later.
                // fillLayoutManager clears these links before each rebuild.
                stream.setEpgGridServiceViewHolder(holder);
            }
        }
    }

    @Override
    public final int getItemCount() {
        // Counts the swapped elements array, not elementsUpdate, so a rebuild in progress does not
        // change the count.
        return elements.size();
    }

    /**
     * create the view (minute width, height and margins of the EPG grid elements)
     */
    public final void addHeader() {
        Context c = rvEpgGrid.getContext();
        // rowCounter is still 0 here, as it is for the footer, timeline and now line, so none of
        // these appear in any row.
        elementsUpdate.put(positionCounter, new ElementData(
                rowCounter,
                positionCounter,
                2, // type 2 = header
                null,
                new RelativeScrollLayoutManager.LayoutParams(1, leftMarginPx, topMarginPx, 20, -1, headerHeightPx, false, false)
        ));
        // Each add method raises positionCounter right after storing, which keeps positions
        // contiguous.
        positionCounter++;
    }

    public final void addFooter() {
        Context c = rvEpgGrid.getContext();
        // Written to the same elementsUpdate buffer after the header; its y is the negative footer
        // height.
        elementsUpdate.put(positionCounter, new ElementData(
                rowCounter,
                positionCounter,
                3, // type 3 = footer
                null,
                new RelativeScrollLayoutManager.LayoutParams(3, leftMarginPx, -footerHeightPx, 20, -1, footerHeightPx, false, false)
        ));
        positionCounter++;

        layoutManager.overscrollY = footerHeightPx;
    }

    public final void addTimeline() {
        Context c = rvEpgGrid.getContext();
        // Corner cell above the service header column, as wide as serviceRowHeaderWidth, with
        // linkedObject -1 so binding shows the date instead of a time.
        elementsUpdate.put(positionCounter, new ElementData(
                rowCounter,
                positionCounter,
                4, // type 4 = timeline header
                -1L,
                new RelativeScrollLayoutManager.LayoutParams(1, leftMarginPx, topMarginPx + headerHeightPx, 20, serviceRowHeaderWidth, timelineHeightPx, false, false)
        ));
        positionCounter++;

        // Refreshed so the now line below is placed at the current time.
        nowTime = Calendar.getInstance().getTimeInMillis();
        final int minuteIntervalCount = 30;

        // round the grid start down to the last full or half hour
        if (firstIntervalStart.get(Calendar.MINUTE) < minuteIntervalCount) {
            firstIntervalStart.set(Calendar.MINUTE, 0);
        } else {
            firstIntervalStart.set(Calendar.MINUTE, minuteIntervalCount);
        }
        firstIntervalStart.set(Calendar.SECOND, 0);
        long startRaw = firstIntervalStart.getTimeInMillis();

        // one timeline cell per half hour up to the end of the EPG range
        long endRaw = new Date().getTime();
        // Number of half-hour cells from the grid start to now plus epgDaysAhead days, plus one.
        // With start 14:30, now 14:47 and 7 days ahead: (17 + 10080) minutes / 30 = 336, plus 1
        // gives 337 cells.
        int epgArrLen = (int) ((endRaw + ClientConfigSettings.getInstance().epgDaysAhead * 86400000 - startRaw) / TimeUnit.MINUTES.toMillis(minuteIntervalCount) + 1);

        // now line
        elementsUpdate.put(positionCounter, new ElementData(
                rowCounter,
                positionCounter,
                5, // type 5 = now line
                null,
                new RelativeScrollLayoutManager.LayoutParams(1, (int) ((nowTime - startRaw) / 60000 * minuteWidthPx + leftMarginPx + serviceRowHeaderWidth), 0, 10, nowLineWidthPx, nowLineHeightPx, true, false)
        ));
        positionCounter++;

        int timelineX = leftMarginPx + serviceRowHeaderWidth;
        // Each cell is 30 minutes wide (240 px at 8 px per minute). Its label time is startRaw
        // plus i half hours, and timelineX advances by the same width, so labels and cell
        // positions stay aligned.
        for (int i = 0; i < epgArrLen; i++) {
            int timelineWidth = minuteIntervalCount * minuteWidthPx;
            elementsUpdate.put(positionCounter, new ElementData(
                    rowCounter,
                    positionCounter,
                    4, // type 4 = timeline header
                    minuteIntervalCount * 60000 * i + startRaw,
                    new RelativeScrollLayoutManager.LayoutParams(1, timelineX, topMarginPx + headerHeightPx, 10, timelineWidth, timelineHeightPx, true, false)
            ));
            timelineX += timelineWidth;
            positionCounter++;
        }

        // Tells the layout manager how far the fixed header and timeline reach down.
        layoutManager.focusOffsetYPixels = headerHeightPx + timelineHeightPx;
    }

    public final void addServices() {
        int y = topMarginPx + headerHeightPx + timelineHeightPx;
        for (ILiveVideo streamOrService : (ArrayList<ILiveVideo>) streamsAndServicesUpdate) {
            // Raised before use, so rows are numbered from 1. Row 0 is what focusSearch treats as
            // above the grid.
            rowCounter++;
            elementsUpdate.put(positionCounter, new ElementData(
                    rowCounter,
                    positionCounter,
                    1, // type 1 = services info row
                    streamOrService,
                    new RelativeScrollLayoutManager.LayoutParams(1, leftMarginPx, y, 10, serviceRowHeaderWidth, serviceRowHeightPx, false, true)
            ));
            servicesRowsMap.put(rowCounter, streamOrService.getUniqueId());
            positionCounter++;

            int epgStreamId = streamOrService.getEpgStreamId();
            EpgStream stream = DataStore.getInst().getEpgStream(rvEpgGrid.getContext(), epgStreamId);
            boolean currentPositionSet = false; // help variable whether found current position of current element

            nowTime = Calendar.getInstance().getTimeInMillis();
            // The current event is compared by reference below to mark its cell as current.
            EpgEvent current = stream != null ? stream.getEventRelativeToCurrent(0) : null;
            EpgEvent next = stream != null ? stream.getEventRelativeToCurrent(1) : null;

            // with no past days the row's first element is the default current position
            if (ClientConfigSettings.getInstance().epgDaysBack == 0) {
                streamOrService.setCurrentEventEpgPosition(positionCounter);
                currentPositionSet = true;
            }

            // positionCounter already points past the service header, so this maps to the row's
            // first event or filler cell.
            elementsByStreamId.put(streamOrService.getUniqueId(), positionCounter);
            int x = leftMarginPx + serviceRowHeaderWidth; // next element coordinates

            Date firstIntervalStartDate = firstIntervalStart.getTime();
            if (firstIntervalStartDate == null) {
                throw new AssertionError("Date from calender is null");
            }

            long startRaw = firstIntervalStartDate.getTime();
            int daysBackHours = ClientConfigSettings.getInstance().epgDaysBack * 24;
            // Range end is days back plus days ahead after the start: 1 day back and 7 ahead give
            // 192 hours after startRaw.
            long endRaw = startRaw + (ClientConfigSettings.getInstance().epgDaysAhead * 24 + daysBackHours) * 3600000;

            // Tracks where the last placed cell ended. Fillers start here, so with no events the
            // whole row is fillers from startRaw.
            long currentStart = startRaw;

            if (stream != null) {
                // Events that end before the grid start are skipped. A start before the grid start
                // is clipped so the cell begins at x.
                for (final EpgEvent event : stream.getEvents()) {
                    long eventEndTime = event.getEndCalendar().getTimeInMillis();
                    if (eventEndTime < startRaw) {
                        // event is long before range, no further consideration
                        continue;
                    }

                    long eventStartTime = event.getStartCalendar().getTimeInMillis();

                    // clip times to be within time range
                    if (eventStartTime < startRaw) {
                        eventStartTime = startRaw;
                    }

                    // E.g. startRaw 14:30 and an event 15:00 to 16:00 give 30 and 90 minutes: left
                    // = x + 240 and width 480 at 8 px per minute.
                    int startMinutes = (int) (eventStartTime - startRaw) / 60000;
                    int endMinutes = (int) (eventEndTime - startRaw) / 60000;
                    int left = x + minuteWidthPx * startMinutes;
                    int elemWidth = (endMinutes - startMinutes) * minuteWidthPx;

                    // Each cell's EpgGridEvent carries its row's stream, the event and whether it
                    // is the stream's current event.
                    elementsUpdate.put(positionCounter, new ElementData(
                            rowCounter,
                            positionCounter,
                            0, // type 0 = EPG event
                            new EpgGridEvent(streamOrService, event, (event == current)),
                            new RelativeScrollLayoutManager.LayoutParams(1, left, y, 0, elemWidth, serviceRowHeightPx, true, true)
                    ));

                    // The current event always claims the current position, replacing any default.
                    if (event == current) {
                        streamOrService.setCurrentEventEpgPosition(positionCounter);
                        currentPositionSet = true;
                    }

                    // index from event id to adapter position
                    elementsByEventId.put(event.eventId, positionCounter);

                    // Cells of one row are stored at consecutive positions, which focusFindView
                    // depends on when it walks a row.
                    elementsRowsMapUpdate.put(positionCounter, rowCounter);

                    positionCounter++;
                    // Only the end of the last event counts, so fillers are added after the last
                    // event, not in gaps between events.
                    currentStart = eventEndTime;
                }
            }

            // create dummies filling the rest of the range
            final long dummyDuration = 60 * 60 * 1000; // 1hr
            boolean first = true;
            long dummyEnd;

            while (currentStart < endRaw) {
                // The first filler ends at the next full hour, or the hour after if more than 45
                // minutes are past. 14:20 gives 15:00, 14:50 gives 16:00, 15:00 gives 16:00. Every
                // later filler lasts one hour. The loop tests only the start, so the last filler
                // can run past endRaw.
                if (first) {
                    Calendar instance = Calendar.getInstance();
                    instance.setTimeInMillis(currentStart);
                    int minutes = instance.get(Calendar.MINUTE);

                    if (minutes > 45) {
                        instance.add(Calendar.HOUR, 1);
                    }
                    instance.add(Calendar.MINUTE, 60 - minutes);
                    instance.set(Calendar.MILLISECOND, 0);
                    instance.set(Calendar.SECOND, 0);

                    dummyEnd = instance.getTimeInMillis();
                } else {
                    dummyEnd = currentStart + dummyDuration;
                }
                first = false;

                int startMinutes = (int) (currentStart - startRaw) / 60000;
                int endMinutes = (int) (dummyEnd - startRaw) / 60000;
                int left = x + minuteWidthPx * startMinutes;
                int elemWidth = (endMinutes - startMinutes) * minuteWidthPx;

                elementsUpdate.put(positionCounter, new ElementData(
                        rowCounter,
                        positionCounter,
                        0, // type 0 = EPG event
                        new EpgGridEvent(streamOrService, null, false),
                        new RelativeScrollLayoutManager.LayoutParams(1, left, y, 0, elemWidth, serviceRowHeightPx, true, true)
                ));

                // A filler becomes the row's current position only if neither epgDaysBack == 0 nor
                // a current event already set one. Both bounds are inclusive, so when now lies on
                // a boundary the earlier filler wins.
                if (!currentPositionSet && currentStart <= nowTime && nowTime <= dummyEnd) {
                    streamOrService.setCurrentEventEpgPosition(positionCounter);
                    currentPositionSet = true;
                }

                elementsRowsMapUpdate.put(positionCounter, rowCounter);

                currentStart = dummyEnd;
                positionCounter++;
            }

            y += serviceRowHeightPx;
        }
        // Tells the layout manager how wide the fixed service header column is.
        layoutManager.focusOffsetXPixels = serviceRowHeaderWidth;
    }

    // synchronized so that only one thread at a time rebuilds the grid data
    synchronized void fillLayoutManager() {
        // Clears the selection, and with it the row header highlight, when the grid does not hold
        // the focus.
        if (!layoutManager.hasFocus()) {
            setSelectedEvent(null);
        }

        // A fresh buffer object, so the elements array read by the adapter callbacks stays intact
        // until the swap below.
        elementsUpdate = new SparseArray<>();
        positionCounter = 0;
        rowCounter = 0;
        elementsRowsMapUpdate.clear();
        epgGridTimelineHeaderViewHolder = null;

        // Read once per rebuild. The row count also fixes nowLineHeightPx, e.g. 60 px header, 60
        // px timeline and 10 rows of 68 px give 800 px.
        streamsAndServicesUpdate = DataStore.getInst().getStreamsAndServices(-2);
        int y = headerHeightPx + timelineHeightPx;
        nowLineHeightPx = y + streamsAndServicesUpdate.size() * serviceRowHeightPx;

        for (ILiveVideo liveStream : (ArrayList<ILiveVideo>) streamsAndServicesUpdate) {
            // reset until addServices sets the current position again
            liveStream.setCurrentEventEpgPosition(-1);
            liveStream.setEpgGridServiceViewHolder(null);
        }

        elementsByStreamId = new LongSparseArray();
        elementsByEventId = new LongSparseArray();

        // Now minus epgDaysBack days. addTimeline rounds it down to the half hour, and addServices
        // reads the rounded value.
        firstIntervalStart = Calendar.getInstance();
        firstIntervalStart.add(Calendar.HOUR, -ClientConfigSettings.getInstance().epgDaysBack * 24);

        // The order matters: each step continues positionCounter, addTimeline rounds
        // firstIntervalStart before addServices uses it, and rowCounter must stay 0 until
        // addServices.
        addHeader();

        addFooter();

        addTimeline();

        addServices();

        // The layout params are collected into fresh update maps through addLayoutParams, one
        // entry per element position.
        layoutManager.layoutParamsMapUpdate = new SparseArray<>();
        layoutManager.layoutParamsZYXSortedTreeMapUpdate = new TreeMap<>();
        for (int i = 0; i < elementsUpdate.size(); i++) {
            ElementData elementData = elementsUpdate.valueAt(i);
            if (elementData == null) {
                Log.e(TAG, "Element Data is null");
            } else {
                layoutManager.addLayoutParams(elementData.position, elementData.layoutParams);
            }
        }

        // Swap point: from here the adapter callbacks see the new rows and cells.
        streamsAndServices = streamsAndServicesUpdate;
        // Cloned because elementsRowsMapUpdate is a single final object that the next rebuild
        // clears.
        elementsRowsMap = elementsRowsMapUpdate.clone();
        elements = elementsUpdate;

        //Synchronize the EPG elements with the new ones...
        layoutManager.minScrollX = 0;
        // Both layout maps are switched together under the layout manager's mutex, so code holding
        // that lock sees a matching pair.
        synchronized (layoutManager.lpsMutex) {
            layoutManager.layoutParamsMap = layoutManager.layoutParamsMapUpdate;
            layoutManager.layoutParamsZYXSortedTreeMap = layoutManager.layoutParamsZYXSortedTreeMapUpdate;
        }

        // Posted to the grid view's message queue instead of run here.
        rvEpgGrid.post(new LoginDialog$$ExternalSyntheticLambda0(EpgGridAdapter.this, 5));
    }

    /**
     * horizontal scroll towards the given date, in whole half-hour columns
     *
     * @param date scroll to target horizontal position
     * @return horizontal difference to perform scroll
     */
    public final int calculateDxToCenterDate(Date date) {
        // The result is in whole half-hour column widths (240 px at 8 px per minute). sx = 500
        // gives 480. sx = -100 gives 0 and then -1 column, which is -240. An exact negative
        // multiple such as -480 also loses a column and gives -720.
        Calendar eventStartCal = Calendar.getInstance();
        eventStartCal.setTime(date);

        long gridStartTime = firstIntervalStart.getTimeInMillis();
        long dateTime = eventStartCal.getTimeInMillis();

        long diffMinutes = (dateTime - gridStartTime) / 60000;
        int startLeft = (int) (diffMinutes * minuteWidthPx);

        int sx = startLeft - layoutManager.scrolledX;

        int halfHourFullWidthCount = sx / (minuteWidthPx * 30);
        int remainderWidth = sx;
        if (remainderWidth < 0) {
            // left of current view
            halfHourFullWidthCount--;
        }

        return halfHourFullWidthCount * (minuteWidthPx * 30);
    }

    /**
     * scroll to position where row is in the middle
     *
     * @param currentFocusView relation anchor
     * @return vertical difference to perform scroll
     */
    public final int calculateDyToCenterRow(View currentFocusView) {
        // Positive results mean the view sits below the middle line and the grid scrolls down.
        Rect r = new Rect();
        currentFocusView.getGlobalVisibleRect(r);
        if (!epgPositionsSettedUp) {
            setupEpgPositions(currentFocusView);
        }

        return r.top - epgGridAdapterTopMiddle;
    }

    /**
     * Computes the screen positions used for scrolling. Needs to be done only once.
     */
    public final void setupEpgPositions(View currentFocusView) {
        // The middle line is chosen so a view of this height at epgGridAdapterTopMiddle is
        // centred: grid top 100 and height 700 with a 68 px view give 100 + 316 = 416. Later views
        // of other heights use the same value.
        Rect r = new Rect();
        currentFocusView.getGlobalVisibleRect(r);

        Rect epgGlobalRect = new Rect();
        rvEpgGrid.getGlobalVisibleRect(epgGlobalRect);

        int epgHeight = epgGlobalRect.height() - r.height();
        epgGridAdapterTopMiddle = epgGlobalRect.top + epgHeight / 2;
        epgGridAdapterLeft = epgGlobalRect.left + leftMarginPx + serviceRowHeaderWidth;
        epgGridAdapterRight = epgGlobalRect.right;
        // Horizontal scroll thresholds lie 5 minutes inside the left edge and 15 minutes inside
        // the right edge: 40 px and 120 px at 8 px per minute.
        epgGridAdapterLeftThreshold = epgGridAdapterLeft + minuteWidthPx * 5;
        epgGridAdapterRightThreshold = epgGridAdapterRight - minuteWidthPx * 15;

        epgPositionsSettedUp = true;
    }

    public final void scrollToCurrentElementAndFocus(final RecyclerView recyclerView, final int dataPositionInAdapter) {

        // If we have no data in the epgGrid
        if (streamsAndServices.isEmpty())
            NotificationCenter.fire(NotificationType.ShowInfo, EpgGridAdapter.this, new ShowInfoData(8));

        // A holder exists only if the position is laid out. Then the grid scrolls toward the
        // current time and centres the row before requesting focus; otherwise the retry runnable
        // takes over.
        RecyclerView.ViewHolder vh = recyclerView.findViewHolderForAdapterPosition(dataPositionInAdapter);
        if (vh != null) {
            int dx = calculateDxToCenterDate(Calendar.getInstance().getTime());
            int dy = calculateDyToCenterRow(vh.itemView);

            rvEpgGrid.scrollBy(dx, dy);
            vh.itemView.requestFocus();
        } else {
            // not laid out yet, try again later
            TryFocusPositionInRecyclerViewRunnable.scrollToElementAndFocus(recyclerView, dataPositionInAdapter);
        }
    }

    /**
     * Moves the focus from the current focus view in the given focus direction.
     *
     * @param row             row of the current focus
     * @param currentPosition adapter position of the current focus
     * @param currentKey      View.FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT or FOCUS_RIGHT
     * @param currentFocus    currentFocusView
     */
    public final void focusSearch(int row, int currentPosition, int currentKey, View currentFocus) {
        int dy, newRow;
        View epgEventFocusLayout;

        switch (currentKey) {
            case View.FOCUS_UP:
            case View.FOCUS_DOWN:
                switch (currentKey) {
                    case View.FOCUS_UP:
                        // Moving up from row 1 yields row 0, which hands the focus outside the
                        // grid. Moving down from the last row exceeds rowCounter and does nothing.
                        newRow = row - 1;
                        break;
                    default:
                        newRow = row + 1;
                        break;
                }

                // above the first row: hand the focus to the top content
                if (newRow == 0) {
                    if (listener != null) {
                        MainFragment mainFragment = listener.listener;
                        if (mainFragment != null) {
                            mainFragment.focusTopContent();
                        }
                    }
                    return;
                }
                if (newRow < 1 || newRow > rowCounter) {
                    break;
                }

                // The focus range must be updated before searching so the target row is matched
                // against the current cell.
                updateUpDownFocusState(currentFocus);

                epgEventFocusLayout = focusFindView(newRow);
                if (epgEventFocusLayout != null) {
                    dy = calculateDyToCenterRow(epgEventFocusLayout);
                    rvEpgGrid.scrollBy(0, dy);
                    epgEventFocusLayout.requestFocus();
                } else {
                    // nothing focusable in that row, try the next one
                    focusSearch(newRow, currentPosition, currentKey, currentFocus);
                }
                return;
            case View.FOCUS_RIGHT:
                Rect rBefore = new Rect();
                Rect rAfter = new Rect();
                currentFocus.getGlobalVisibleRect(rBefore);
                if (!epgPositionsSettedUp) {
                    setupEpgPositions(currentFocus);
                }
                // If the focused cell already reaches the grid's right edge, the grid scrolls by
                // one half-hour column and the focus stays.
                if (rBefore.right >= epgGridAdapterRight) {
                    rvEpgGrid.scrollBy(minuteWidthPx * 30, 0);
                } else {
                    // At the end of a row, position + 1 is the next row's service header (type 1),
                    // so the focus does not move.
                    int type = getItemViewType(currentPosition + 1); // only move on to a neighbouring event cell
                    switch (type) {
                        case 0:
                            epgEventFocusLayout = currentFocus.focusSearch(View.FOCUS_RIGHT);
                            epgEventFocusLayout.getGlobalVisibleRect(rAfter);
                            // The rectangle is taken before the scroll, so the column scroll
                            // happens only when the newly focused cell crosses the right
                            // threshold.
                            if (rAfter.right > epgGridAdapterRightThreshold) {
                                rvEpgGrid.scrollBy(minuteWidthPx * 30, 0);
                            }
                            epgEventFocusLayout.requestFocus();
                            break;
                    }
                }
                break;
            case View.FOCUS_LEFT:
                Rect rBefore1 = new Rect();
                Rect rAfter1 = new Rect();
                currentFocus.getGlobalVisibleRect(rBefore1);
                if (!epgPositionsSettedUp) {
                    setupEpgPositions(currentFocus);
                }
                // The mirror of the right move: at the left edge the grid scrolls back one column,
                // and at the start of a row position - 1 is this row's service header, so the
                // focus stays.
                if (rBefore1.left <= epgGridAdapterLeft) {
                    rvEpgGrid.scrollBy(-minuteWidthPx * 30, 0);
                } else {
                    int type = getItemViewType(currentPosition - 1); // only move on to a neighbouring event cell
                    switch (type) {
                        case 0:
                            epgEventFocusLayout = currentFocus.focusSearch(View.FOCUS_LEFT);
                            epgEventFocusLayout.getGlobalVisibleRect(rAfter1);
                            if (rAfter1.left < epgGridAdapterLeftThreshold) {
                                rvEpgGrid.scrollBy(-minuteWidthPx * 30, 0);
                            }
                            epgEventFocusLayout.requestFocus();
                            break;
                    }
                }
                break;
        }
    }

    public final View focusFindView(int newRow) {
        View matchingView = null;

        // Only holders currently laid out are candidates, so cells scrolled out of view are never
        // chosen. allChildren is keyed by position, so candidates are visited left to right.
        if (newRow >= 1 && newRow <= rowCounter) {
            SparseArray<View> allChildren = new SparseArray<>();

            Rect rFocusArea = new Rect();
            rFocusArea.left = focusRangeLeft;
            rFocusArea.right = focusRangeRight;

            // get all focusable views in the row, keyed by adapter position
            int startPosition = elementsRowsMap.indexOfValue(newRow);
            if (startPosition >= 0) {
                try {
                    int currentPosition = elementsRowsMap.keyAt(startPosition);
                    do {
                        RecyclerView.ViewHolder vh = rvEpgGrid.findViewHolderForAdapterPosition(currentPosition);

                        if (vh != null) {
                            // check if view is focusable
                            LinearLayout epgEventFocusLayout = vh.itemView.findViewById(R.id.epgEventFocusLayout);
                            if (epgEventFocusLayout != null && epgEventFocusLayout.isFocusable())
                                allChildren.put(elementsRowsMap.keyAt(startPosition), epgEventFocusLayout);
                        }
                        currentPosition++;
                        startPosition++;
                    } while (startPosition < elementsRowsMap.size() && newRow == elementsRowsMap.valueAt(startPosition));
                } catch (ArrayIndexOutOfBoundsException e) {
                    allChildren = null;
                }
            } else {
                allChildren = null;
            }

            if (allChildren != null) {
                int bestMatch = -1; // index of the best candidate, -1 if no match found at all

                int bestMatchInside = Integer.MIN_VALUE; // widest child lying within the focus range
                int bestMatchTouching = Integer.MIN_VALUE; // widest overlap of a child only touching the focus range

                Rect rChild = new Rect();

                for (int i = 0; i < allChildren.size(); i++) {
                    View child = allChildren.valueAt(i);
                    child.getGlobalVisibleRect(rChild);

                    // A child covering the whole range wins at once. Otherwise the widest child
                    // inside the range wins. Only when no child lies inside does the largest
                    // overlap win.
                    if (rChild.left <= rFocusArea.left && rFocusArea.right <= rChild.right) {
                        // child covers the whole focus range
                        matchingView = child;
                        break;
                    }
                    if (rFocusArea.left <= rChild.left && rChild.right <= rFocusArea.right) {
                        // child lies within the focus range
                        int childWidth = rChild.width();
                        if (childWidth > bestMatchInside) {
                            bestMatchInside = childWidth;
                            bestMatch = i;
                        }
                    } else if (bestMatchInside == Integer.MIN_VALUE) {
                        // For a child entirely outside the range this width is negative, so the
                        // nearest one wins. With range 400 to 520, a child at 300 to 450 scores 50
                        // and one at 450 to 700 scores 70, so the second wins.
                        int matchWidth;
                        if (rFocusArea.left <= rChild.left) {
                            // child sticks out on the right side of the focus
                            matchWidth = rFocusArea.right - rChild.left;
                        } else {
                            // child sticks out on the left side of the focus
                            matchWidth = rChild.right - rFocusArea.left;
                        }

                        if (matchWidth > bestMatchTouching) {
                            bestMatchTouching = matchWidth;
                            bestMatch = i;
                        }
                    }
                }

                if (matchingView == null && bestMatch != -1) {
                    matchingView = allChildren.valueAt(bestMatch);
                }
            }

            if (matchingView == null) {
                Log.w(TAG, "focusFind didn't find any proper focusable");
            }
        }
        return matchingView;
    }

    /**
     * Narrows the horizontal focus range [focusRangeLeft, focusRangeRight] to the current focus view,
     * or resets it to that view when they do not overlap.
     */
    public final void updateUpDownFocusState(View currentFocusView) {
        Rect r = tempRect;
        int limit;
        if (!rvEpgGrid.getGlobalVisibleRect(r)) {
            limit = Integer.MAX_VALUE;
        } else {
            int epgWidth = r.right;

            Context context = rvEpgGrid.getContext();
            int minuteWidth = minuteWidthPx;
            int hourTimelineWidthPx = minuteWidth * 60;
            int rightMarginPixel = (int) (FOCUS_AREA_RIGHT_MARGIN_MILLIS * hourTimelineWidthPx / (int) TimeUnit.HOURS.toMillis(1));
            limit = epgWidth - rightMarginPixel;
        }
        currentFocusView.getGlobalVisibleRect(r);

        // keep the focus range left of the right margin
        focusRangeLeft = Math.min(focusRangeLeft, limit);
        focusRangeRight = Math.min(focusRangeRight, limit);
        r.left = Math.min(r.left, limit);
        r.right = Math.min(r.right, limit);

        if (r.left > focusRangeRight || r.right < focusRangeLeft) {
            Log.w(TAG, "The current focus is out of [focusRangeLeft, focusRangeRight]");
            focusRangeLeft = r.left;
            focusRangeRight = r.right;
        } else {
            focusRangeLeft = Math.max(focusRangeLeft, r.left);
            focusRangeRight = Math.min(focusRangeRight, r.right);
        }
    }

    /**
     * Jumps five rows, clamped to 1 and rowCounter: row 3 up gives 1. At the first or last row it
     * does nothing. Unlike focusSearch, it does not try further rows when the target row has no
     * visible cell.
     */
    public final void pageScroll(int currentRow, View currentFocus, boolean directionUp) {

        int newRow;
        if (directionUp) {
            // Up
            if (currentRow == 1) {
                return;
            }
            newRow = currentRow - 5;
        } else {
            // Down
            if (currentRow == rowCounter) {
                return;
            }
            newRow = currentRow + 5;
        }

        if (newRow < 1) {
            newRow = 1;
        } else if (newRow > rowCounter) {
            newRow = rowCounter;
        }
        View epgEventFocusLayout;
        updateUpDownFocusState(currentFocus);

        epgEventFocusLayout = focusFindView(newRow);
        if (epgEventFocusLayout != null) {
            int dy = calculateDyToCenterRow(epgEventFocusLayout);
            rvEpgGrid.scrollBy(0, dy);
            epgEventFocusLayout.requestFocus();
        }
    }

    public final void setSelectedEvent(EpgGridEvent newEvent) {
        // lastSelectedEvent always holds the previous value, including null, before the row
        // highlights are updated.
        lastSelectedEvent = selectedEvent;
        selectedEvent = newEvent;

        if (newEvent == null) {
            if (lastSelectedEvent != null) {
                EpgGridServiceViewHolder viewHolder = lastSelectedEvent.streamOrService.getEpgGridServiceViewHolder();
                if (viewHolder != null) {
                    // deselect the old row header asynchronously
                    rvEpgGrid.post(new ActionRowRunnable(viewHolder, 22));
                }
            }
        } else {
            //we may need to redraw old selection to non selected, and new selection
            if (lastSelectedEvent == null) {
                EpgGridServiceViewHolder viewHolder = newEvent.streamOrService.getEpgGridServiceViewHolder();
                if (viewHolder != null) {
                    viewHolder.setRowSelected(true);
                }
            } else {
                // Streams are compared by reference; a new selection in the same row leaves both
                // highlights as they are.
                if (lastSelectedEvent.streamOrService != newEvent.streamOrService) {
                    // if selection still in the same row, we do not care
                    EpgGridServiceViewHolder viewHolder = lastSelectedEvent.streamOrService.getEpgGridServiceViewHolder();
                    if (viewHolder != null) {
                        viewHolder.setRowSelected(false);
                    }
                    viewHolder = newEvent.streamOrService.getEpgGridServiceViewHolder();
                    if (viewHolder != null) {
                        viewHolder.setRowSelected(true);
                    }
                }
            }
        }
    }

    /**
     * One grid cell. position equals its key in elements, and rowIndex is 0 for header, footer,
     * timeline and now line and 1 and up for channel rows.
     */
    public static final class ElementData {
        public final int rowIndex;
        public final int position;
        // 0 event, 1 service, 2 header, 3 footer, 4 timeline, 5 now line
        public final int viewType;
        /**
         * For an event it is an EpgGridEvent, for a service an ILiveVideo, and for a timeline cell
         * a Long (-1 or the interval start millis). For header, footer and now line it is null.
         */
        public final Object linkedObject; // depends on viewType, see above
        public final RelativeScrollLayoutManager.LayoutParams layoutParams;

        public ElementData(int rowIndex, int position, int viewType, Object linkedObject, RelativeScrollLayoutManager.LayoutParams layoutParams) {
            this.rowIndex = rowIndex;
            this.position = position;
            this.viewType = viewType;
            this.linkedObject = linkedObject;
            this.layoutParams = layoutParams;
        }
    }
}
