/*
 * Builds and drives the vertical list of content rows on the streaming screens. onCreateView
 * inflates one view per configured row, appends it to a linear layout and wraps it in a handler
 * kept in rowHandlers, in screen order, while the EPG, search and about-hotel pages, which fill
 * the area on their own, go into fullScreenRowHandlers. The show...Screen methods and
 * handleVisibilityAndFocus turn rows on and off per screen and keep currentScreen and lastScreen,
 * which onBackPressed and the shared key listener read to route back and D-pad keys. Focus moves
 * along rowHandlers by index, skipping hidden or empty rows. Notification listeners registered
 * during view creation rebuild the dynamic bouquet and VOD rows at remembered handler indexes, and
 * onDestroyView unregisters them.
 */
package com.soldatec.android.streaming.activity.actions;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bromteck.lotos.plus.android.streaming.R;
import com.soldatec.android.streaming.data.source.EpgEventsRepository;
import com.soldatec.android.streaming.data.source.local.EpgEventsLocalDataSource;
import com.soldatec.android.streaming.data.source.remote.EpgEventsRemoteDataSource;
import com.soldatec.android.streaming.AddDynBouquetRowRunnable;
import com.soldatec.android.streaming.AddDynRowRunnable;
import com.soldatec.android.streaming.AddDynVodRowRunnable;
import com.soldatec.android.streaming.MainApplication;
import com.soldatec.android.streaming.RemoveDynRowRunnable;
import com.soldatec.android.streaming.activity.MainFragment;
import com.soldatec.android.streaming.activity.actions.adult_vod.AdultVodActionsAdapter;
import com.soldatec.android.streaming.activity.actions.adverts.AdvertActionRow;
import com.soldatec.android.streaming.activity.actions.app.AppActionRow;
import com.soldatec.android.streaming.activity.actions.catchup.CatchupRecordingsActionRow;
import com.soldatec.android.streaming.activity.actions.catchup.CatchupRecordingsActionsAdapter;
import com.soldatec.android.streaming.activity.actions.epg.EpgActionRow;
import com.soldatec.android.streaming.activity.actions.epg_search.EpgSearchActionRow;
import com.soldatec.android.streaming.activity.actions.epg_search.EpgSearchFragment;
import com.soldatec.android.streaming.activity.actions.epg_search.EpgSearchPresenter;
import com.soldatec.android.streaming.activity.actions.other.OtherActionRow;
import com.soldatec.android.streaming.activity.actions.other.OtherActionsAdapter;
import com.soldatec.android.streaming.activity.actions.service.ServicesActionRow;
import com.soldatec.android.streaming.activity.actions.vod.VodsActionRow;
import com.soldatec.android.streaming.activity.actions.vod.VodsActionsAdapter;
import com.soldatec.android.streaming.activity.actions.vod.VodLibraryRefreshListener;
import com.soldatec.android.streaming.activity.actions.vod_search.VodSearchFragment;
import com.soldatec.android.streaming.activity.actions.vod_search.VodSearchPresenter;
import com.soldatec.android.streaming.data.DataStore;
import com.soldatec.android.streaming.data.DynamicRowInfo;
import com.soldatec.android.streaming.data.source.local.EpgDatabase;
import com.soldatec.android.streaming.notifications.NotificationCenter;
import com.soldatec.android.streaming.notifications.NotificationType;
import com.soldatec.android.streaming.notifications.datatypes.NavigateToWindowData;
import com.soldatec.android.streaming.settings.ClientConfigSettings;
import com.soldatec.android.streaming.util.AppExecutors;

import java.util.ArrayList;

public class ActionListFragment extends AbstractFragment
{
	/**
	 * Log tag for the invalid-index errors written by the focus walkers.
	 */
	static final String TAG = "ActionListFragment";

	/**
	 * Scrolling-row handlers in the same order as their views in actionListLayout.
	 * focusNextRowHandler and focusPreviousRowHandler step through this list by index, so a
	 * handler added here out of order would be reached by the D-pad out of screen order. The
	 * ...HndlIndex fields hold positions in this list that are handed to the dynamic-row
	 * runnables.
	 */
	public ArrayList<AbstractActionRowHandler> rowHandlers = new ArrayList<>();
	/**
	 * Rows that take the whole area: EPG, EPG search, VOD search and about hotel. The key listener
	 * matches their rowView rather than a select indicator and swallows left and right on them,
	 * and onBackPressed asks them only after the scrolling rows.
	 */
	public ArrayList<AbstractActionFullScreenRowHandler> fullScreenRowHandlers = new ArrayList<>();
	/**
	 * Fragment used when focus leaves the list. Past the last row it supplies the bottom adverts,
	 * and above the first row without circular navigation it gets focusTopContent. While it is
	 * null, the upward case fires MaximizeVideo instead and the downward case does nothing more.
	 */
	public MainFragment listener = null;
	/**
	 * Linear container that the row views are appended to during view creation and that the
	 * dynamic-row runnables receive for further rows.
	 */
	public LinearLayout actionListLayout;
	public FrameLayout actionListFrameLayout;
	/**
	 * Scroll view wrapping actionListLayout. The search, about-hotel and hide-all screens set it
	 * GONE and every other screen sets it VISIBLE. The focus step at the end of
	 * handleVisibilityAndFocus is posted through its queue.
	 */
	public NestedScrollView actionListScrollView;
	// screen values: 1 LiveTV, 2 Catchup, 3 VOD, 4 AdultVOD, 5 EPG, 6 EPGSearch, 7 VodSearch, 8 AdultVodSearch,
	// 9 Apps, 10 Other, 11 MainStb, 12 MainMobile, 13 rows hidden, 14 AboutHotel
	public int lastScreen = 1;
	/**
	 * Numbered as listed above, which differs from the nextWindow numbering of
	 * handleVisibilityAndFocus: there 2 is VOD, here 2 is catchup. lastScreen is written only by
	 * the live TV, VOD, adult VOD, EPG, main STB and main mobile screens and by hiding all rows.
	 * Catchup, apps, other, both searches and about hotel leave it as it was, so after main STB
	 * and then catchup, lastScreen still holds the screen from before main STB.
	 */
	public int currentScreen = 1;	// live TV

	/**
	 * List owned by the fragment. Each BouquetsRefreshed clears it and refills it from DataStore
	 * before handing it to addBouquetRows; being final, the field always keeps the same object.
	 */
	public final ArrayList bouquets = new ArrayList<>();

	/**
	 * Main-bouquet rows. The show methods only toggle them: active on the main STB and main mobile
	 * screens and inactive on every other screen.
	 */
	public ArrayList<DynamicRowInfo> m_dynamicMainBouquets = new ArrayList<>();
	/**
	 * Bouquet rows rebuilt by addBouquetRows, which swaps in the list its runnable built. They are
	 * active on live TV and main STB, and inactive on main mobile and the remaining screens.
	 */
	public ArrayList<DynamicRowInfo> m_dynamicBouquets = new ArrayList<>();
	/**
	 * VOD library rows rebuilt by addVodRows; active only on the VOD screen.
	 */
	public ArrayList<DynamicRowInfo> m_dynamicVods = new ArrayList<>();
	/**
	 * Adult VOD library rows rebuilt by addVodRows and active only on the adult VOD screen.
	 * Whether this list is empty decides whether the adult VOD entry row has content.
	 */
	public ArrayList<DynamicRowInfo> m_dynamicAdultVods = new ArrayList<>();
	// The libraries the VOD rows and the adult VOD rows were built from
	public ArrayList m_vodLibraries = null;
	/**
	 * Both start null. addVodRows compares the fresh DataStore lists against them with equals and
	 * skips the rebuild when nothing changed.
	 */
	public ArrayList m_adultVodLibraries = null;

	/**
	 * Position in rowHandlers taken before the favorites row when allServicesRow is neither 1 nor
	 * 3, and after the service rows when it is 1 or 3; the numbers are worked through in
	 * onCreateView.
	 */
	public int m_bouquetsFeaturedHndlIndex = -1;
	/**
	 * Insertion position handed to the bouquet-row runnable; -1 until onCreateView sets it.
	 */
	public int m_bouquetsHndlIndex = -1;
	/**
	 * Position of the VOD row on STB and of the last handler on mobile. addVodRows does nothing
	 * while this is still -1.
	 */
	public int m_allVodsHndlIndex = -1;
	/**
	 * Position of the adult VOD entry row on STB, and the same last-handler position as
	 * m_allVodsHndlIndex on mobile; the adult library rows are built with it.
	 */
	public int m_allAdultVodsHndlIndex = -1;
	/* row actions */
	public ServicesActionRow m_allServicesHomeRow = null;
	public ServicesActionRow m_allServicesRow = null;
	/**
	 * Created in either the all-services branch or the other-services branch when
	 * showRadioServicesRow is set; null otherwise.
	 */
	public ServicesActionRow m_radioRow = null;
	/**
	 * Always created, so the show methods call it without a null check. The same holds for both
	 * advert rows, the EPG row and the catchup recordings row.
	 */
	public ServicesActionRow m_favoritesRow = null;
	public ServicesActionRow m_mostViewedServicesRow = null;
	public ServicesActionRow m_otherServicesRow = null;
	/**
	 * Advert row for the home screens: live TV, catchup, main STB and main mobile. m_advertVodRow
	 * covers the VOD and adult VOD screens.
	 */
	public AdvertActionRow m_advertHomeRow = null;
	public AdvertActionRow m_advertVodRow = null;
	public EpgActionRow m_epgActionRow = null;
	public EpgSearchActionRow m_epgSearchActionRow = null;
	/**
	 * Same class as the EPG search row, but it holds a VodSearchFragment in its epgSearchFragment
	 * field; null when vodSearch is off.
	 */
	public EpgSearchActionRow m_vodSearchActionRow = null;
	/**
	 * Built only on STB with showAboutHotel set, using the EpgActionRow constructor that takes a
	 * view and an id instead of this fragment.
	 */
	public EpgActionRow m_aboutHotelActionRow = null;
	/**
	 * Null unless showCatchupsRow is set. It is shown together with the catchup recordings row on
	 * the catchup and main screens.
	 */
	public AdvertActionRow m_catchupGroupsRow = null;
	public CatchupRecordingsActionRow m_catchupRecordingsRow = null;
	public VodsActionRow m_vodRow = null;
	/**
	 * Adult VOD entry row, active on the VOD screen. addVodRows gives it content only while adult
	 * VOD library rows exist.
	 */
	public OtherActionRow m_adultVodRow = null;
	/**
	 * Created at most once: early in the list when showAppsRowOnVod is set, otherwise after the
	 * adult VOD row when showAppsRow is set.
	 */
	public AppActionRow m_appRow = null;
	/**
	 * The featured and other rows exist only on STB; on mobile both stay null.
	 */
	public OtherActionRow m_featuredRow = null;
	public OtherActionRow m_otherRow = null;

	/**
	 * Read from the client settings on each view creation. When true, down past the last focusable
	 * row goes to the first row and up past the first goes to the last. The EPG screen is the
	 * exception: there the EPG row takes the focus.
	 */
	public boolean useCircularNavigation = false;
	/**
	 * Set on each view creation. It selects the mobile layouts, drops the featured, other and
	 * about-hotel rows, changes the VOD indexes, and is the only case in which addBouquetRows
	 * builds rows.
	 */
	public boolean isMobile = false;

	/**
	 * Each row handler and the fragment are removed from every notification type before the view
	 * goes, because the listener lambdas registered in onCreateView hold the row views and this
	 * fragment.
	 */
	@Override
	public final void onDestroyView()
	{
		for (AbstractActionRowHandler handler: rowHandlers)
		{
			NotificationType.removeListenerFromAllTypes(handler);
		}

		NotificationType.removeListenerFromAllTypes(this);
		super.onDestroyView();
	}

	/**
	 * Builds the rows in a fixed order: home adverts, apps when shown on VOD, most viewed,
	 * favorites, all services and radio, other services, catchup groups, catchup recordings, VOD
	 * adverts, VOD, adult VOD, apps, and then on STB featured and other. Each view is appended to
	 * actionListLayout just before its handler enters rowHandlers, which keeps screen order and
	 * focus order the same. The full-screen rows are bound to views already present in the
	 * inflated layout instead of being inflated here.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {

		Context context = getContext();
		if (context == null)
			throw new AssertionError("Context is null");

		View rootView;
		// Decided once per view from the context. Every layout choice below and the later screen
		// methods read this field.
		isMobile = MainApplication.isMobile(context);

		// Inflate the layout for this fragment
		if (isMobile) rootView = inflater.inflate(R.layout.action_list_fragment_mobile, container, false);
		else rootView = inflater.inflate(R.layout.action_list_fragment, container, false);

		// The EPG, search and about-hotel row views come from the fragment layout itself; the two
		// search rows are only set GONE when their feature is off.
		actionListScrollView = rootView.findViewById(R.id.actionListScrollView);
		View actionRowEpgSearch = rootView.findViewById(R.id.actionRowEpgSearch);
		View actionRowEpg = rootView.findViewById(R.id.actionRowEpg);
		View actionRowVodSearch = rootView.findViewById(R.id.actionRowVodSearch);
		View actionRowAboutHotel = rootView.findViewById(R.id.actionRowAboutHotel);
		actionListLayout = actionListScrollView.findViewById(R.id.actionListLinearLayout);
		actionListFrameLayout = rootView.findViewById(R.id.actionListFrameLayout);

		// Each change of the list's bounds is announced, so the EPG grid can take the visible height.
		actionListScrollView.addOnLayoutChangeListener(new SearchViewLayoutListener(context, 4));

		if (actionListScrollView == null)
			throw new AssertionError("View is null");

		// Fresh lists on each view creation, so handlers from a destroyed view, whose listeners
		// onDestroyView already removed, do not stay in the focus order.
		rowHandlers = new ArrayList<>();
		fullScreenRowHandlers = new ArrayList<>();

		// Rows are inflated without a parent, so their root layout attributes are not applied, and
		// addView gives each row the container's default layout params.
		final LayoutInflater actionRowInflater = getLayoutInflater();

		View advertHomeRowView = actionRowInflater.inflate(isMobile ? R.layout.action_row_adverts_mobile : R.layout.action_row_adverts, null);
		actionListLayout.addView(advertHomeRowView);
		// Differs from the VOD advert row built later only in its view and in the last argument: 1
		// here, 2 there.
		m_advertHomeRow = new AdvertActionRow(this, actionListScrollView, advertHomeRowView, context.getString(R.string.advertActionRow_title), 1);
		rowHandlers.add(m_advertHomeRow);
		int i = rowHandlers.size();

		// Read here once; the navigation methods use this copy.
		useCircularNavigation = ClientConfigSettings.getInstance().useCircularNavigation;

		// The apps row can also be added later under showAppsRow. That block checks m_appRow, so
		// the row never appears twice.
		if (ClientConfigSettings.getInstance().showAppsRowOnVod)
		{
			View appRowView = actionRowInflater.inflate(isMobile ? R.layout.action_row_recycler_view_mobile : R.layout.action_row_recycler_view, null);
			actionListLayout.addView(appRowView);
			m_appRow = new AppActionRow(this, actionListScrollView, appRowView, context.getString(R.string.appActionRow_title));
			rowHandlers.add(m_appRow);
			i = rowHandlers.size();
		}

		if (ClientConfigSettings.getInstance().showMostViewedServices)
		{
			View mostViewedServicesRowView = actionRowInflater.inflate(isMobile ? R.layout.action_row_recycler_view_mobile : R.layout.action_row_recycler_view, null);
			actionListLayout.addView(mostViewedServicesRowView);
			// Most viewed and favorites take their layout from getServiceLayout. The all-services
			// and other-services rows use serviceLayoutAll or its mobile variant, and the radio
			// rows a fixed 1.
			m_mostViewedServicesRow = new ServicesActionRow(this, actionListScrollView, mostViewedServicesRowView, context.getString(R.string.mostViewedServicesActionRow_title), 4, ClientConfigSettings.getInstance().getServiceLayout(isMobile), -2);
			rowHandlers.add(m_mostViewedServicesRow);
		}

		// home calculation bouquet inset.
		if ((ClientConfigSettings.getInstance().allServicesRow != 1) &&
				(ClientConfigSettings.getInstance().allServicesRow != 3))
		{
			// Example: with only the home advert row before it, this index is 1, the slot the
			// favorites row is about to take.
			m_bouquetsFeaturedHndlIndex = rowHandlers.size();
		}

		View favoritesRowView = actionRowInflater.inflate(isMobile ? R.layout.action_row_recycler_view_mobile : R.layout.action_row_recycler_view, null);
		actionListLayout.addView(favoritesRowView);
		m_favoritesRow = new ServicesActionRow(this, actionListScrollView, favoritesRowView, context.getString(R.string.favoritesServicesActionRow_title), 3, ClientConfigSettings.getInstance().getServiceLayout(isMobile), -2);
		rowHandlers.add(m_favoritesRow);

		// The value 5 replaces the all-services row with the other-services row built further
		// down, which gets its own radio row.
		if (ClientConfigSettings.getInstance().allServicesRow != 5)
		{
			View allServicesRowView = actionRowInflater.inflate(isMobile ? R.layout.action_row_recycler_view_mobile : R.layout.action_row_recycler_view, null);
			actionListLayout.addView(allServicesRowView);
			ServicesActionRow serviceRow;
			serviceRow = new ServicesActionRow(this, actionListScrollView, allServicesRowView, context.getString(R.string.servicesActionRow_title), 1,
					isMobile ? ClientConfigSettings.getInstance().serviceLayoutMobileAll : ClientConfigSettings.getInstance().serviceLayoutAll, -2);
			rowHandlers.add(serviceRow);
			// For 3 and 4 the all-services row goes into the home field, so it is active only on
			// the main screens; for other values it is also active on live TV.
			if ((ClientConfigSettings.getInstance().allServicesRow == 3) ||
					(ClientConfigSettings.getInstance().allServicesRow == 4))
			{
				m_allServicesHomeRow = serviceRow;
			}
			else
			{
				m_allServicesRow = serviceRow;
			}
			if (ClientConfigSettings.getInstance().showRadioServicesRow)
			{
				View radioRowView = actionRowInflater.inflate(isMobile ? R.layout.action_row_recycler_view_mobile : R.layout.action_row_recycler_view, null);
				actionListLayout.addView(radioRowView);
				// Same radio row as in the other-services branch. Only one of the two branches
				// runs, because one needs allServicesRow other than 5 and the other needs exactly
				// 5.
				m_radioRow = new ServicesActionRow(this, actionListScrollView, radioRowView, context.getString(R.string.radioServicesActionRow_title), 2, 1, -2);
				rowHandlers.add(m_radioRow);
			}
		}

		// Example with the home advert row, favorites and all services only, which is three
		// handlers. For 1 or 3 the featured index becomes 3 and the bouquet index 4. Otherwise the
		// bouquet index is the last handler so far: 2 here (the all-services row, or the radio row
		// when one follows it), or 1, the favorites row, for 5.
		if ((ClientConfigSettings.getInstance().allServicesRow == 1) ||
				(ClientConfigSettings.getInstance().allServicesRow == 3))
		{
			m_bouquetsFeaturedHndlIndex = rowHandlers.size();
			m_bouquetsHndlIndex = rowHandlers.size() + 1;
		}
		else
		{
			m_bouquetsHndlIndex = rowHandlers.size() - 1;
		}

		// Only for 5: an other-services row with -3 as its last argument instead of -2, plus its
		// own radio row.
		if (ClientConfigSettings.getInstance().allServicesRow == 5)
		{
			View otherServicesRowView = actionRowInflater.inflate(isMobile ? R.layout.action_row_recycler_view_mobile : R.layout.action_row_recycler_view, null);
			actionListLayout.addView(otherServicesRowView);
			m_otherServicesRow = new ServicesActionRow(this, actionListScrollView, otherServicesRowView, context.getString(R.string.otherServicesActionRow_title), 1,
					isMobile ? ClientConfigSettings.getInstance().serviceLayoutMobileAll : ClientConfigSettings.getInstance().serviceLayoutAll, -3);
			rowHandlers.add(m_otherServicesRow);
			if (ClientConfigSettings.getInstance().showRadioServicesRow)
			{
				View radioRowView = actionRowInflater.inflate(isMobile ? R.layout.action_row_recycler_view_mobile : R.layout.action_row_recycler_view, null);
				actionListLayout.addView(radioRowView);
				m_radioRow = new ServicesActionRow(this, actionListScrollView, radioRowView, context.getString(R.string.radioServicesActionRow_title), 2, 1, -2);
				rowHandlers.add(m_radioRow);
			}
		}

		// Bound to the layout's EPG row view and kept out of rowHandlers, so the D-pad walkers
		// never step onto it; focus reaches it through selectCurrentContent.
		m_epgActionRow = new EpgActionRow(this, actionRowEpg, context.getString(R.string.epgActionRow_title));
		fullScreenRowHandlers.add(m_epgActionRow);

		if (ClientConfigSettings.getInstance().epgSearch)
		{
			// The search fragment is placed in the container inside this row and wired to the EPG
			// event repository before the row is marked as having content.
			m_epgSearchActionRow = new EpgSearchActionRow(actionRowEpgSearch, R.id.actionRowEpgSearch, context.getString(R.string.epgSearchActionRow_title), 0);
			EpgSearchFragment epgSearchFragment = new EpgSearchFragment();
			m_epgSearchActionRow.epgSearchFragment = epgSearchFragment;
			FragmentManager fragmentManager = getFragmentManager();
			if (fragmentManager == null)
				throw new AssertionError("Fragment manager is null");
			// commit schedules the transaction rather than running it, so the search fragment has
			// no view yet when the wiring below runs; the presenter is given only the fragment
			// object.
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			transaction.replace(R.id.epgSearchContainer, epgSearchFragment, "epg_search_fragment");
			transaction.commit();
			// connect the search fragment with its data sources
			EpgDatabase epgDatabase = EpgDatabase.getInstance(getContext());
			EpgEventsRemoteDataSource contextSource = EpgEventsRemoteDataSource.getInstance(getContext());
			EpgEventsLocalDataSource epgEventsSource = EpgEventsLocalDataSource.getInstance(new AppExecutors(), epgDatabase.epgEventsDao());
			// Shared static repository. The first view that needs it builds it from the remote and
			// local EPG event sources, and later views reuse it.
			if (EpgEventsRepository.INSTANCE == null)
			{
				EpgEventsRepository.INSTANCE = new EpgEventsRepository(contextSource, epgEventsSource);
			}
			new EpgSearchPresenter(EpgEventsRepository.INSTANCE, epgSearchFragment);
			FrameLayout epgSearchContainer = m_epgSearchActionRow.rowView.findViewById(R.id.epgSearchContainer);
			m_epgSearchActionRow.epgSearchContainer = epgSearchContainer;
			TextView queryString = epgSearchContainer.findViewById(R.id.tvQueryString);
			m_epgSearchActionRow.b1 = epgSearchContainer.findViewById(R.id.b1);
			epgSearchContainer.getId();
			m_epgSearchActionRow.setRowContent(true);
			fullScreenRowHandlers.add(m_epgSearchActionRow);
		}
		else
		{
			actionRowEpgSearch.setVisibility(View.GONE);
		}

		if (ClientConfigSettings.getInstance().vodSearch)
		{
			// The VOD search reuses the EPG search row class with its own view and id, and with a
			// last argument of 1 instead of 0.
			m_vodSearchActionRow = new EpgSearchActionRow(actionRowVodSearch, R.id.actionRowVodSearch, context.getString(R.string.vodSearchActionRow_title), 1);
			VodSearchFragment vodSearchFragment = new VodSearchFragment();
			m_vodSearchActionRow.epgSearchFragment = vodSearchFragment;
			FrameLayout vodSearchContainer = m_vodSearchActionRow.rowView.findViewById(R.id.vodSearchContainer);
			m_vodSearchActionRow.epgSearchContainer = vodSearchContainer;
			FragmentManager fragmentManager = getFragmentManager();
			if (fragmentManager == null)
				throw new AssertionError("Fragment manager is null");
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			transaction.replace(R.id.vodSearchContainer, vodSearchFragment, "vod_search_fragment");
			Log.e("VodSearchActionRow", "SearchId: vodSearchContainer.getId() = " + vodSearchContainer.getId());
			transaction.commit();
			// The VOD search presenter is wired by hand and both ways. It starts with an empty
			// query and a vodListContent of -3, and the fragment and the presenter reference each
			// other.
			VodSearchPresenter presenter = new VodSearchPresenter();
			presenter.query = "";
			presenter.vodListContent = -3L;
			presenter.fragment = vodSearchFragment;
			vodSearchFragment.mPresenter = presenter;
			TextView queryString = vodSearchContainer.findViewById(R.id.tvQueryString);
			m_vodSearchActionRow.b1 = vodSearchContainer.findViewById(R.id.b1);
			m_vodSearchActionRow.setRowContent(true);
			fullScreenRowHandlers.add(m_vodSearchActionRow);
		}
		else
		{
			actionRowVodSearch.setVisibility(View.GONE);
		}

		// Catchup groups appear only with showCatchupsRow. The catchup recordings row after it is
		// always built.
		if (ClientConfigSettings.getInstance().showCatchupsRow)
		{
			View catchupGrpRowView = actionRowInflater.inflate(
					isMobile ? R.layout.action_row_recycler_view_mobile : R.layout.action_row_recycler_view, null);
			actionListLayout.addView(catchupGrpRowView);
			m_catchupGroupsRow = new AdvertActionRow(this, actionListScrollView, catchupGrpRowView, context.getString(R.string.catchupGroupsActionRow_title));
			rowHandlers.add(m_catchupGroupsRow);
		}
		View catchupRecordRowView = actionRowInflater.inflate(
				isMobile ? R.layout.action_row_catchup_recordings_mobile : R.layout.action_row_catchup_recordings, null);
		actionListLayout.addView(catchupRecordRowView);
		CatchupRecordingsActionRow catchupRecordingsRow = new CatchupRecordingsActionRow(this,
				actionListScrollView, catchupRecordRowView, context.getString(R.string.catchupRecordingsActionRow_title));
		// One runnable serves the three listeners below. View.post queues it once per
		// notification, so several refreshes in a row each run it.
		catchupRecordingsRow.updateRunnable = new ActionRowRunnable(catchupRecordingsRow, 20);
		ProgressBar usageBar = catchupRecordingsRow.rowView.findViewById(R.id.usageBar);
		TextView usage = catchupRecordingsRow.rowView.findViewById(R.id.usage);
		// The adapter gets the usage bar and the usage text from the row view, plus an empty
		// catchup list. update runs once right away instead of waiting for the first refresh
		// notification.
		CatchupRecordingsActionsAdapter catchupRecordingsAdapter = new CatchupRecordingsActionsAdapter(this, catchupRecordingsRow);
		catchupRecordingsAdapter.catchups = new ArrayList<>();
		catchupRecordingsAdapter.usageBar = usageBar;
		catchupRecordingsAdapter.usage = usage;
		catchupRecordingsRow.adapter = catchupRecordingsAdapter;
		catchupRecordingsRow.rvElements.setAdapter(catchupRecordingsAdapter);
		catchupRecordingsAdapter.update(catchupRecordingsRow.rvElements);
		// Listeners are registered with the row as owner. onDestroyView removes every rowHandlers
		// entry from all types, which unregisters these. The update runs on the UI thread.
		NotificationCenter.addListener(NotificationType.CatchupRecordingMinutesLimitRefreshed, catchupRecordingsRow, (notificationData) ->
				catchupRecordingsRow.rvElements.post(catchupRecordingsRow.updateRunnable), false);
		NotificationCenter.addListener(NotificationType.RecordingTasksRefreshed, catchupRecordingsRow, (notificationData) ->
				catchupRecordingsRow.rvElements.post(catchupRecordingsRow.updateRunnable), false);
		NotificationCenter.addListener(NotificationType.CatchupsRefreshed, catchupRecordingsRow, (notificationData) ->
				catchupRecordingsRow.rvElements.post(catchupRecordingsRow.updateRunnable), false);
		m_catchupRecordingsRow = catchupRecordingsRow;
		rowHandlers.add(m_catchupRecordingsRow);

		View advertRowView = actionRowInflater.inflate(isMobile ? R.layout.action_row_adverts_mobile : R.layout.action_row_adverts, null);
		actionListLayout.addView(advertRowView);
		m_advertVodRow = new AdvertActionRow(this, actionListScrollView, advertRowView, context.getString(R.string.advertActionRow_title), 2);
		rowHandlers.add(m_advertVodRow);
		i = rowHandlers.size();

		// Taken before the VOD row is added, so it is the VOD row's own position; on mobile it is
		// moved to the last handler further down.
		m_allVodsHndlIndex = rowHandlers.size();
		View vodRowView = actionRowInflater.inflate(isMobile ? R.layout.action_row_recycler_view_mobile :  R.layout.action_row_vod, null);
		actionListLayout.addView(vodRowView);
		VodsActionRow vodRow = new VodsActionRow(this, actionListScrollView, vodRowView, context.getString(R.string.vodsActionRow_title));
		vodRow.firstRow = true;
		VodsActionsAdapter vodsAdapter = new VodsActionsAdapter(this, vodRow, null, null);
		vodRow.adapter = vodsAdapter;
		vodRow.rvElements.setAdapter(vodsAdapter);
		vodRow.frameLayoutAd = vodRowView.findViewById(R.id.vodAdvertLayout);
		// The VOD row follows library and category refreshes through its own listener objects.
		// These are registered with true as the last argument, while the catchup and adult
		// listeners use false.
		NotificationCenter.addListener(NotificationType.VodContentRefreshed, vodRow, new VodLibraryRefreshListener(vodRow), true);
		NotificationCenter.addListener(NotificationType.CategoriesRefreshed, vodRow, new VodLibraryRefreshListener(vodRow), true);
		m_vodRow = vodRow;
		rowHandlers.add(m_vodRow);
		// Like the VOD index, this is the size before adding, so it is the adult VOD row's own
		// position: with the VOD row at 8, this is 9.
		m_allAdultVodsHndlIndex = rowHandlers.size();
		View adultVodRowView = actionRowInflater.inflate(isMobile ? R.layout.action_row_recycler_view_mobile :  R.layout.action_row_recycler_view, null);
		actionListLayout.addView(adultVodRowView);
		OtherActionRow adultVodRow = new OtherActionRow(this, actionListScrollView, adultVodRowView, context.getString(R.string.adultVodActionRow_title), 1);
		AdultVodActionsAdapter adultVodAdapter = new AdultVodActionsAdapter(this, adultVodRow);
		adultVodRow.adapter = adultVodAdapter;
		adultVodRow.rvElements.setAdapter(adultVodAdapter);
		// The adult adapter redraws on each VOD or category refresh. The call is posted to the
		// row's view, so notifyDataSetChanged runs on the UI thread.
		NotificationCenter.addListener(NotificationType.VodContentRefreshed, adultVodRow, (notificationData) ->
				adultVodRow.rvElements.post(adultVodAdapter::notifyDataSetChanged), false);
		NotificationCenter.addListener(NotificationType.CategoriesRefreshed, adultVodRow, (notificationData) ->
				adultVodRow.rvElements.post(adultVodAdapter::notifyDataSetChanged), false);
		m_adultVodRow = adultVodRow;
		rowHandlers.add(m_adultVodRow);

		if (ClientConfigSettings.getInstance().showAppsRow && (m_appRow == null))	// may already added
		{
			View appRowView = actionRowInflater.inflate(isMobile ? R.layout.action_row_recycler_view_mobile : R.layout.action_row_apps, null);
			actionListLayout.addView(appRowView);
			m_appRow = new AppActionRow(this, actionListScrollView, appRowView, context.getString(R.string.appActionRow_title));
			rowHandlers.add(m_appRow);
			i = rowHandlers.size();
		}


		// Example: with 12 handlers after the apps row, both VOD indexes become 11, the last
		// handler, so on mobile the VOD and adult library rows are built with the same position.
		if (isMobile)
		{
			m_allVodsHndlIndex = rowHandlers.size() - 1;
			m_allAdultVodsHndlIndex = rowHandlers.size() - 1;
		}
		else
		{
			// The isMobile tests in the inflate calls are always false in this branch, so the STB
			// layouts are used.
			View featuredRowView = actionRowInflater.inflate(isMobile ? R.layout.action_row_recycler_view_mobile : R.layout.action_row_recycler_view, null);
			actionListLayout.addView(featuredRowView);
			m_featuredRow = new OtherActionRow(this, actionListScrollView, featuredRowView, context.getString(R.string.featuredActionRow_title), 2);
			// the byte argument selects the adapter variant for the featured row
			OtherActionsAdapter featuredAdapter = new OtherActionsAdapter(this, m_featuredRow, (byte) 0);
			m_featuredRow.adapter = featuredAdapter;
			m_featuredRow.rvElements.setAdapter(featuredAdapter);
			rowHandlers.add(m_featuredRow);

			View otherRowView = actionRowInflater.inflate(isMobile ? R.layout.action_row_recycler_view_mobile : R.layout.action_row_recycler_view, null);
			actionListLayout.addView(otherRowView);
			m_otherRow = new OtherActionRow(this, actionListScrollView, otherRowView, context.getString(R.string.otherActionRow_title), 0);
			// The other row uses the adapter constructor without the byte argument and, unlike the
			// featured row, is marked as having content at once.
			OtherActionsAdapter otherAdapter = new OtherActionsAdapter(this, m_otherRow);
			m_otherRow.adapter = otherAdapter;
			m_otherRow.rvElements.setAdapter(otherAdapter);
			m_otherRow.setRowContent(true);
			rowHandlers.add(m_otherRow);

			// About hotel is set up like the searches: its fragment goes into a container inside
			// the row view, and the row is kept as a full-screen handler.
			if (ClientConfigSettings.getInstance().showAboutHotel)
			{
				m_aboutHotelActionRow = new EpgActionRow(actionRowAboutHotel, R.id.actionRowAboutHotel, context.getString(R.string.aboutHotelActionRow_title));
				AboutHotelActionListFragment aboutHotelFragment = new AboutHotelActionListFragment();
				m_aboutHotelActionRow.retainer = aboutHotelFragment;
				FrameLayout aboutHotelContainer = m_aboutHotelActionRow.rowView.findViewById(R.id.aboutHotelContainer);
				FragmentManager fragmentManager = getFragmentManager();
				if (fragmentManager == null)
					throw new AssertionError("Fragment manager is null");
				FragmentTransaction transaction = fragmentManager.beginTransaction();
				transaction.replace(R.id.aboutHotelContainer, aboutHotelFragment, "about_hotel_action_list_fragment");
				Log.e("AboutHotelActionRow", "SearchId: aboutHotelContainer.getId() = " + aboutHotelContainer.getId());
				transaction.commit();
				m_aboutHotelActionRow.setRowContent(true);
				fullScreenRowHandlers.add(m_aboutHotelActionRow);
			}
		}


		// Every row shares one key listener, which tells rows apart by comparing the view it
		// receives with each row's select indicator view or full-screen rowView.
		for (AbstractActionRowHandler handler: rowHandlers)
		{
			handler.setOnKeyListener(keyListener);
		}
		for (AbstractActionFullScreenRowHandler handler: fullScreenRowHandlers)
		{
			handler.rowView.setOnKeyListener(keyListener);
		}


		// Bouquet rows follow BouquetsRefreshed only when designShowBouquets is set, and
		// addBouquetRows then builds them only on mobile.
		if (ClientConfigSettings.getInstance().designShowBouquets)
		{
			NotificationCenter.addListener(NotificationType.BouquetsRefreshed, this, (notificationData) ->
			{
				bouquets.clear();
				bouquets.addAll(DataStore.getInst().bouquets);
				addBouquetRows(bouquets);
			}, false);
		}
		// Only the screens on which the catchup recordings row is active (catchup, main STB and
		// main mobile) pass the menu key on to it.
		NotificationCenter.addListener(NotificationType.KeyMenuPressed, this, (notificationData) ->
		{
			// catchup, main STB or main mobile screen
			if ((currentScreen == 2) || (currentScreen == 11) || (currentScreen == 12))
			{
				m_catchupRecordingsRow.onKeyMenu();
			}
		}, false);

		// New VOD content resets MainFragment's static focusedPosition and focusedRow to 0.
		NotificationCenter.addListener(NotificationType.VodContentRefreshed, this, (notificationData) ->
		{
			MainFragment.focusedPosition = 0;
			MainFragment.focusedRow = 0;
		}, false);
		// The VOD category rows are added once VOD content and categories give them videos.
		NotificationCenter.addListener(NotificationType.VodContentRefreshed, this, (notificationData) -> actionListLayout.post(this::addVodRows), true);
		NotificationCenter.addListener(NotificationType.CategoriesRefreshed, this, (notificationData) -> actionListLayout.post(this::addVodRows), true);

		// The scroll view itself also gets the listener, so a down key while the scroll view holds
		// focus moves to the first focusable row.
		actionListScrollView.setOnKeyListener(keyListener);
		return rootView;
	}

	/**
	 * Key listener of the rows: moves the focus between the rows and consumes
	 * the keys handled on the full screen rows.
	 */
	public final View.OnKeyListener keyListener = new View.OnKeyListener()
	{
		// Only ACTION_UP is acted on. Each ACTION_DOWN falls through every branch and returns
		// false, so the down event of a key is not consumed here.
		@Override
		public boolean onKey(View view, int keyCode, KeyEvent event)
		{
			boolean result = false;
			if ((keyCode == KeyEvent.KEYCODE_DPAD_DOWN) && (event.getAction() == KeyEvent.ACTION_UP))
			{					// we call the same and consume the event so that the epg child does not get the focus
				for (AbstractActionRowHandler rowHandler: rowHandlers)
				{
					// An advert row that is shown and has items consumes the key without moving
					// focus here. A hidden or empty advert row passes focus on like any other row.
					if (view == rowHandler.rowSelectIndicatorView)
					{	// we have to set the focus to the next available row handler
						if (rowHandler instanceof AdvertActionRow)	// if the advert row handler is inactive, than handle the key down as the next focus down.
						{
							if (!rowHandler.isRowVisible() || (rowHandler.getItemCount() < 1))
							{
								focusNextRowHandler(rowHandler);
							}
						}
						else
						{
							focusNextRowHandler(rowHandler);
						}
						result = true;
						break;
					}
				}

				// A down key on the scroll view itself starts at the first focusable row. A down
				// key on any view that is neither a row indicator nor the scroll view returns
				// false.
				if (view == actionListScrollView)
				{	// we have to set the focus to the first available row handler
					focusFirstRow();
					result = true;
				}

				return result;
			}
			else if ((keyCode == KeyEvent.KEYCODE_DPAD_UP) && (event.getAction() == KeyEvent.ACTION_UP))
			{
				for (AbstractActionRowHandler rowHandler: rowHandlers)
				{
					if (view == rowHandler.rowSelectIndicatorView)
					{	// we have to set the focus to the previous available row handler
						if (rowHandler instanceof AdvertActionRow)	// if the advert row handler is inactive, than handle the key up as the previous focus up.
						{   // goto the upper row or maximize the player
							if (!rowHandler.isRowVisible() || (rowHandler.getItemCount() < 1))
							{
								focusPreviousRowHandler(rowHandler);
							}
						}
						else
						{
							focusPreviousRowHandler(rowHandler);
						}
						result = true;
						break;
					}
				}
				return result;
			}
			else if ((keyCode == KeyEvent.KEYCODE_DPAD_LEFT) && (event.getAction() == KeyEvent.ACTION_UP))
			{   // we call the same and consume the event so that the first row item does not get the focus
				// Left and right are swallowed only on full-screen rows; on scrolling rows they
				// return false and are left to other handling.
				for (AbstractActionFullScreenRowHandler rowHandler: fullScreenRowHandlers)
				{
					if (view == rowHandler.rowView)
					{
						result = true;
						break;
					}
				}

				return result;
			}
			else if ((keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) && (event.getAction() == KeyEvent.ACTION_UP))
			{   // we call the same and consume the event so that the last row item does not get the focus
				for (AbstractActionFullScreenRowHandler rowHandler: fullScreenRowHandlers)
				{
					if (view == rowHandler.rowView)
					{
						result = true;
						break;
					}
				}

				return result;
			}
			else if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_UP))
			{   // the full screen row of the view handles the back key
				// Back goes to the full-screen row the key came from. If that row's onBackPressed
				// returns false, the result stays false.
				for (AbstractActionFullScreenRowHandler rowHandler: fullScreenRowHandlers)
				{
					if (view == rowHandler.rowView)
					{
						if (rowHandler.onBackPressed())
						{	// handled
							result = true;
							break;
						}
					}
				}
			}
			return result;
		}
	};

	/**
	 * All indicators are hidden with INVISIBLE, which keeps their space, so rows keep their height
	 * before the chosen row focuses itself.
	 */
	public final void focusRowHandler(AbstractActionRowHandler rowHandler)
	{
		// de-select all rows before focusing the new one
		for (AbstractActionRowHandler tmpRowHandler: rowHandlers)
		{
			if (tmpRowHandler.rowSelectIndicatorView != null)
			{
				tmpRowHandler.rowSelectIndicatorView.setVisibility(View.INVISIBLE);
			}
		}
		rowHandler.focusRow();
	}

	/**
	 * Walks forward recursively, one call per skipped row. Example: with rows A, B and C where B
	 * is empty, down on A skips B and focuses C. From the last row it wraps to the first only with
	 * circular navigation, and only on the EPG screen or while some row can take focus. That check
	 * stops this method and focusFirstRow from calling each other forever when every row is hidden
	 * or empty.
	 */
	public final void focusNextRowHandler(AbstractActionRowHandler rowHandler)
	{
		// focuses the next visible row handler with items
		int rowHandlerIndex = rowHandlers.indexOf(rowHandler);
		// A handler that is not in the list gives -1 and is only logged.
		if (rowHandlerIndex < 0)
		{
			Log.e(TAG, "row index invalid: " + rowHandlerIndex);
			return;
		}
		if (rowHandlerIndex + 1 < rowHandlers.size())
		{	// get the row handler with the next index
			AbstractActionRowHandler nextRowHandler = rowHandlers.get(rowHandlerIndex + 1);
			if (nextRowHandler.isRowVisible() && (nextRowHandler.getItemCount() > 0))
				focusRowHandler(nextRowHandler);
			else focusNextRowHandler(nextRowHandler);			// go to next row handler until we found an active one.
		}
		else
		{	// the last row handler was reached
			// The bottom-advert step below runs whether or not the wrap above happened.
			if (useCircularNavigation && (currentScreen == 5 || hasFocusableRow()))
			{
				focusFirstRow();
			}
			MainFragment mainFragment = listener;
			// The bottom adverts take focus only when MainFragment has the bottom advert layout
			// and its adapter has items. The advert fragment view is tried first, and adLayout is
			// tried when that view is not shown or its focus request fails.
			if ((mainFragment != null) && (mainFragment.mainBottomAdvertsLayout != null) && (mainFragment.advertsFragment.advertsAdapter.getItemCount() > 0))
			{	// Move focus to bottom Adverts.
				boolean advertHandled = false;
				if (mainFragment.advertsFragment.advertFragmentView.getVisibility() == View.VISIBLE)
				{
					advertHandled = mainFragment.advertsFragment.advertFragmentView.requestFocus();
				}
				if (!advertHandled && (mainFragment.adLayout != null) && (mainFragment.adLayout.getVisibility() == View.VISIBLE))
				{
					mainFragment.adLayout.requestFocus();
				}
			}
		}
	}

	/**
	 * Mirror of focusNextRowHandler. On the first row with circular navigation, the EPG screen
	 * hands focus to the EPG, and other screens continue backwards from the last handler. Without
	 * circular navigation, focus leaves the list upwards.
	 */
	public final void focusPreviousRowHandler(AbstractActionRowHandler rowHandler)
	{
		// focuses the previous visible row handler with items;
		// on the first handler without circular navigation the top content gets the focus or the player is maximized
		int rowHandlerIndex = rowHandlers.indexOf(rowHandler);
		if (rowHandlerIndex < 0)
		{
			Log.e(TAG, "row index invalid: " + rowHandlerIndex);
			return;
		}
		if (rowHandlerIndex == 0)
		{
			if (useCircularNavigation)
			{
				if (currentScreen == 5)
				{	// the EPG handles the focus itself
					m_epgActionRow.selectCurrentContent(-1L);
				}
				else if (hasFocusableRow())
				{
					// continue with the last row handler
					AbstractActionRowHandler firstHandler = rowHandlers.get(rowHandlers.size() - 1);
					// The handler held in firstHandler is the last one in the list. The
					// hasFocusableRow test above makes sure the backward walk from it ends on a
					// focusable row, even when that row is the first one.
					if (firstHandler.isRowVisible() && (firstHandler.getItemCount() > 0)) focusRowHandler(firstHandler);
					else focusPreviousRowHandler(firstHandler);
				}
			}
			else
			{	// maximize video
				if (listener != null)
				{
					listener.focusTopContent();
				}
				else NotificationCenter.fire(NotificationType.MaximizeVideo, this, null);
			}
		}
		else
		{	// get the row handler with index - 1
			// Example: up on C with B hidden and A shown with items skips B and focuses A.
			AbstractActionRowHandler previousDetailPage = rowHandlers.get(rowHandlerIndex - 1);
			boolean rowIsVisible = previousDetailPage.isRowVisible();
			boolean hasItems = (previousDetailPage.getItemCount() > 0);
			if (rowIsVisible && hasItems)
			{
				focusRowHandler(previousDetailPage);
			}
			else focusPreviousRowHandler(previousDetailPage);
		}
	}

	/**
	 * On the EPG screen the EPG row takes focus with -1 as the content id. Otherwise focus goes to
	 * the first handler or to the next focusable one after it; an empty rowHandlers does nothing.
	 */
	public final void focusFirstRow()
	{
		if (currentScreen == 5)
		{	// the EPG handles the focus itself
			m_epgActionRow.selectCurrentContent(-1L);
		}
		else if (rowHandlers.size() > 0)
		{
			// set focus to the first visible row handler with items
			AbstractActionRowHandler firstHandler = rowHandlers.get(0);
			if (firstHandler.isRowVisible() && (firstHandler.getItemCount() > 0))
				focusRowHandler(firstHandler);
			else focusNextRowHandler(firstHandler);
		}
	}

	/**
	 * True when any scrolling row is visible and has items. It guards both wraps, so the recursive
	 * walks cannot loop without end.
	 */
	private boolean hasFocusableRow()
	{
		for (AbstractActionRowHandler handler: rowHandlers)
		{
			if (handler.isRowVisible() && (handler.getItemCount() > 0)) return true;
		}
		return false;
	}


	/**
	 * A row that hides the view holding the focus gives the focus back to its header.
	 */
	public final void onReleaseOwnFocus(AbstractActionRowHandler rowHandler)
	{
		// Goes through focusRowHandler, so the indicators of the other rows are hidden as well.
		focusRowHandler(rowHandler);
	}

	/**
	 * Returns null when the fragment has no activity. The view is inflated without a parent, as in
	 * onCreateView.
	 */
	public final View inflateRow(int layoutId)
	{
		Activity activity = getActivity();
		if (activity != null)
		{
			LayoutInflater actionRowInflater = activity.getLayoutInflater();
			View rowView = actionRowInflater.inflate(layoutId, null);
			return rowView;
		}
		return null;
	}

	/**
	 * Scrolling rows are asked first and full-screen rows next, each loop stopping at the first
	 * row that reports the key handled; only then does the current screen decide. NavigateToWindow
	 * carries the nextWindow numbers of handleVisibilityAndFocus, such as 8 for the main screen
	 * and 13 for about hotel. Live TV, the searches, apps, other, the main screens and the
	 * hidden-rows screen return false when no row took the key.
	 */
	public boolean onBackPressed()
	{
		boolean handled = false;
		for (AbstractActionRowHandler handler: rowHandlers)
		{
			handled = handler.onBackPressed();
			if (handled) break;
		}
		if (!handled)
		{
			for (AbstractActionFullScreenRowHandler handler: fullScreenRowHandlers)
			{
				handled = handler.onBackPressed();
				if (handled) break;
			}
		}

		// VOD returns to the main screen through a notification. Adult VOD, below, switches
		// straight to the VOD screen here, with nextWindow 2.
		if (!handled && (currentScreen == 3))		// VOD -> main screen
		{
			NotificationCenter.fire(NotificationType.NavigateToWindow, this, new NavigateToWindowData(8, 5));
			handled = true;
		}
		if (!handled && (currentScreen == 4))		// adult VOD -> VOD
		{
			handleVisibilityAndFocus(2, -1L, 5);
			handled = true;
		}
		if (!handled && (currentScreen == 5))		// EPG
		{
			// Example: an EPG opened while all rows were hidden (lastScreen 13) maximizes the
			// video on back, and one opened from about hotel (14) goes back there.
			if (lastScreen == 13)
			{
				NotificationCenter.fire(NotificationType.MaximizeVideo, this, null);
			}
			else if (lastScreen == 14)
			{
				NotificationCenter.fire(NotificationType.NavigateToWindow, this, new NavigateToWindowData(13, -1L));
			}
			else
			{
				NotificationCenter.fire(NotificationType.NavigateToWindow, this, new NavigateToWindowData(8, -1L));
			}
			handled = true;
		}
		if (!handled && (currentScreen == 2))		// catchup
		{
			if (lastScreen == 14)
			{
				NotificationCenter.fire(NotificationType.NavigateToWindow, this, new NavigateToWindowData(13, -1L));
			}
			else
			{
				NotificationCenter.fire(NotificationType.NavigateToWindow, this, new NavigateToWindowData(8, -1L));
			}
			handled = true;
		}
		if (!handled && (currentScreen == 14))		// about hotel -> main screen
		{
			NotificationCenter.fire(NotificationType.NavigateToWindow, this, new NavigateToWindowData(8, 9));
			handled = true;
		}
		return handled;
	}


	/**
	 * Each show method sets every row's active flag explicitly, so the result does not depend on
	 * the previous screen. Optional rows are null-checked but the always-built ones are not, so
	 * these methods must run after onCreateView. Live TV activates the regular service rows,
	 * radio, favorites, most viewed, other services and the bouquet rows, and leaves the home-only
	 * all-services row and the main bouquets off.
	 */
	public final void showLiveTVScreen()
	{
		lastScreen = currentScreen;
		currentScreen = 1;
		actionListScrollView.setVisibility(View.VISIBLE);

		m_advertHomeRow.setRowActive(true);
		m_advertVodRow.setRowActive(false);

		if (m_allServicesRow != null) m_allServicesRow.setRowActive(true);
		if (m_allServicesHomeRow != null)
		{
			m_allServicesHomeRow.setRowActive(false);
		}
		if (m_radioRow != null) m_radioRow.setRowActive(true);
		m_favoritesRow.setRowActive(true);
		if (m_mostViewedServicesRow != null)
		{
			m_mostViewedServicesRow.setRowActive(true);
		}
		if (m_otherServicesRow != null) m_otherServicesRow.setRowActive(true);
		synchronized (m_dynamicMainBouquets)			// inactive
		{
			for (DynamicRowInfo bouquetInfo: m_dynamicMainBouquets)
			{
				bouquetInfo.m_handler.setRowActive(false);
			}
		}
		synchronized (m_dynamicBouquets)
		{
			for (DynamicRowInfo bouquetInfo: m_dynamicBouquets)
			{
				bouquetInfo.m_handler.setRowActive(true);
			}
		}
		synchronized (m_dynamicVods)			// inactive
		{
			for (DynamicRowInfo bouquetInfo: m_dynamicVods)
			{
				bouquetInfo.m_handler.setRowActive(false);
			}
		}

		if (m_adultVodRow != null) m_adultVodRow.setRowActive(false);
		for (DynamicRowInfo bouquetInfo: m_dynamicAdultVods)
		{
			bouquetInfo.m_handler.setRowActive(false);
		}

		m_epgActionRow.setRowActive(false);
		if (m_epgSearchActionRow != null)
		{
			m_epgSearchActionRow.setRowActive(false);
		}
		if (m_vodSearchActionRow != null)
		{
			m_vodSearchActionRow.setRowActive(false);
		}
		if (m_catchupGroupsRow != null) m_catchupGroupsRow.setRowActive(false);
		m_catchupRecordingsRow.setRowActive(false);
		if (m_vodRow != null) m_vodRow.setRowActive(false);
		if (m_appRow != null)
		{
			m_appRow.setRowActive(false);
		}
		if (m_featuredRow != null) m_featuredRow.setRowActive(false);
		if (m_otherRow != null) m_otherRow.setRowActive(false);
		if (m_aboutHotelActionRow != null) m_aboutHotelActionRow.setRowActive(false);

	}

	/**
	 * Catchup does not update lastScreen, so onBackPressed on catchup reads the screen recorded
	 * before. Only the home advert row, catchup groups and catchup recordings are active.
	 */
	public final void showCatchupScreen()
	{
		currentScreen = 2;
		actionListScrollView.setVisibility(View.VISIBLE);

		m_advertHomeRow.setRowActive(true);
		m_advertVodRow.setRowActive(false);

		if (m_allServicesRow != null) m_allServicesRow.setRowActive(false);
		if (m_allServicesHomeRow != null)
		{
			m_allServicesHomeRow.setRowActive(false);
		}
		if (m_radioRow != null) m_radioRow.setRowActive(false);
		m_favoritesRow.setRowActive(false);
		if (m_mostViewedServicesRow != null)
		{
			m_mostViewedServicesRow.setRowActive(false);
		}
		if (m_otherServicesRow != null) m_otherServicesRow.setRowActive(false);
		synchronized (m_dynamicMainBouquets)			// inactive
		{
			for (DynamicRowInfo bouquetInfo: m_dynamicMainBouquets)
			{
				bouquetInfo.m_handler.setRowActive(false);
			}
		}
		synchronized (m_dynamicBouquets)
		{
			for (DynamicRowInfo bouquetInfo: m_dynamicBouquets)
			{
				bouquetInfo.m_handler.setRowActive(false);
			}
		}
		synchronized (m_dynamicVods)			// inactive
		{
			for (DynamicRowInfo bouquetInfo: m_dynamicVods)
			{
				bouquetInfo.m_handler.setRowActive(false);
			}
		}

		if (m_adultVodRow != null) m_adultVodRow.setRowActive(false);
		for (DynamicRowInfo bouquetInfo: m_dynamicAdultVods)
		{
			bouquetInfo.m_handler.setRowActive(false);
		}

		m_epgActionRow.setRowActive(false);
		if (m_epgSearchActionRow != null)
		{
			m_epgSearchActionRow.setRowActive(false);
		}
		if (m_vodSearchActionRow != null)
		{
			m_vodSearchActionRow.setRowActive(false);
		}
		if (m_catchupGroupsRow != null) m_catchupGroupsRow.setRowActive(true);
		m_catchupRecordingsRow.setRowActive(true);
		if (m_vodRow != null) m_vodRow.setRowActive(false);
		if (m_appRow != null)
		{
			m_appRow.setRowActive(false);
		}
		if (m_featuredRow != null) m_featuredRow.setRowActive(false);
		if (m_otherRow != null) m_otherRow.setRowActive(false);
		if (m_aboutHotelActionRow != null) m_aboutHotelActionRow.setRowActive(false);
	}

	/**
	 * VOD shows the VOD advert row, the library rows and the adult VOD entry, but not the single
	 * VOD row itself, which only the main screens show. The apps row follows showAppsRowOnVod.
	 */
	public final void showVODScreen()
	{
		lastScreen = currentScreen;
		currentScreen = 3;
		actionListScrollView.setVisibility(View.VISIBLE);

		m_advertHomeRow.setRowActive(false);
		m_advertVodRow.setRowActive(true);

		if (m_allServicesRow != null) m_allServicesRow.setRowActive(false);
		if (m_allServicesHomeRow != null)
		{
			m_allServicesHomeRow.setRowActive(false);
		}
		if (m_radioRow != null) m_radioRow.setRowActive(false);
		m_favoritesRow.setRowActive(false);
		if (m_mostViewedServicesRow != null)
		{
			m_mostViewedServicesRow.setRowActive(false);
		}
		if (m_otherServicesRow != null) m_otherServicesRow.setRowActive(false);
		synchronized (m_dynamicMainBouquets)			// inactive
		{
			for (DynamicRowInfo bouquetInfo: m_dynamicMainBouquets)
			{
				bouquetInfo.m_handler.setRowActive(false);
			}
		}
		synchronized (m_dynamicBouquets)
		{
			for (DynamicRowInfo bouquetInfo: m_dynamicBouquets)
			{
				bouquetInfo.m_handler.setRowActive(false);
			}
		}
		synchronized (m_dynamicVods)
		{
			for (DynamicRowInfo bouquetInfo: m_dynamicVods)
			{
				bouquetInfo.m_handler.setRowActive(true);
			}
		}

		if (m_adultVodRow != null) m_adultVodRow.setRowActive(true);
		for (DynamicRowInfo bouquetInfo: m_dynamicAdultVods)
		{
			bouquetInfo.m_handler.setRowActive(false);
		}

		m_epgActionRow.setRowActive(false);
		if (m_epgSearchActionRow != null)
		{
			m_epgSearchActionRow.setRowActive(false);
		}
		if (m_vodSearchActionRow != null)
		{
			m_vodSearchActionRow.setRowActive(false);
		}
		if (m_catchupGroupsRow != null) m_catchupGroupsRow.setRowActive(false);
		m_catchupRecordingsRow.setRowActive(false);
		if (m_vodRow != null) m_vodRow.setRowActive(false);
		if (m_appRow != null) m_appRow.setRowActive(ClientConfigSettings.getInstance().showAppsRowOnVod);
		if (m_featuredRow != null) m_featuredRow.setRowActive(false);
		if (m_otherRow != null) m_otherRow.setRowActive(false);
		if (m_aboutHotelActionRow != null) m_aboutHotelActionRow.setRowActive(false);
	}

	/**
	 * Only the VOD advert row and the adult library rows remain active.
	 */
	public final void showAdultVODScreen()
	{
		lastScreen = currentScreen;
		currentScreen = 4;
		actionListScrollView.setVisibility(View.VISIBLE);

		m_advertHomeRow.setRowActive(false);
		m_advertVodRow.setRowActive(true);

		if (m_allServicesRow != null) m_allServicesRow.setRowActive(false);
		if (m_allServicesHomeRow != null)
		{
			m_allServicesHomeRow.setRowActive(false);
		}
		if (m_radioRow != null) m_radioRow.setRowActive(false);
		m_favoritesRow.setRowActive(false);
		if (m_mostViewedServicesRow != null)
		{
			m_mostViewedServicesRow.setRowActive(false);
		}
		if (m_otherServicesRow != null) m_otherServicesRow.setRowActive(false);
		synchronized (m_dynamicMainBouquets)			// inactive
		{
			for (DynamicRowInfo bouquetInfo: m_dynamicMainBouquets)
			{
				bouquetInfo.m_handler.setRowActive(false);
			}
		}
		synchronized (m_dynamicBouquets)
		{
			for (DynamicRowInfo bouquetInfo: m_dynamicBouquets)
			{
				bouquetInfo.m_handler.setRowActive(false);
			}
		}
		synchronized (m_dynamicVods)			// inactive
		{
			for (DynamicRowInfo bouquetInfo: m_dynamicVods)
			{
				bouquetInfo.m_handler.setRowActive(false);
			}
		}

		if (m_adultVodRow != null) m_adultVodRow.setRowActive(false);
		for (DynamicRowInfo bouquetInfo: m_dynamicAdultVods)
		{
			bouquetInfo.m_handler.setRowActive(true);
		}

		m_epgActionRow.setRowActive(false);
		if (m_epgSearchActionRow != null)
		{
			m_epgSearchActionRow.setRowActive(false);
		}
		if (m_vodSearchActionRow != null)
		{
			m_vodSearchActionRow.setRowActive(false);
		}
		if (m_catchupGroupsRow != null) m_catchupGroupsRow.setRowActive(false);
		m_catchupRecordingsRow.setRowActive(false);
		if (m_vodRow != null) m_vodRow.setRowActive(false);
		if (m_appRow != null) m_appRow.setRowActive(false);
		if (m_featuredRow != null) m_featuredRow.setRowActive(false);
		if (m_otherRow != null) m_otherRow.setRowActive(false);
		if (m_aboutHotelActionRow != null) m_aboutHotelActionRow.setRowActive(false);
	}

	/**
	 * Only the EPG row is active, but the scroll view stays visible, unlike on the search and
	 * about-hotel screens.
	 */
	public final void showEPGScreen()
	{
		lastScreen = currentScreen;
		currentScreen = 5;
		actionListScrollView.setVisibility(View.VISIBLE);

		m_advertHomeRow.setRowActive(false);
		m_advertVodRow.setRowActive(false);

		if (m_allServicesRow != null) m_allServicesRow.setRowActive(false);
		if (m_allServicesHomeRow != null)
		{
			m_allServicesHomeRow.setRowActive(false);
		}
		if (m_radioRow != null) m_radioRow.setRowActive(false);
		m_favoritesRow.setRowActive(false);
		if (m_mostViewedServicesRow != null)
		{
			m_mostViewedServicesRow.setRowActive(false);
		}
		if (m_otherServicesRow != null) m_otherServicesRow.setRowActive(false);
		synchronized (m_dynamicMainBouquets)			// inactive
		{
			for (DynamicRowInfo bouquetInfo: m_dynamicMainBouquets)
			{
				bouquetInfo.m_handler.setRowActive(false);
			}
		}
		synchronized (m_dynamicBouquets)
		{
			for (DynamicRowInfo bouquetInfo: m_dynamicBouquets)
			{
				bouquetInfo.m_handler.setRowActive(false);
			}
		}
		synchronized (m_dynamicVods)			// inactive
		{
			for (DynamicRowInfo bouquetInfo: m_dynamicVods)
			{
				bouquetInfo.m_handler.setRowActive(false);
			}
		}

		if (m_adultVodRow != null) m_adultVodRow.setRowActive(false);
		for (DynamicRowInfo bouquetInfo: m_dynamicAdultVods)
		{
			bouquetInfo.m_handler.setRowActive(false);
		}

		m_epgActionRow.setRowActive(true);
		if (m_epgSearchActionRow != null)
		{
			m_epgSearchActionRow.setRowActive(false);
		}
		if (m_vodSearchActionRow != null)
		{
			m_vodSearchActionRow.setRowActive(false);
		}
		if (m_catchupGroupsRow != null) m_catchupGroupsRow.setRowActive(false);
		m_catchupRecordingsRow.setRowActive(false);
		if (m_vodRow != null) m_vodRow.setRowActive(false);
		if (m_appRow != null) m_appRow.setRowActive(false);
		if (m_featuredRow != null) m_featuredRow.setRowActive(false);
		if (m_otherRow != null) m_otherRow.setRowActive(false);
		if (m_aboutHotelActionRow != null) m_aboutHotelActionRow.setRowActive(false);
	}

	/**
	 * Leaves lastScreen unchanged; only the apps row is active.
	 */
	public final void showAppsScreen()
	{
		currentScreen = 9;
		actionListScrollView.setVisibility(View.VISIBLE);

		m_advertHomeRow.setRowActive(false);
		m_advertVodRow.setRowActive(false);

		if (m_allServicesRow != null) m_allServicesRow.setRowActive(false);
		if (m_allServicesHomeRow != null)
		{
			m_allServicesHomeRow.setRowActive(false);
		}
		if (m_radioRow != null) m_radioRow.setRowActive(false);
		m_favoritesRow.setRowActive(false);
		if (m_mostViewedServicesRow != null)
		{
			m_mostViewedServicesRow.setRowActive(false);
		}
		if (m_otherServicesRow != null) m_otherServicesRow.setRowActive(false);
		synchronized (m_dynamicMainBouquets)			// inactive
		{
			for (DynamicRowInfo bouquetInfo: m_dynamicMainBouquets)
			{
				bouquetInfo.m_handler.setRowActive(false);
			}
		}
		synchronized (m_dynamicBouquets)
		{
			for (DynamicRowInfo bouquetInfo: m_dynamicBouquets)
			{
				bouquetInfo.m_handler.setRowActive(false);
			}
		}
		synchronized (m_dynamicVods)			// inactive
		{
			for (DynamicRowInfo bouquetInfo: m_dynamicVods)
			{
				bouquetInfo.m_handler.setRowActive(false);
			}
		}

		if (m_adultVodRow != null) m_adultVodRow.setRowActive(false);
		for (DynamicRowInfo bouquetInfo: m_dynamicAdultVods)
		{
			bouquetInfo.m_handler.setRowActive(false);
		}

		m_epgActionRow.setRowActive(false);
		if (m_epgSearchActionRow != null)
		{
			m_epgSearchActionRow.setRowActive(false);
		}
		if (m_vodSearchActionRow != null)
		{
			m_vodSearchActionRow.setRowActive(false);
		}
		if (m_catchupGroupsRow != null) m_catchupGroupsRow.setRowActive(false);
		m_catchupRecordingsRow.setRowActive(false);
		if (m_vodRow != null) m_vodRow.setRowActive(false);
		if (m_appRow != null)
		{
			m_appRow.setRowActive(true);
		}
		if (m_featuredRow != null) m_featuredRow.setRowActive(false);
		if (m_otherRow != null) m_otherRow.setRowActive(false);
		if (m_aboutHotelActionRow != null) m_aboutHotelActionRow.setRowActive(false);
	}

	/**
	 * Leaves lastScreen unchanged. Only the featured and other rows are active, and both exist
	 * only on STB, so on mobile no scrolling row is active here.
	 */
	public final void showOtherScreen()
	{
		currentScreen = 10;
		actionListScrollView.setVisibility(View.VISIBLE);

		m_advertHomeRow.setRowActive(false);
		m_advertVodRow.setRowActive(false);

		if (m_allServicesRow != null) m_allServicesRow.setRowActive(false);
		if (m_allServicesHomeRow != null)
		{
			m_allServicesHomeRow.setRowActive(false);
		}
		if (m_radioRow != null) m_radioRow.setRowActive(false);
		m_favoritesRow.setRowActive(false);
		if (m_mostViewedServicesRow != null)
		{
			m_mostViewedServicesRow.setRowActive(false);
		}
		if (m_otherServicesRow != null) m_otherServicesRow.setRowActive(false);
		synchronized (m_dynamicMainBouquets)			// inactive
		{
			for (DynamicRowInfo bouquetInfo: m_dynamicMainBouquets)
			{
				bouquetInfo.m_handler.setRowActive(false);
			}
		}
		synchronized (m_dynamicBouquets)
		{
			for (DynamicRowInfo bouquetInfo: m_dynamicBouquets)
			{
				bouquetInfo.m_handler.setRowActive(false);
			}
		}
		synchronized (m_dynamicVods)			// inactive
		{
			for (DynamicRowInfo bouquetInfo: m_dynamicVods)
			{
				bouquetInfo.m_handler.setRowActive(false);
			}
		}

		if (m_adultVodRow != null) m_adultVodRow.setRowActive(false);
		for (DynamicRowInfo bouquetInfo: m_dynamicAdultVods)
		{
			bouquetInfo.m_handler.setRowActive(false);
		}

		m_epgActionRow.setRowActive(false);
		if (m_epgSearchActionRow != null)
		{
			m_epgSearchActionRow.setRowActive(false);
		}
		if (m_vodSearchActionRow != null)
		{
			m_vodSearchActionRow.setRowActive(false);
		}
		if (m_catchupGroupsRow != null) m_catchupGroupsRow.setRowActive(false);
		m_catchupRecordingsRow.setRowActive(false);
		if (m_vodRow != null) m_vodRow.setRowActive(false);
		if (m_appRow != null)
		{
			m_appRow.setRowActive(false);
		}
		if (m_featuredRow != null) m_featuredRow.setRowActive(true);
		if (m_otherRow != null) m_otherRow.setRowActive(true);
		if (m_aboutHotelActionRow != null) m_aboutHotelActionRow.setRowActive(false);
	}

	/**
	 * Main STB activates every service, bouquet, catchup, featured and other row and the VOD row.
	 * The library rows, the adult entry and the full-screen rows stay off. The apps row is active
	 * here only when it is not the VOD-screen variant, so it appears on exactly one of the main
	 * and VOD screens.
	 */
	public final void showMainStbScreen()
	{
		lastScreen = currentScreen;
		currentScreen = 11;
		actionListScrollView.setVisibility(View.VISIBLE);

		m_advertHomeRow.setRowActive(true);
		m_advertVodRow.setRowActive(false);

		if (m_allServicesRow != null) m_allServicesRow.setRowActive(true);
		if (m_allServicesHomeRow != null)
		{
			m_allServicesHomeRow.setRowActive(true);
		}
		if (m_radioRow != null) m_radioRow.setRowActive(true);
		m_favoritesRow.setRowActive(true);
		if (m_mostViewedServicesRow != null)
		{
			m_mostViewedServicesRow.setRowActive(true);
		}
		if (m_otherServicesRow != null) m_otherServicesRow.setRowActive(true);
		synchronized (m_dynamicMainBouquets)
		{
			for (DynamicRowInfo bouquetInfo: m_dynamicMainBouquets)
			{
				bouquetInfo.m_handler.setRowActive(true);
			}
		}
		synchronized (m_dynamicBouquets)
		{
			for (DynamicRowInfo bouquetInfo: m_dynamicBouquets)
			{
				bouquetInfo.m_handler.setRowActive(true);
			}
		}
		synchronized (m_dynamicVods)            // inactive
		{
			for (DynamicRowInfo bouquetInfo: m_dynamicVods)
			{
				bouquetInfo.m_handler.setRowActive(false);
			}
		}

		if (m_adultVodRow != null) m_adultVodRow.setRowActive(false);
		for (DynamicRowInfo bouquetInfo: m_dynamicAdultVods)
		{
			bouquetInfo.m_handler.setRowActive(false);
		}

		m_epgActionRow.setRowActive(false);
		if (m_epgSearchActionRow != null)
		{
			m_epgSearchActionRow.setRowActive(false);
		}
		if (m_vodSearchActionRow != null)
		{
			m_vodSearchActionRow.setRowActive(false);
		}
		if (m_catchupGroupsRow != null) m_catchupGroupsRow.setRowActive(true);
		m_catchupRecordingsRow.setRowActive(true);
		if (m_vodRow != null) m_vodRow.setRowActive(true);
		if (m_appRow != null)
		{ // on small we have the app on the home screen. -> therefore reverse
			m_appRow.setRowActive(!ClientConfigSettings.getInstance().showAppsRowOnVod);
		}
		if (m_featuredRow != null) m_featuredRow.setRowActive(true);
		if (m_otherRow != null) m_otherRow.setRowActive(true);
		if (m_aboutHotelActionRow != null) m_aboutHotelActionRow.setRowActive(false);
	}

	/**
	 * Differs from main STB in that m_allServicesRow, the radio row and the bouquet rows stay off
	 * while the home all-services row is on.
	 */
	public final void showMainMobileScreen()
	{
		lastScreen = currentScreen;
		currentScreen = 12;
		actionListScrollView.setVisibility(View.VISIBLE);

		m_advertHomeRow.setRowActive(true);
		m_advertVodRow.setRowActive(false);

		if (m_allServicesRow != null) m_allServicesRow.setRowActive(false);
		if (m_allServicesHomeRow != null)
		{
			m_allServicesHomeRow.setRowActive(true);
		}
		if (m_radioRow != null) m_radioRow.setRowActive(false);
		m_favoritesRow.setRowActive(true);
		if (m_mostViewedServicesRow != null)
		{
			m_mostViewedServicesRow.setRowActive(true);
		}
		if (m_otherServicesRow != null) m_otherServicesRow.setRowActive(true);
		synchronized (m_dynamicMainBouquets)
		{
			for (DynamicRowInfo bouquetInfo: m_dynamicMainBouquets)
			{
				bouquetInfo.m_handler.setRowActive(true);
			}
		}
		synchronized (m_dynamicBouquets)
		{
			for (DynamicRowInfo bouquetInfo: m_dynamicBouquets)
			{
				bouquetInfo.m_handler.setRowActive(false);
			}
		}
		synchronized (m_dynamicVods)            // inactive
		{
			for (DynamicRowInfo bouquetInfo: m_dynamicVods)
			{
				bouquetInfo.m_handler.setRowActive(false);
			}
		}

		if (m_adultVodRow != null) m_adultVodRow.setRowActive(false);
		for (DynamicRowInfo bouquetInfo: m_dynamicAdultVods)
		{
			bouquetInfo.m_handler.setRowActive(false);
		}

		m_epgActionRow.setRowActive(false);
		if (m_epgSearchActionRow != null)
		{
			m_epgSearchActionRow.setRowActive(false);
		}
		if (m_vodSearchActionRow != null)
		{
			m_vodSearchActionRow.setRowActive(false);
		}
		if (m_catchupGroupsRow != null) m_catchupGroupsRow.setRowActive(true);
		m_catchupRecordingsRow.setRowActive(true);
		if (m_vodRow != null) m_vodRow.setRowActive(true);
		if (m_appRow != null)
		{
			m_appRow.setRowActive(!ClientConfigSettings.getInstance().showAppsRowOnVod);
		}
		if (m_featuredRow != null) m_featuredRow.setRowActive(true);
		if (m_otherRow != null) m_otherRow.setRowActive(true);
		if (m_aboutHotelActionRow != null) m_aboutHotelActionRow.setRowActive(false);
	}

	/**
	 * Hides the whole scroll view, so only the VOD search row remains on screen; lastScreen is not
	 * updated.
	 */
	public final void showVodSearchScreen()
	{
		// a search started from the adult VOD screen gets its own screen value
		if (currentScreen == 4) currentScreen = 8;
		else
			currentScreen = 7;
		actionListScrollView.setVisibility(View.GONE);

		m_advertHomeRow.setRowActive(false);
		m_advertVodRow.setRowActive(false);

		if (m_allServicesRow != null) m_allServicesRow.setRowActive(false);
		if (m_allServicesHomeRow != null)
		{
			m_allServicesHomeRow.setRowActive(false);
		}
		if (m_radioRow != null) m_radioRow.setRowActive(false);
		m_favoritesRow.setRowActive(false);
		if (m_mostViewedServicesRow != null)
		{
			m_mostViewedServicesRow.setRowActive(false);
		}
		if (m_otherServicesRow != null) m_otherServicesRow.setRowActive(false);
		synchronized (m_dynamicMainBouquets)			// inactive
		{
			for (DynamicRowInfo bouquetInfo: m_dynamicMainBouquets)
			{
				bouquetInfo.m_handler.setRowActive(false);
			}
		}
		synchronized (m_dynamicBouquets)
		{
			for (DynamicRowInfo bouquetInfo: m_dynamicBouquets)
			{
				bouquetInfo.m_handler.setRowActive(false);
			}
		}
		synchronized (m_dynamicVods)			// inactive
		{
			for (DynamicRowInfo bouquetInfo: m_dynamicVods)
			{
				bouquetInfo.m_handler.setRowActive(false);
			}
		}

		if (m_adultVodRow != null) m_adultVodRow.setRowActive(false);
		for (DynamicRowInfo bouquetInfo: m_dynamicAdultVods)
		{
			bouquetInfo.m_handler.setRowActive(false);
		}

		m_epgActionRow.setRowActive(false);
		if (m_epgSearchActionRow != null)
		{
			m_epgSearchActionRow.setRowActive(false);
		}
		if (m_vodSearchActionRow != null)
		{
			m_vodSearchActionRow.setRowActive(true);
		}
		if (m_catchupGroupsRow != null) m_catchupGroupsRow.setRowActive(false);
		m_catchupRecordingsRow.setRowActive(false);
		if (m_vodRow != null) m_vodRow.setRowActive(false);
		if (m_appRow != null) m_appRow.setRowActive(false);
		if (m_featuredRow != null) m_featuredRow.setRowActive(false);
		if (m_otherRow != null) m_otherRow.setRowActive(false);
		if (m_aboutHotelActionRow != null) m_aboutHotelActionRow.setRowActive(false);
	}

	/**
	 * Hides the scroll view and leaves lastScreen unchanged; only the EPG search row is active.
	 */
	public final void showEPGSearchScreen()
	{
		currentScreen = 6;
		actionListScrollView.setVisibility(View.GONE);

		m_advertHomeRow.setRowActive(false);
		m_advertVodRow.setRowActive(false);

		if (m_allServicesRow != null) m_allServicesRow.setRowActive(false);
		if (m_allServicesHomeRow != null)
		{
			m_allServicesHomeRow.setRowActive(false);
		}
		if (m_radioRow != null) m_radioRow.setRowActive(false);
		m_favoritesRow.setRowActive(false);
		if (m_mostViewedServicesRow != null)
		{
			m_mostViewedServicesRow.setRowActive(false);
		}
		if (m_otherServicesRow != null) m_otherServicesRow.setRowActive(false);
		synchronized (m_dynamicMainBouquets)			// inactive
		{
			for (DynamicRowInfo bouquetInfo: m_dynamicMainBouquets)
			{
				bouquetInfo.m_handler.setRowActive(false);
			}
		}
		synchronized (m_dynamicBouquets)
		{
			for (DynamicRowInfo bouquetInfo: m_dynamicBouquets)
			{
				bouquetInfo.m_handler.setRowActive(false);
			}
		}
		synchronized (m_dynamicVods)			// inactive
		{
			for (DynamicRowInfo bouquetInfo: m_dynamicVods)
			{
				bouquetInfo.m_handler.setRowActive(false);
			}
		}

		if (m_adultVodRow != null) m_adultVodRow.setRowActive(false);
		for (DynamicRowInfo bouquetInfo: m_dynamicAdultVods)
		{
			bouquetInfo.m_handler.setRowActive(false);
		}

		m_epgActionRow.setRowActive(false);
		if (m_epgSearchActionRow != null)
		{
			m_epgSearchActionRow.setRowActive(true);
		}
		if (m_vodSearchActionRow != null)
		{
			m_vodSearchActionRow.setRowActive(false);
		}
		if (m_catchupGroupsRow != null) m_catchupGroupsRow.setRowActive(false);
		m_catchupRecordingsRow.setRowActive(false);
		if (m_vodRow != null) m_vodRow.setRowActive(false);
		if (m_appRow != null) m_appRow.setRowActive(false);
		if (m_featuredRow != null) m_featuredRow.setRowActive(false);
		if (m_otherRow != null) m_otherRow.setRowActive(false);
		if (m_aboutHotelActionRow != null) m_aboutHotelActionRow.setRowActive(false);
	}

	/**
	 * Hides the scroll view and leaves lastScreen unchanged. On mobile, where the about-hotel row
	 * is null, every row ends up inactive.
	 */
	public final void showAboutHotel()
	{
		currentScreen = 14;
		actionListScrollView.setVisibility(View.GONE);

		m_advertHomeRow.setRowActive(false);
		m_advertVodRow.setRowActive(false);

		if (m_allServicesRow != null) m_allServicesRow.setRowActive(false);
		if (m_allServicesHomeRow != null)
		{
			m_allServicesHomeRow.setRowActive(false);
		}
		if (m_radioRow != null) m_radioRow.setRowActive(false);
		m_favoritesRow.setRowActive(false);
		if (m_mostViewedServicesRow != null)
		{
			m_mostViewedServicesRow.setRowActive(false);
		}
		if (m_otherServicesRow != null) m_otherServicesRow.setRowActive(false);
		synchronized (m_dynamicMainBouquets)			// inactive
		{
			for (DynamicRowInfo bouquetInfo: m_dynamicMainBouquets)
			{
				bouquetInfo.m_handler.setRowActive(false);
			}
		}
		synchronized (m_dynamicBouquets)
		{
			for (DynamicRowInfo bouquetInfo: m_dynamicBouquets)
			{
				bouquetInfo.m_handler.setRowActive(false);
			}
		}
		synchronized (m_dynamicVods)			// inactive
		{
			for (DynamicRowInfo bouquetInfo: m_dynamicVods)
			{
				bouquetInfo.m_handler.setRowActive(false);
			}
		}

		if (m_adultVodRow != null) m_adultVodRow.setRowActive(false);
		for (DynamicRowInfo bouquetInfo: m_dynamicAdultVods)
		{
			bouquetInfo.m_handler.setRowActive(false);
		}

		m_epgActionRow.setRowActive(false);
		if (m_epgSearchActionRow != null)
		{
			m_epgSearchActionRow.setRowActive(false);
		}
		if (m_vodSearchActionRow != null)
		{
			m_vodSearchActionRow.setRowActive(false);
		}
		if (m_catchupGroupsRow != null) m_catchupGroupsRow.setRowActive(false);
		m_catchupRecordingsRow.setRowActive(false);
		if (m_vodRow != null) m_vodRow.setRowActive(false);
		if (m_appRow != null) m_appRow.setRowActive(false);
		if (m_featuredRow != null) m_featuredRow.setRowActive(false);
		if (m_otherRow != null) m_otherRow.setRowActive(false);
		if (m_aboutHotelActionRow != null) m_aboutHotelActionRow.setRowActive(true);
	}

	/*
	 * nextWindow: 1 LiveTV, 2 VOD, 3 AdultVOD, 4 EPG, 5 Catchup, 6 Apps, 7 Other, 8 main screen,
	 * 9 EPGSearch, 10 VodSearch, 11 hide all rows, 12 last screen, 13 AboutHotel
	 */
	public void handleVisibilityAndFocus(int nextWindow, long boquetId, int nextAdvertType)
	{
		switch (nextWindow)
		{
			case 1:
				showLiveTVScreen();
				break;
			case 2:
				showVODScreen();
				break;
			case 3:
				showAdultVODScreen();
				break;
			case 4:
				showEPGScreen();
				break;
			case 5:
				showCatchupScreen();
				break;
			case 6:
				showAppsScreen();
				break;
			case 7:
				showOtherScreen();
				break;
			case 8:
				// Main screen means the mobile or the STB variant, depending on the device type
				// found in onCreateView.
				if (isMobile) showMainMobileScreen();
				else showMainStbScreen();
				break;
			case 9:
				showEPGSearchScreen();
				break;
			case 10:
				showVodSearchScreen();
				break;
			case 11:
				// When the rows are already hidden this does nothing, so lastScreen keeps the
				// screen from before hiding and case 12 can return to it.
				if (currentScreen != 13)
				{	// hide all rows
					lastScreen = currentScreen;
					currentScreen = 13;
					actionListScrollView.setVisibility(View.GONE);

					m_advertHomeRow.setRowActive(false);
					m_advertVodRow.setRowActive(false);

					if (m_allServicesRow != null) m_allServicesRow.setRowActive(false);
					if (m_allServicesHomeRow != null)
					{
						m_allServicesHomeRow.setRowActive(false);
					}
					if (m_radioRow != null) m_radioRow.setRowActive(false);
					m_favoritesRow.setRowActive(false);
					if (m_mostViewedServicesRow != null)
					{
						m_mostViewedServicesRow.setRowActive(false);
					}
					if (m_otherServicesRow != null) m_otherServicesRow.setRowActive(false);
					synchronized (m_dynamicMainBouquets)            // inactive
					{
						for (DynamicRowInfo bouquetInfo: m_dynamicMainBouquets)
						{
							bouquetInfo.m_handler.setRowActive(false);
						}
					}
					synchronized (m_dynamicBouquets)
					{
						for (DynamicRowInfo bouquetInfo: m_dynamicBouquets)
						{
							bouquetInfo.m_handler.setRowActive(false);
						}
					}
					synchronized (m_dynamicVods)            // inactive
					{
						for (DynamicRowInfo bouquetInfo: m_dynamicVods)
						{
							bouquetInfo.m_handler.setRowActive(false);
						}
					}

					if (m_adultVodRow != null) m_adultVodRow.setRowActive(false);
					for (DynamicRowInfo bouquetInfo: m_dynamicAdultVods)
					{
						bouquetInfo.m_handler.setRowActive(false);
					}

					m_epgActionRow.setRowActive(false);
					if (m_epgSearchActionRow != null)
					{
						m_epgSearchActionRow.setRowActive(false);
					}
					if (m_vodSearchActionRow != null)
					{
						m_vodSearchActionRow.setRowActive(false);
					}
					if (m_catchupGroupsRow != null) m_catchupGroupsRow.setRowActive(false);
					m_catchupRecordingsRow.setRowActive(false);
					if (m_vodRow != null) m_vodRow.setRowActive(false);
					if (m_appRow != null) m_appRow.setRowActive(false);
					if (m_featuredRow != null) m_featuredRow.setRowActive(false);
					if (m_otherRow != null) m_otherRow.setRowActive(false);
					if (m_aboutHotelActionRow != null) m_aboutHotelActionRow.setRowActive(false);

				}
				break;
			case 12:
				// On mobile the recorded screen is restored one to one, with both search values
				// going to VOD search; 13 and other unlisted values leave the rows as they are. On
				// STB, lastScreen 3 or 4 (VOD or adult VOD) gives the VOD screen and any other
				// value gives the main STB screen.
				if (isMobile) switch (lastScreen)
				{
					case 1:
						showLiveTVScreen();
						break;
					case 2:
						showCatchupScreen();
						break;
					case 3:
						showVODScreen();
						break;
					case 4:
						showAdultVODScreen();
						break;
					case 5:
						showEPGScreen();
						break;
					case 6:
						showEPGSearchScreen();
						break;
					case 7:
					case 8:
						showVodSearchScreen();
						break;
					case 9:
						showAppsScreen();
						break;
					case 10:
						showOtherScreen();
						break;
					case 11:
						showMainStbScreen();
						break;
					case 12:
						showMainMobileScreen();
						break;
					case 14:
						showAboutHotel();
						break;
					default:
						break;
				}
				else if ((lastScreen == 3) || (lastScreen == 4))
				{
					showVODScreen();
				}
				else
				{
					showMainStbScreen();
				}
				break;
			case 13:
				showAboutHotel();
				break;
			default:
				// On STB any other value closes the EPG or EPG search and returns to the main
				// screen; on mobile it changes nothing.
				if (!isMobile)
				{
					if ((currentScreen == 5) || (currentScreen == 6))
					{
						showMainStbScreen();
					}
				}
				break;
		}

		// Posted to run on a later pass of the UI loop, after the visibility changes above. The
		// full-screen row shown gets the id of the content to select (for example the channel
		// whose events the EPG focuses), -1 for none.
		actionListScrollView.post(new Runnable()
		{
			public void run()
			{
				// The full-screen rows are checked in this order, and only the first visible one
				// gets the id.
				if ((m_epgActionRow != null) && (m_epgActionRow.isRowVisible()))
				{
					m_epgActionRow.selectCurrentContent(boquetId);
				}
				else if ((m_epgSearchActionRow != null) && (m_epgSearchActionRow.isRowVisible()))
				{
					m_epgSearchActionRow.selectCurrentContent(boquetId);
				}
				else if ((m_vodSearchActionRow != null) && (m_vodSearchActionRow.isRowVisible()))
				{
					m_vodSearchActionRow.selectCurrentContent(boquetId);
				}
				else if ((m_aboutHotelActionRow != null) && (m_aboutHotelActionRow.isRowVisible()))
				{
					m_aboutHotelActionRow.selectCurrentContent(boquetId);
				}
				// Runs even when a full-screen row was selected above. The search starts at the
				// last handler, so the bottom-most visible row with items gets the focus.
				int handlerCount = rowHandlers.size();
				for (int handlerItr = handlerCount - 1; handlerItr >= 0; handlerItr--)
				{
					AbstractActionRowHandler nextRow = rowHandlers.get(handlerItr);
					if (nextRow.isRowVisible() && (nextRow.getItemCount() > 0))
					{
						focusRowHandler(nextRow);
						break;
					}
				}
			}
		});
	}

	/**
	 * Adds one row per VOD library and one per adult VOD library that has videos; the rows of the
	 * libraries known before go first. Their adapters follow later refreshes themselves, so the rows
	 * are built again only when the libraries change. Runs on the UI thread.
	 */
	public final void addVodRows()
	{
		ArrayList vodLibraries = DataStore.getVodLibraries();
		ArrayList adultVodLibraries = DataStore.getAdultVodLibraries();
		// Example: with no libraries at all, both dynamic lists stay empty, so every refresh
		// passes this test and rebuilds. Once rows exist, a refresh that returns equal library
		// lists stops here.
		if (m_allVodsHndlIndex < 0 || (!(m_dynamicVods.isEmpty() && m_dynamicAdultVods.isEmpty())
				&& vodLibraries.equals(m_vodLibraries) && adultVodLibraries.equals(m_adultVodLibraries))) return;
		// The old rows are removed on this same thread by calling run directly, adult rows first,
		// before the new libraries are recorded.
		new RemoveDynRowRunnable(m_dynamicAdultVods, this).run();
		new RemoveDynRowRunnable(m_dynamicVods, this).run();
		m_vodLibraries = vodLibraries;
		m_adultVodLibraries = adultVodLibraries;
		// The adult rows come after the VOD rows, so they go in first while both start indexes hold.
		AddDynVodRowRunnable adultVodRows = new AddDynVodRowRunnable(this, actionListScrollView, actionListLayout, adultVodLibraries, m_allAdultVodsHndlIndex, this);
		adultVodRows.run();
		AddDynVodRowRunnable vodRows = new AddDynVodRowRunnable(this, actionListScrollView, actionListLayout, vodLibraries, m_allVodsHndlIndex, this);
		vodRows.run();
		// The runnables' own lists replace the fields, so the show methods no longer use the old
		// list objects.
		m_dynamicAdultVods = adultVodRows.m_dynamicRows;
		m_dynamicVods = vodRows.m_dynamicRows;
		// New rows start inactive: the VOD window (3) and the adult window (4) show theirs at once
		for (DynamicRowInfo rowInfo: m_dynamicVods) { rowInfo.m_handler.setOnKeyListener(keyListener); rowInfo.m_handler.setRowActive(currentScreen == 3); }
		for (DynamicRowInfo rowInfo: m_dynamicAdultVods) { rowInfo.m_handler.setOnKeyListener(keyListener); rowInfo.m_handler.setRowActive(currentScreen == 4); }
		// The adult VOD entry shows only when there are adult rows to open.
		m_adultVodRow.setRowContent(!m_dynamicAdultVods.isEmpty());
	}

	/*
	 * code for management of bouquets
	 */

	public final synchronized void addBouquetRows(final ArrayList bouquets)
	{
		// On STB this returns at once, so bouquet refreshes change nothing there.
		if (!isMobile) return;
		// Synchronized on the fragment, so two refreshes build their rows one after the other.
		// Without an activity nothing is removed or added.
		final Activity activity = getActivity();
		// The rows of the previous bouquet list go first, so a refresh does not add them twice.
		final RemoveDynRowRunnable removeDynBouquetsRowRunnable = new RemoveDynRowRunnable(m_dynamicBouquets, this);
		// The new rows are built with m_bouquetsHndlIndex as their position, from the bouquets
		// passed in, and with 2 as the last argument.
		final AddDynRowRunnable addDynBouquetsRowRunnable = new AddDynBouquetRowRunnable(getContext(), bouquets, this, actionListScrollView, actionListLayout, m_bouquetsHndlIndex, this, 2);
		if (activity != null)
		{
			// Both steps change actionListLayout and the bouquet rows, so the removal is joined
			// before the additions are queued.
			activity.runOnUiThread(removeDynBouquetsRowRunnable);
			removeDynBouquetsRowRunnable.join();
			activity.runOnUiThread(addDynBouquetsRowRunnable);
			// wait for the Ui Thread to finish
			addDynBouquetsRowRunnable.join();
			// get the new list
			synchronized (m_dynamicBouquets)
			{
				// The swap takes the lock of the old list, the same object the show methods lock
				// while iterating it.
				m_dynamicBouquets = addDynBouquetsRowRunnable.m_dynamicRows;
			}

			// The key listener is attached on the UI thread once the new list is in place, and
			// this method does not wait for it.
			activity.runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					for (DynamicRowInfo bouquetInfo: m_dynamicBouquets)
					{
						bouquetInfo.m_handler.setOnKeyListener(keyListener);
					}
				}
			});
		}
	}
}
