/*
 * Shows the detail page for one on-demand video in a fullscreen fragment and lets the user play,
 * buy or rent it. The video arrives in one of two ways. initData stores it, or posts a
 * VodInfoFullscreenFragmentSetVideoRunnable once the view exists. onCreateView reads it from the
 * "videoId" argument. Both paths end in setVideo, which fills the views, builds a similar-titles
 * row and queues a job when the video's info is not loaded yet. Button clicks go through
 * VodInfoFullscreenFragmentClickListener to playVideo or to a BuyRentDialog, whose answer returns
 * in onFinishBuyRentDialog and starts a buyVideo call handled by
 * VodInfoFullscreenFragmentBuyCallback. Notification listeners added in onCreateView and setVideo
 * are keyed on this fragment or its row, and onDestroyView removes them.
 */
package com.soldatec.android.streaming.activity.actions.vod;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bromteck.lotos.plus.android.streaming.R;
import com.soldatec.android.streaming.MainApplication;
import com.soldatec.android.streaming.PriorityCasFunctionCaller;
import com.soldatec.android.streaming.Utils;
import com.soldatec.android.streaming.activity.actions.AbstractFullscreenFragment;
import com.soldatec.android.streaming.activity.info.AutoScrollLayoutListener;
import com.soldatec.android.streaming.activity.video.PositiveButtonFocusListener;
import com.soldatec.android.streaming.data.CasFunction;
import com.soldatec.android.streaming.data.Category;
import com.soldatec.android.streaming.data.DataStore;
import com.soldatec.android.streaming.data.DataStore$6;
import com.soldatec.android.streaming.data.Video;
import com.soldatec.android.streaming.dialog.BuyRentDialog;
import com.soldatec.android.streaming.dialog.PinDialogKeyListener;
import com.soldatec.android.streaming.dialog.NotificationHandler;
import com.soldatec.android.streaming.jobs.ThreadCenter;
import com.soldatec.android.streaming.notifications.NotificationCenter;
import com.soldatec.android.streaming.notifications.NotificationType;
import com.soldatec.android.streaming.notifications.datatypes.PlayVideoData;
import com.soldatec.android.streaming.notifications.datatypes.VodInfoRefreshedData;
import com.soldatec.android.streaming.settings.ClientConfigSettings;
import com.soldatec.android.streaming.tuner.obroro.TunerUMCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

public class VodInfoFullscreenFragment
        extends AbstractFullscreenFragment
        implements BuyRentDialog.BuyDialogListener
{

    public ImageView poster;
    public ImageView extraImage;
    public ImageButton ibView;
    public Button bBuy;
    public Button bRent;
    public TextView tvTitle;
    public TextView tvDescription;
    public ScrollView svDescription;
    public TextView tvGenre;
    public ImageView backgroundImage;
    public TextView tvYear;
    public TextView tvDuration;
    public TextView tvParentalRating;
    public ImageView ivParentalRating;
    public RatingBar ratingBar;
    public TextView tvStarsLabel;
    public TextView tvStars;
    public TextView tvDirectorLabel;
    public TextView tvDirector;

    public ProgressBar pbVodInfoLoading;
    public ScrollView  similarVodsScrollView;
    /**
     * Row of similar titles built by setVideo; it stays null until a video has at least one
     * genre-library category. Its notification listeners are keyed on the row itself, not the
     * fragment, so each replacement in setVideo and onDestroyView must remove them separately.
     */
    public VodsActionRow actionRowSimilarVods = null;
    public ImageButton   bBack;

    /**
     * Video now shown. initData sets it before the view exists, onCreateView sets it from the
     * arguments, and each setVideo call sets it again. playVideo and the click listeners read it.
     */
    public Video video;
    /**
     * Id of the video already open in the player, from initData's second object or the
     * "currentVideoId" argument, and -1 when none is given. playVideo compares it with
     * video.videoId so the same title is not started again.
     */
    public long currentVideoId = -1;

    /**
     * Read from the isTablet resource in onCreateView. Together with MainApplication.isMobile it
     * picks the layout and decides how the director and stars labels are shown on phones.
     */
    public boolean tabletSize = false;

    /**
     * A single key listener instance, attached in onCreateView to the view, buy and rent buttons
     * alike.
     */
    public final PinDialogKeyListener keyListener = new PinDialogKeyListener(this, 5);

    public VodInfoFullscreenFragment()
    {
    }

    /**
     * Takes a Video, or an Integer video id, as the first object, and an optional Long current
     * video id as the second; other types are ignored and an empty call does nothing. Before the
     * view exists the video is only stored, and onCreateView applies it. Afterwards setVideo is
     * posted to the view's queue, so it runs on the UI thread after the current message.
     */
    public final void initData(Object... objects)
    {
        if(objects.length == 0)
            return;

        // Read before objects[0] is examined, so the current id is taken even when the first
        // object has an unhandled type.
        if(objects.length > 1 && objects[1] instanceof Long)
            currentVideoId = (Long)objects[1];

        if(objects[0] instanceof Video)
        {
            if(getView() != null)
                getView().post(new VodInfoFullscreenFragmentSetVideoRunnable(this, (Video) objects[0], 0));
            else
                video = (Video)(objects[0]);
        }
        else if(objects[0] instanceof Integer)
        {
            // An id with no entry gives null. setVideo ignores a null video, and before the view
            // exists this.video simply becomes null.
            Video video = DataStore.getInst().getVideo(((Integer) objects[0]));
            if(getView() != null)
                getView().post(new VodInfoFullscreenFragmentSetVideoRunnable(this, video, 0));
            else
                this.video = video;
        }
    }

    /**
     * Mobile devices get the tablet layout when isTablet is set and the mobile layout otherwise.
     * Non-mobile devices with leanback software get the Android TV layout, and the rest fall back
     * to the default layout.
     */
    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState)
    {
        boolean isPhoneOrTablet = MainApplication.isMobile(inflater.getContext());
        tabletSize = getResources().getBoolean(R.bool.isTablet);

        View v;

        if(isPhoneOrTablet)
        {
            if(tabletSize)
                v = inflater.inflate(R.layout.vod_info_fullscreen_fragment, container, false);
            else
                v = inflater.inflate(R.layout.vod_info_fullscreen_fragment_mobile, container, false);
        }
        else if(MainApplication.doesDeviceHaveLeanbackSoftware(inflater.getContext()))
            v = inflater.inflate(R.layout.vod_info_fullscreen_fragment_android_tv, container, false);
        else
            v = inflater.inflate(R.layout.vod_info_fullscreen_fragment, container, false);

        // Arguments take precedence: when present, the video is looked up again by "videoId",
        // replacing any video that initData set earlier.
        Bundle arguments = getArguments();
        if(arguments != null)
        {
            int videoId = arguments.getInt("videoId", -1);
            currentVideoId = arguments.getLong("currentVideoId", -1);

            video = DataStore.getInst().getVideo(videoId);

            // An unknown id asks for the fullscreen fragments to be closed, as back does, and
            // returns no view. With no activity it falls through and builds the page without a video.
            if(video == null)
            {
                Activity activity = getActivity();
                if(activity != null)
                {
                    NotificationCenter.fire(NotificationType.CloseFullscreenFragments, this, null);

                    return null;
                }
            }
        }

        // A view missing from a layout comes back null. ibView, extraImage, backgroundImage,
        // tvYear, tvGenre, tvStars and tvDirector are checked for null later, but bBuy, bRent,
        // bBack, ratingBar, tvTitle and the rating views are used directly, so every layout must
        // contain them.
        poster = v.findViewById(R.id.poster);
        ibView = v.findViewById(R.id.ibView);
        pbVodInfoLoading = v.findViewById(R.id.pbVodInfoLoading);
        bBuy = v.findViewById(R.id.bBuy);
        bRent = v.findViewById(R.id.bRent);
        tvTitle = v.findViewById(R.id.tvTitle);
        tvDescription = v.findViewById(R.id.tvDescription);
        svDescription = v.findViewById(R.id.svDescription);
        tvGenre = v.findViewById(R.id.tvGenre);
        bBack = v.findViewById(R.id.bBack);
        extraImage = v.findViewById(R.id.extraImage);
        backgroundImage = v.findViewById(R.id.backgroundImage);
        tvYear = v.findViewById(R.id.tvYear);
        tvParentalRating = v.findViewById(R.id.tvParentalRating);
        ivParentalRating = v.findViewById(R.id.ivParentalRating);
        tvDuration = v.findViewById(R.id.tvDuration);
        tvStarsLabel = v.findViewById(R.id.tvStarsLabel);
        tvStars = v.findViewById(R.id.tvStars);
        tvDirectorLabel = v.findViewById(R.id.tvDirectorLabel);
        tvDirector = v.findViewById(R.id.tvDirector);
        ratingBar = v.findViewById(R.id.ratingBar);
        // setVideo sets the progress to video.rating clamped at zero, against this maximum.
        ratingBar.setMax(50);
        similarVodsScrollView = v.findViewById(R.id.similarVodsScrollView);

        LinearLayout llHorizontalRow_recyclerViewList = similarVodsScrollView.findViewById(R.id.actionListLinearLayout);

        // Only phones without tablet size get ": " appended to the director label's layout text;
        // setVideo adds the same separator inside the stars text in that case. Non-mobile devices
        // hide the back button.
        if(isPhoneOrTablet == true)
        {
            if (!tabletSize) {
                String labelName = tvDirectorLabel.getText() + ": ";
                tvDirectorLabel.setText(labelName);
            }
        }
        else
            bBack.setVisibility(View.GONE);

        // Both parental-rating views start hidden, and setVideo shows one of them according to
        // ClientConfigSettings' parentalRatingNorm.
        ivParentalRating.setVisibility(View.GONE);
        tvParentalRating.setVisibility(View.GONE);

        if (!isPhoneOrTablet)
        {
            final ScrollView cl = svDescription;
            final TextView tv = tvDescription;

            // Only non-mobile devices attach an AutoScrollLayoutListener to the description text,
            // paired with its scroll view.
            tv.addOnLayoutChangeListener(new AutoScrollLayoutListener(tv, cl));
        }

        // Kinds 0 to 3 select back, view, buy and rent behaviour in
        // VodInfoFullscreenFragmentClickListener.
        bBack.setOnClickListener(new VodInfoFullscreenFragmentClickListener(this, 0));

        if (ibView != null) {
            ibView.setOnClickListener(new VodInfoFullscreenFragmentClickListener(this, 1));

            ibView.setOnKeyListener(keyListener);
        }

        bBuy.setOnClickListener(new VodInfoFullscreenFragmentClickListener(this, 2));

        bBuy.setOnKeyListener(keyListener);

        bRent.setOnClickListener(new VodInfoFullscreenFragmentClickListener(this, 3));

        bRent.setOnKeyListener(keyListener);

        // Both listeners use this fragment as their owner, so removeListenerFromAllTypes(this) in
        // onDestroyView detaches them.
        NotificationCenter.addListener(NotificationType.VodContentRefreshed, this, new NotificationHandler(this, 9), false);

        NotificationCenter.addListenerWithData(NotificationType.VodInfoRefreshed, VodInfoRefreshedData.class, this, new TunerUMCallback(this, 7), false);

        // Applies a video from the arguments or from an earlier initData. With none, the views
        // keep their layout defaults until initData posts one.
        if(video != null)
        {
            setVideo(video);
        }

        if(isPhoneOrTablet == true)
        {
            int navigationHeight = 0;

            Context context = getContext();
            if (context != null)
            {
                Resources resources = context.getResources();
                // The platform's navigation_bar_height dimension is looked up by name. When it is
                // not found, resourceId is 0 and the bottom padding stays 0.
                int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
                if (resourceId > 0)
                {
                    navigationHeight = resources.getDimensionPixelSize(resourceId);
                }
            }

            // Fixed top padding in pixels; the bottom padding matches the system navigation bar so
            // content stays above it.
            v.setPadding(0,80,0,navigationHeight);
        }

        return v;
    }

    @Override
    public final void onDestroyView()
    {
        NotificationType.removeListenerFromAllTypes(this);
        if(actionRowSimilarVods != null)
            NotificationType.removeListenerFromAllTypes(actionRowSimilarVods);
        super.onDestroyView();
    }

    /**
     * Can run several times on the same fragment, from onCreateView and from posted runnables.
     * Each call resets the images, texts, buttons and similar-titles row from the given video,
     * while a null video leaves everything as it was.
     */
    public final void setVideo(Video video)
    {
        if (video == null)
            return;

        this.video = video;

        // When vodInfoLoaded is false, the spinner is shown and a DataStore$6 job is queued with
        // this fragment and the video. This method hides the spinner only when it is called with a
        // video whose info is already loaded.
        if (this.video.vodInfoLoaded)
        {
            View view = this.pbVodInfoLoading;
            if (view != null) {
                view.setVisibility(View.GONE);
            }
        }
        else
        {
            View view = this.pbVodInfoLoading;
            if (view != null) {
                view.setVisibility(View.VISIBLE);
            }
            ThreadCenter.queueJob(new DataStore$6(this, this.video));
        }

        // An extra image takes the poster's place when its view exists and its URL is non-empty.
        // Otherwise the big poster is loaded, passing R.drawable.no_poster where the other loads
        // pass 0, and the extra image is hidden.
        if (extraImage != null && video.getExtraImageUrl() != null && !video.getExtraImageUrl().equals(""))
        {
            Utils.loadImageIntoImageView(0, 1, -1, getActivity(), extraImage, video.getExtraImageUrl(), null);

            poster.setVisibility(View.INVISIBLE);
            extraImage.setVisibility(View.VISIBLE);
        }
        else
        {
            if (poster != null) {
                Utils.loadImageIntoImageView(R.drawable.no_poster, 1, -1, getActivity(), poster, video.getBigPosterUrl(), null);
                poster.setVisibility(View.VISIBLE);

                if(extraImage != null)
                    extraImage.setVisibility(View.INVISIBLE);
            }
        }

        if (backgroundImage != null)
            Utils.loadImageIntoImageView(0, 1, -1, getActivity(), backgroundImage, video.getBackgroundImageUrl(), null);

        tvTitle.setText(video.getName());
        tvDescription.setText(video.description);

        // A purchased video shows only the view button and focuses it. Otherwise the buyable and
        // rentable flags decide which of buy and rent appear, and focus goes to buy, or to rent
        // when buy is hidden.
        if (video.isPurchased())
        {
            bBuy.setVisibility(View.GONE);
            bRent.setVisibility(View.GONE);
            if (ibView != null) {
                ibView.setVisibility(View.VISIBLE);
                ibView.requestFocus();
            }
        }
        else
        {
            if (ibView != null) {
                ibView.setVisibility(View.GONE);
            }
            int buyPrice = video.buyPrice;
            int rentPrice = video.rentPrice;

            bBuy.setVisibility(video.buyable ? View.VISIBLE : View.GONE);
            bRent.setVisibility(video.rentable ? View.VISIBLE : View.GONE);

            // A price of -1, or a missing client config or currency settings, puts an empty string
            // into the label, so the button shows no amount. A price such as 499 with currency
            // settings present goes in as formatCurrency(499).
            bBuy.setText(String.format(getString(R.string.vodDetailsFragment_button_buyWithPrice), buyPrice == -1 || DataStore.getInst().clientConfig == null || DataStore.getInst().clientConfig.currencySettings == null ? "" : DataStore.getInst().clientConfig.currencySettings.formatCurrency(buyPrice)));
            bRent.setText(String.format(getString(R.string.vodDetailsFragment_button_rentWithPrice), rentPrice == -1 || DataStore.getInst().clientConfig == null || DataStore.getInst().clientConfig.currencySettings == null ? "" : DataStore.getInst().clientConfig.currencySettings.formatCurrency(rentPrice)));
            if (bBuy.getVisibility() == View.VISIBLE) {
                bBuy.requestFocus();
            } else if (bRent.getVisibility() == View.VISIBLE) {
                bRent.requestFocus();
            }
        }

        // Title of the similar row: the recommended label, a space, then the video's name.
        String rv = getString(R.string.vodInfoFullscreenFragment_recommended) + " " + video.getName();

        // keep only the video's categories that are genre libraries
        ArrayList<Integer> categories = video.categories;
        Log.d("Video", "Called getSimilarCategories this.categories: " + categories);
        ArrayList<Integer> similarCategories = new ArrayList<>();
        for (Integer categoryId : categories) {
            int id = categoryId;
            for (Category category : DataStore.getGenreLibraries()) {
                if (category.categoryId == id) {
                    similarCategories.add(categoryId);
                    break;
                }
            }
        }
        Log.d("Video", "Called getSimilarCategories ret: " + similarCategories);

        // Example: categories [3, 7, 12], of which only 7 and 12 are genre libraries, give cnt 2
        // and variations {7, 12} in the video's order. The break adds each category at most once,
        // even when several libraries share its id.
        int cnt = similarCategories.size();
        int[] variations = new int[cnt];
        for (int i = 0; i < cnt; i++) variations[i] = similarCategories.get(i);

        // With no matching genre library, no similar-titles row is built. Each call that does
        // match builds a new row on the same view, after the previous row's listeners are removed.
        if(cnt > 0)
        {
            // The old row's listeners are removed before a new row is built on the same scroll
            // view, so repeated setVideo calls do not leave stale listeners behind.
            if(actionRowSimilarVods != null)
                NotificationType.removeListenerFromAllTypes(actionRowSimilarVods);
            actionRowSimilarVods = new VodsActionRow(similarVodsScrollView, rv);
            actionRowSimilarVods.recyclerViewPositionsSettedUp = false;
            actionRowSimilarVods.recyclerViewAdapterHorizontalMiddle = -1;
            // A missing rvElements, or a missing activity for the layout manager, fails at once
            // with AssertionError.
            RecyclerView rvElements = actionRowSimilarVods.rowView.findViewById(R.id.rvElements);
            if(rvElements == null)
                throw new AssertionError("rvElements is null");
            actionRowSimilarVods.rvElements = rvElements;

            FragmentActivity activity = getActivity();
            if(activity == null)
                throw new AssertionError("Activity is null");
            actionRowSimilarVods.setLayoutManager(activity);
            ViewCompat.setNestedScrollingEnabled(actionRowSimilarVods.rvElements, false);
            actionRowSimilarVods.firstRow = true;

            // The adapter gets the genre ids and this video's id, and it is set on the
            // RecyclerView before update is called with that same view.
            VodsActionsAdapter adapter = new VodsActionsAdapter(actionRowSimilarVods, variations, video.videoId);
            actionRowSimilarVods.adapter = adapter;

            actionRowSimilarVods.rvElements.setAdapter(adapter);
            adapter.update(actionRowSimilarVods.rvElements);

            // Two separate VodLibraryRefreshListener instances, both keyed on the row, so the
            // removal above and the one in onDestroyView detach them together.
            NotificationCenter.addListener(NotificationType.VodContentRefreshed, actionRowSimilarVods, new VodLibraryRefreshListener(actionRowSimilarVods), false);
            NotificationCenter.addListener(NotificationType.CategoriesRefreshed, actionRowSimilarVods, new VodLibraryRefreshListener(actionRowSimilarVods), false);

            actionRowSimilarVods.setRowActive(true);
        }

        // A year of 0 or less hides the year view instead of showing "0".
        if (tvYear != null) {
            int year = video.getYear();
            if (year > 0) {
                String yearStr = year + "";
                tvYear.setText(yearStr);
                tvYear.setVisibility(View.VISIBLE);
            } else {
                tvYear.setVisibility(View.GONE);
            }
        }

        // A null or empty genre string hides the genre view.
        if (tvGenre != null) {
            String genre = video.getGenreFormatted();
            if (genre != null && !genre.equals("")) {
                tvGenre.setText(genre);
                tvGenre.setVisibility(View.VISIBLE);
            } else {
                tvGenre.setVisibility(View.GONE);
            }
        }

        // rating norm 2 shows the Brazilian parental rating icon instead of the text
        if (ClientConfigSettings.getInstance().parentalRatingNorm == 2)
        {
            if (Utils.setBrasilParentalControlIcon(ivParentalRating, video.parentalRating))
            {
                ivParentalRating.setVisibility(View.VISIBLE);
            }
            else
            {
                ivParentalRating.setVisibility(View.GONE);
            }
        }
        else
        {
            // Outside norm 2 the rating is shown as text, for example parentalRating 16 becomes
            // "16+", and 0 or below hides it. This branch never touches the icon view, which
            // onCreateView already hid.
            if (video.parentalRating > 0)
            {
                String parentalRatingFormatted = video.parentalRating + "+";

                tvParentalRating.setText(parentalRatingFormatted);
                tvParentalRating.setVisibility(View.VISIBLE);
            }
            else
                tvParentalRating.setVisibility(View.GONE);
        }

        // Phones without tablet size put the stars label string and ": " in front of the names and
        // leave tvStarsLabel as the layout has it. Tablets and non-mobile devices show
        // tvStarsLabel instead, and empty stars hide both views.
        if (tvStars != null)
        {
            String stars = video.getStarsFormatted();
            if (stars != null && !stars.equals(""))
            {
                if(MainApplication.isMobile(tvStars.getContext()) == true)
                {
                    if (!tabletSize)
                    {
                        stars = getString(R.string.vodDetailsFragment_textView_stars) + ": " + stars;
                    }
                    else
                        tvStarsLabel.setVisibility(View.VISIBLE);
                }
                else
                    tvStarsLabel.setVisibility(View.VISIBLE);

                tvStars.setText(stars);
                tvStars.setVisibility(View.VISIBLE);
            }
            else
            {
                tvStarsLabel.setVisibility(View.GONE);
                tvStars.setVisibility(View.GONE);
            }
        }

        // The director label and name are shown or hidden together, so no label is left without a
        // name.
        if(tvDirector != null)
        {
            String director = video.getDirectorFormatted();

            if(director != null && !director.equals(""))
            {
                tvDirectorLabel.setVisibility(View.VISIBLE);
                tvDirector.setText(director);
                tvDirector.setVisibility(View.VISIBLE);
            }
            else
            {
                tvDirectorLabel.setVisibility(View.GONE);
                tvDirector.setVisibility(View.GONE);
            }
        }

        // Negative ratings are clamped to 0 before being set against the maximum of 50 from
        // onCreateView.
        ratingBar.setProgress(Math.max(video.rating,0));

        if (tvDuration != null) {

            Context context = tvDuration.getContext();

            long duration = video.duration;


            // Example: 5400 seconds gives hours 1 and remainMinute 30, shown as "1", the short
            // hour word, then "30". Seconds under a full minute are dropped: 30 seconds gives "0"
            // with the singular word, because only values above 1 use the plural.
            long hours = TimeUnit.SECONDS.toHours(duration);
            long remainMinute = TimeUnit.SECONDS.toMinutes(duration)%60;

            String displayData = null;
            if(hours > 0)
            {
                displayData = context.getResources().getString(R.string.video_hour_short);
            }
            else
            {
                if(remainMinute > 1)
                    displayData = context.getResources().getString(R.string.video_minutes);
                else
                    displayData = context.getString(R.string.video_minute);
            }

            tvDuration.setText(hours > 0 ? hours + " " + displayData + " " + remainMinute : remainMinute + " " + displayData);
        }
    }

    /**
     * Implements BuyRentDialog.BuyDialogListener, and a cancelled dialog (ok false) does nothing.
     * Buying and renting both send CasFunction.buyVideo, with every parameter as a string. For
     * example, buying video 42 priced 499 sends vodId "42", expectedPrice "499" and buy "true".
     * The answer goes to a kind-0 VodInfoFullscreenFragmentBuyCallback.
     */
    @Override
    public final void onFinishBuyRentDialog(boolean ok, final Video video, boolean buy)
    {
        if (ok)
        {
            HashMap<String, String> parameters = new HashMap<>();
            parameters.put("vodId", video.videoId + "");
            parameters.put("expectedPrice", (buy ? video.buyPrice : video.rentPrice) + "");
            parameters.put("buy", buy + "");
            String waitingMsg = buy ?
                    String.format(getString(R.string.cableViewAction_textView_buyingVideo), video.getName())
                    : String.format(getString(R.string.cableViewAction_textView_rentingVideo), video.getName());
            PriorityCasFunctionCaller.callPriorityCasFunction(new VodInfoFullscreenFragmentBuyCallback(this, getActivity(), video, buy, 0), getActivity(), CasFunction.buyVideo, parameters, waitingMsg, -1, 30000);
        }
    }

    /**
     * Needs video to be set. The click listeners call it only when video is non-null and
     * purchased.
     */
    public final void playVideo()
    {
        // If the player already has this title open, the fragment is toggled and the video
        // maximized, so playback is not restarted.
        if(currentVideoId == video.videoId)
        {
            Log.d("VodInfoFullscreenFrag", "video already opened");
            NotificationCenter.fire(NotificationType.ToggleVodInfoFullscreenFragment, this, null);
            NotificationCenter.fire(NotificationType.MaximizeVideo, this, null);
            return;
        }

        // A saved position above 0 asks whether to continue or start over. Both dialog listeners
        // fire the same notifications as the branch below and differ only in PlayVideoData's last
        // flag, which is true for continue.
        if (video.getSavedPosition() > 0)
        {
            AlertDialog dialog = new AlertDialog.Builder(getContext(), R.style.WrapContentDialog)
                    .setMessage(R.string.vodInfoFullscreenFragment_videoAlreadyStarted)
                    .setPositiveButton(R.string.vodInfoFullscreenFragment_continueWatching, new VodInfoFullscreenFragmentPlayDialogListener(this, 1))
                    .setNegativeButton(R.string.vodInfoFullscreenFragment_startFromTheBeginning, new VodInfoFullscreenFragmentPlayDialogListener(this, 0))
                    .create();

            dialog.setOnShowListener(new PositiveButtonFocusListener(dialog, 1));

            dialog.show();
        }
        else
        {
            // Toggle is fired before PlayVideo, the same order the dialog listeners use.
            NotificationCenter.fire(NotificationType.ToggleVodInfoFullscreenFragment, VodInfoFullscreenFragment.this, null);
            NotificationCenter.fire(NotificationType.PlayVideo, this, new PlayVideoData(video, true, false));
        }
    }
}
