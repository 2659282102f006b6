package com.soldatec.android.streaming.activity.actions.epg;

import android.graphics.Rect;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.bromteck.lotos.plus.android.streaming.R;
import com.soldatec.android.streaming.MainApplication;
import com.soldatec.android.streaming.activity.actions.AboutHotelActionListFragment;
import com.soldatec.android.streaming.activity.actions.AbstractActionFullScreenRowHandler;
import com.soldatec.android.streaming.activity.actions.ActionListFragment;
import com.soldatec.android.streaming.activity.actions.TryFocusPositionInRecyclerViewRunnable;
import com.soldatec.android.streaming.data.DataStore;
import com.soldatec.android.streaming.data.ILiveVideo;
import com.soldatec.android.streaming.dialog.NotificationHandler;
import com.soldatec.android.streaming.notifications.INotificationListener;
import com.soldatec.android.streaming.notifications.NotificationCenter;
import com.soldatec.android.streaming.notifications.NotificationType;
import com.soldatec.android.streaming.notifications.Retainer;
import com.soldatec.android.streaming.notifications.datatypes.ShowInfoData;

import java.util.Calendar;

/**
 * Full-screen action row.
 * Rows of type {@link #ROW_EPG} host the EPG grid fragment, rows of type
 * {@link #ROW_ABOUT_HOTEL} hand back presses to the about-hotel list held in {@link #retainer}.
 */
public final class EpgActionRow extends AbstractActionFullScreenRowHandler implements INotificationListener {

	/**
	 * Row kinds stored in rowType. Each constructor fixes one kind, and the overrides below branch
	 * on it.
	 */
	private static final int ROW_EPG = 0;
	private static final int ROW_ABOUT_HOTEL = 1;

	// Kind of this row, ROW_EPG or ROW_ABOUT_HOTEL
	public final int rowType;

	/**
	 * For EPG rows this holds the Retainer made in the constructor. getRetainer and
	 * onBackPressed cast it to different types, so what is stored here must match the row kind.
	 */
	public Object retainer;

	// EPG grid fragment
	public EpgGridFragment epgGridFragment;

	/**
	 * Constructor of an about-hotel row
	 *
	 * @param rowView The row view
	 * @param rowId The row id
	 * @param qrIdentifier The QR identifier
	 */
	public EpgActionRow(final View rowView, final int rowId, final String qrIdentifier) {
		super(rowView, rowId, qrIdentifier);
		rowType = ROW_ABOUT_HOTEL;
	}

	/**
	 * Constructor of an EPG row
	 *
	 * @param fragment The ActionListFragment that contains current row
	 * @param rowView The row view
	 * @param qrIdentifier The QR identifier
	 */
	public EpgActionRow(final ActionListFragment fragment, final View rowView, final String qrIdentifier) {
		super(rowView, R.id.actionRowEpg, qrIdentifier);
		rowType = ROW_EPG;

		// getRetainer casts this field back to Retainer, so an EPG row must keep an
		// instance of that type here.
		retainer = new Retainer(2);

		// Add EPG grid fragment
		epgGridFragment = new EpgGridFragment();

		{
			final FragmentManager fragmentMgr = fragment.getChildFragmentManager();
			// commit() only schedules the transaction, so the fragment's views and adapter may not
			// exist yet when the code below runs.
			final FragmentTransaction transaction = fragmentMgr.beginTransaction();
			transaction.replace(R.id.epgContainer, epgGridFragment, "epg_grid_fragment");
			transaction.commit();
		}

		// hand the listener to the adapter if it already exists, otherwise keep it in the fragment
		final EpgGridAdapter epgGridAdapter = epgGridFragment.epgGridAdapter;
		// The adapter is still null when the commit above has not run yet, and then the fragment
		// keeps the listener instead.
		if (epgGridAdapter != null) {
			epgGridAdapter.listener = fragment;
		} else {
			epgGridFragment.listener = fragment;
		}

		setRowContent(true);

		// Listen to epg header FocusEpgHeader requests
		NotificationCenter.addListener(NotificationType.FocusEpgHeader, this,
				new NotificationHandler(this, 8), false);
	}

	@Override
	public Retainer getRetainer() {
		// Throws ClassCastException when retainer holds any other type.
		return (Retainer) retainer;
	}

	/**
	 * handleHeaderFocus() override
	 *
	 * @param view The header view
	 */
	@Override
	public void handleHeaderFocus(final View view) {
		// nothing for the EPG row
		if (rowType != ROW_EPG) {
			super.handleHeaderFocus(view);
		}
	}

	@Override
	public boolean onBackPressed() {
		if (rowType == ROW_ABOUT_HOTEL) {
			Log.i("AboutHotelActionRow", "called onBackPressed");
			// About-hotel rows hand the press to the fragment in retainer and return its result.
			return ((AboutHotelActionListFragment) retainer).onBackPressed();
		}

		return super.onBackPressed();
	}

	@Override
	public final boolean onBackPressedInternal() {
		// Always false: this row does no back handling of its own.
		return false;
	}

	/**
	 * onHeaderButtonClicked() override
	 *
	 * @param btnView The header button view clicked
	 */
	@Override
	public final void onHeaderButtonClicked(final View btnView) {
		// Realigning on header click runs only for EPG rows on non-mobile devices. Otherwise the
		// click does nothing here.
		if (rowType == ROW_EPG && !MainApplication.isMobile(btnView.getContext())) {
			// -1 marks that no grid position has been recorded.
			if (epgGridFragment.lastEpgPosition != -1) {
				// the position of the last selected element in the grid is known,
				// we will try to center it on the screen
				final EpgGridAdapter epgGridAdapter = epgGridFragment.getEpgGridAdapter();
				final RecyclerView rvEpgGrid = epgGridFragment.rvEpgGrid;
				final RecyclerView.ViewHolder epgViewHolder = rvEpgGrid.findViewHolderForAdapterPosition(epgGridFragment.lastEpgPosition);
				if (epgViewHolder != null) {
					final Rect viewRect = new Rect();
					final View epgView = epgViewHolder.itemView;
					epgView.getGlobalVisibleRect(viewRect);

					// Must run before epgGridAdapterLeft is read below, since dx is measured from
					// it.
					if (!epgGridAdapter.epgPositionsSettedUp) {
						// epg grid adapter positions are not initialized, let's do it
						epgGridAdapter.setupEpgPositions(epgView);
					}
					// the item is already visible, align it to a 30 minutes step
					int dx = viewRect.left - epgGridAdapter.epgGridAdapterLeft;
					final int eventWidthPx = epgGridAdapter.minuteWidthPx * 30;
					final boolean leftOfGrid = dx < 0 && dx % eventWidthPx != 0;
					// Integer division truncates toward zero, so the step below is needed to round
					// negatives down. With minuteWidthPx 4 a step is 120 px: dx 250 gives 2 steps,
					// which is 240 px, while dx -50 gives 0, then -1, which is -120 px.
					dx /= eventWidthPx;

					if (leftOfGrid) {
						dx -= 1;
					}

					dx *= eventWidthPx;

					final int dy = epgGridAdapter.calculateDyToCenterRow(epgView);
					epgGridAdapter.rvEpgGrid.scrollBy(dx, dy);
					// ensure the element will be focused
					epgView.requestFocus();
				} else {
					// the item is not visible at all
					TryFocusPositionInRecyclerViewRunnable.scrollToElementAndFocus(rvEpgGrid, epgGridFragment.lastEpgPosition);
				}
			} else if (epgGridFragment.lastEpgView != null) {
				// focus the last selected element in the grid
				epgGridFragment.lastEpgView.requestFocus();
			} else {
				// focus the view below the header
				final View belowView = btnView.focusSearch(View.FOCUS_DOWN);

				if (belowView != null) {
					belowView.requestFocus();
				}
			}
		}
	}

	/**
	 * setRowActive() override
	 *
	 * @param rowActive Enable/Disable this row
	 */
	@Override
	public void setRowActive(final boolean rowActive) {
		super.setRowActive(rowActive);
	}

	@Override
	public void finalize() throws Throwable {
		if (rowType == ROW_EPG) {
			// Only EPG rows register for FocusEpgHeader in their constructor, so only they need
			// unregistering.
			NotificationType.removeListenerFromAllTypes(this);
		}
		super.finalize();
	}

	/**
	 * Focus the current event of the given stream.
	 * If there is none, an info is shown and the grid is centered on the current date and time.
	 *
	 * @param currentEpgStreamId id of the stream or service, -1 if none
	 * @return always true
	 */
	public boolean selectCurrentContent(long currentEpgStreamId) {
		// An about-hotel row hands the selection to its own list of rows.
		if (rowType == ROW_ABOUT_HOTEL) {
			((AboutHotelActionListFragment) retainer).handleVisibilityAndFocus(13, currentEpgStreamId, 0);
			return true;
		}

		// search current stream info
		ILiveVideo streamOrService = null;

		// -1 means no stream is given, so the lookup is skipped.
		if (currentEpgStreamId != -1) {
			streamOrService = DataStore.getInst().getStreamOrService(currentEpgStreamId);
		}

		if (streamOrService != null) {
			// search current stream epg position
			final int currentEpgPosition = streamOrService.getCurrentEventEpgPosition();

			// Positions of 0 or below count as no current event and fall through to the
			// date-centred view.
			if (currentEpgPosition > 0) {
				// scroll to item and focus
				final EpgGridAdapter epgGridAdapter = epgGridFragment.getEpgGridAdapter();
				final RecyclerView rvEpgGrid = epgGridFragment.rvEpgGrid;
				epgGridAdapter.scrollToCurrentElementAndFocus(rvEpgGrid, currentEpgPosition);
				return true;
			}
		}

		// Reached when no stream was given, none was found, or it has no current event position.
		NotificationCenter.fire(NotificationType.ShowInfo, this, new ShowInfoData(8));

		// Center in current date and time
		final EpgGridAdapter epgGridAdapter = epgGridFragment.getEpgGridAdapter();

		// calculate dx to center current date
		final int dx = epgGridAdapter.calculateDxToCenterDate(Calendar.getInstance().getTime());
		final RecyclerView rvEpgGrid = epgGridAdapter.rvEpgGrid;
		// Scrolls horizontally only, so the vertical position is kept.
		rvEpgGrid.scrollBy(dx, 0);

		rvEpgGrid.requestFocus();

		// focus first element in a row
		EpgGridTimelineViewHolder epgTimelineHeaderViewHolder = epgGridAdapter.epgGridTimelineHeaderViewHolder;

		View leftFocusableTimeline = null;
		if (epgTimelineHeaderViewHolder != null) {
			// Two searches to the right follow: one from the timeline line, then one from the view
			// it found, and that second view gets focus. Either search may return null, and then
			// focus stays on the grid.
			leftFocusableTimeline = epgTimelineHeaderViewHolder.ivVerticalLine.focusSearch(View.FOCUS_RIGHT);
		}

		if (leftFocusableTimeline != null) {
			// try to focus element
			final View nextFocusable = leftFocusableTimeline.focusSearch(View.FOCUS_RIGHT);

			if (nextFocusable != null) {
				nextFocusable.requestFocus();
			}
		}

		return true;
	}

	@Override
	public boolean onKeyUpPressed() {
		// EPG rows swallow up and down keys by returning true, so the base class handling never
		// runs.
		if (rowType == ROW_EPG) {
			return true;
		}
		return super.onKeyUpPressed();
	}

	@Override
	public boolean onKeyDownPressed() {
		// Same as onKeyUpPressed: EPG rows consume the key.
		if (rowType == ROW_EPG) {
			return true;
		}
		return super.onKeyDownPressed();
	}

}
