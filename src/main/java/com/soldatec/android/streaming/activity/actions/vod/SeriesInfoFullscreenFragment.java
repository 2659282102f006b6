/*
 * Shows one series in a fullscreen fragment: its images, description, year, genre, parental
 * rating, stars, director, rating bar, a season spinner and one list holding the episodes of every
 * season. onCreateView picks a layout for the device, looks up the series from the "videoId"
 * argument, binds the views, registers a VodSeriesInfoRefreshed listener and calls setSerie.
 * setSerie fills the views, queues a loading job while series info is not loaded yet, and diffs
 * the flattened episode list into the adapter. On each refresh, the listener posts setSerie to the
 * UI thread again, and onDestroyView removes the listeners registered with this fragment. Picking
 * an episode plays it, asks whether to resume, maximizes the open video or opens a buy/rent dialog
 * whose result starts a CAS buyVideo call.
 */
package com.soldatec.android.streaming.activity.actions.vod;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.app.AlertDialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bromteck.lotos.plus.android.streaming.R;
import com.soldatec.android.streaming.MainApplication;
import com.soldatec.android.streaming.PriorityCasFunctionCaller;
import com.soldatec.android.streaming.StandardDiffUtilsCallback;
import com.soldatec.android.streaming.Utils;
import com.soldatec.android.streaming.activity.actions.AbstractFullscreenFragment;
import com.soldatec.android.streaming.activity.actions.SearchViewItemSelectedListener;
import com.soldatec.android.streaming.activity.actions.TryFocusPositionInRecyclerViewRunnable;
import com.soldatec.android.streaming.data.CasFunction;
import com.soldatec.android.streaming.data.DataStore;
import com.soldatec.android.streaming.data.DataStore$6;
import com.soldatec.android.streaming.data.Video;
import com.soldatec.android.streaming.dialog.BuyRentDialog;
import com.soldatec.android.streaming.activity.video.PositiveButtonFocusListener;
import com.soldatec.android.streaming.jobs.ThreadCenter;
import com.soldatec.android.streaming.notifications.NotificationCenter;
import com.soldatec.android.streaming.notifications.NotificationType;
import com.soldatec.android.streaming.notifications.datatypes.VodSeriesInfoRefreshedData;
import com.soldatec.android.streaming.notifications.datatypes.PlayVideoData;
import com.soldatec.android.streaming.settings.ClientConfigSettings;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Implements BuyDialogListener so that the buy/rent dialog opened from the episode listener
 * reports its result to onFinishBuyRentDialog.
 */
public class SeriesInfoFullscreenFragment extends AbstractFullscreenFragment implements BuyRentDialog.BuyDialogListener
{
    //* The serie we show information for
    public Video serie;
    /**
     * View references bound in onCreateView. setSerie null-checks poster, extraImage,
     * backgroundImage, pbVodInfoLoading, tvGenre, tvStars and tvDirector before use, and uses the
     * other views directly.
     */
    public ImageView poster;
    public ProgressBar pbVodInfoLoading;
    public TextView tvTitle;
    public TextView tvDescription;
    public ScrollView svDescription;
    public TextView tvDirectorLabel, tvDirector;
    public TextView tvStarsLabel, tvStars;
    public TextView tvGenre;
    public TextView tvYear;
    public TextView tvParentalRating;
    public ImageView ivParentalRating;
    public ImageButton bBack;
    public ImageView extraImage;
    public ImageView backgroundImage;
    public RatingBar ratingBar;

    /**
     * Vertical list of episodes, backed by seriesEpisodesAdapter and focused on a resume point at
     * the end of setSerie.
     */
    public RecyclerView rvElements;
    /**
     * Hidden in onCreateView and made visible by setSerie only when at least one season number is
     * found.
     */
    public Spinner seasonSpinner;

    /**
     * Distinct season numbers in first-seen episode order, replaced on each setSerie. Item i of
     * the spinner adapter is built from entry i.
     */
    public ArrayList<Integer> seasonsArrayList = new ArrayList<>();

    public TextView tvEpisodesLabel;

    /**
     * Its allEpisodes list is what setSerie diffs the new episodes against. It also receives the
     * episode listener.
     */
    public SeriesEpisodesAdapter seriesEpisodesAdapter;
    /**
     * Episodes of all seasons in one list, cleared and refilled on each setSerie so repeated
     * refreshes never duplicate entries.
     */
    public final ArrayList<Video> episodes = new ArrayList<>();

    /**
     * Compared with the picked episode's videoId. A match means that video is already open, so it
     * is maximized instead of restarted.
     */
    public long currentVideoId = -1;

    @Override
    public final void onAttach(@NonNull Context context) {
        super.onAttach(context);
    }

    @Override
    public final void onDetach() {
        super.onDetach();
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container,Bundle bundle){
        View view = null;
        Context context = inflater.getContext();
        final boolean isTablet = getResources().getBoolean(R.bool.isTablet);
        // Mobile devices use the tablet or phone layout by the isTablet flag. Other devices use
        // the Android TV layout when leanback software is present and the standard layout
        // otherwise.
        if(MainApplication.isMobile(context)) {
            if(isTablet)
                view = inflater.inflate(R.layout.series_info_fullscreen_fragment, container, false);
            else
                view = inflater.inflate(R.layout.series_info_fullscreen_fragment_mobile, container, false);
        }
        else //android tv
        {
            if(MainApplication.doesDeviceHaveLeanbackSoftware(context))
            {
                view = inflater.inflate(R.layout.series_info_fullscreen_fragment_android_tv, container, false);
            }
            else
            {
                view = inflater.inflate(R.layout.series_info_fullscreen_fragment, container, false);
            }
        }

        if(getArguments() != null)
        {
            // A missing "videoId" argument reads as -1, which is passed to getVideo like any other
            // id.
            int videoId = getArguments().getInt("videoId", -1);
            serie = DataStore.getInst().getVideo(videoId);
            // An unknown id asks for the fullscreen fragments to be closed, as back does, and returns
            // no view. When no activity is attached, the fragment is built with serie null.
            if(serie == null)
            {
                Activity activity = getActivity();
                if(activity != null)
                {
                    NotificationCenter.fire(NotificationType.CloseFullscreenFragments, this, null);
                    return null;
                }
            }
        }

        // Any id absent from the chosen layout leaves its field null.
        poster = view.findViewById(R.id.poster);
        pbVodInfoLoading = view.findViewById(R.id.pbVodInfoLoading);
        tvTitle = view.findViewById(R.id.tvTitle);
        tvDescription = view.findViewById(R.id.tvDescription);
        svDescription = view.findViewById(R.id.svDescription);
        tvGenre = view.findViewById(R.id.tvGenre);
        bBack = view.findViewById(R.id.bBack);
        extraImage = view.findViewById(R.id.extraImage);
        backgroundImage = view.findViewById(R.id.backgroundImage);
        tvYear = view.findViewById(R.id.tvYear);
        tvParentalRating = view.findViewById(R.id.tvParentalRating);
        ivParentalRating = view.findViewById(R.id.ivParentalRating);
        tvStarsLabel = view.findViewById(R.id.tvStarsLabel);
        tvStars = view.findViewById(R.id.tvStars);
        tvDirectorLabel = view.findViewById(R.id.tvDirectorLabel);
        tvDirector = view.findViewById(R.id.tvDirector);

        tvEpisodesLabel = view.findViewById(R.id.tvEpisodesLabel);
        this.rvElements = view.findViewById(R.id.rvElements);
        this.seasonSpinner = view.findViewById(R.id.seasonSpinner);
        ratingBar = view.findViewById(R.id.ratingBar);
        // The bar runs from 0 to 50. setSerie later sets the progress from serie.rating, so a
        // rating of 35 fills 35 of 50 steps.
        ratingBar.setMax(50);
        Context ctx = inflater.getContext();
        LinearLayoutManager linearLayoutManager =
                new LinearLayoutManager(ctx, LinearLayoutManager.VERTICAL, false);
        rvElements.setLayoutManager(linearLayoutManager);
        if(!MainApplication.isMobile(context))
        {
            // The back button is only offered on mobile. Other devices hide it.
            bBack.setVisibility(View.GONE);
        }
        // Choosing a season shows its episodes.
        seasonSpinner.setOnItemSelectedListener(new SearchViewItemSelectedListener(this, 3));
        // The spinner stays hidden until setSerie has season numbers to list.
        seasonSpinner.setVisibility(View.GONE);

        // Both parental rating views start hidden. setSerie reveals the icon or the text depending
        // on the configured norm.
        ivParentalRating.setVisibility(View.GONE);
        tvParentalRating.setVisibility(View.GONE);

        bBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The click toggles this fragment through the notification center rather than
                // removing it directly.
                NotificationCenter.fire(NotificationType.ToggleSeriesInfoFullscreenFragment, SeriesInfoFullscreenFragment.this, null);
            }
        });

        // The listener is registered with this fragment as owner, so the removal in onDestroyView
        // drops it. The payload is ignored and the current serie is drawn again. setSerie is
        // posted through ThreadCenter because it touches views.
        NotificationCenter.addListenerWithData(NotificationType.VodSeriesInfoRefreshed, VodSeriesInfoRefreshedData.class, this, (data) -> {
            //show the refreshed series info
            if(serie != null)
            {
                ThreadCenter.runOnUiThread(new SetSerieRunnable(this, serie), "refreshing series info");
            }
        }, false);
        // The adapter is created before setSerie runs, so the diff in setSerie always has an
        // adapter to update. serie may still be null here.
        seriesEpisodesAdapter = new SeriesEpisodesAdapter(listener, serie);
        rvElements.setAdapter(seriesEpisodesAdapter);

        // The optional detail views start invisible with an empty rating. setSerie shows or hides
        // each one by whether its text is present.
        tvStarsLabel.setVisibility(View.INVISIBLE);
        tvStars.setVisibility(View.INVISIBLE);
        tvDirectorLabel.setVisibility(View.INVISIBLE);
        tvDirector.setVisibility(View.INVISIBLE);
        tvEpisodesLabel.setVisibility(View.INVISIBLE);
        ratingBar.setProgress(0);

        // With a null serie the view stays in its empty state until a later setSerie call.
        if(serie != null)
        {
            setSerie(serie);
        }


        if(MainApplication.isMobile(context) )
        {

            // On mobile the view gets 80 px of top padding and bottom padding equal to the system
            // navigation bar height. getIdentifier returns 0 when "navigation_bar_height" is not
            // found, and the bottom padding then stays 0.
            int navigationBarHeight = 0;
            if(this.getContext() != null)
            {
                Resources resources = this.getContext().getResources();
                int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
                if (resourceId > 0) {
                    navigationBarHeight = resources.getDimensionPixelSize(resourceId);
                }
            }
            view.setPadding(0, 80, 0, navigationBarHeight);
        }
        // Off mobile, a description taller than its ScrollView scrolls itself upward in a loop,
        // re-evaluated whenever the TextView's bounds change.
        if(!MainApplication.isMobile(context))
        {
            ScrollView sv = svDescription;
            TextView tv = tvDescription;

            final View.OnLayoutChangeListener listener = new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    // Layout passes that leave the bounds unchanged do nothing, so a running
                    // animation is not restarted.
                    if (left != oldLeft || top != oldTop || right != oldRight || bottom != oldBottom) {

                        int newHeight = tv.getHeight();

                        // Animates only when the text is taller than the visible ScrollView. For
                        // example, a 600 px text in a 300 px view moves up 600 px.
                        if(sv.getHeight() < newHeight) {
                            TranslateAnimation animate = new TranslateAnimation(0, 0, 0, -newHeight);
                            // The duration grows by 70 ms per pixel of text height: 600 px lasts
                            // 42000 ms, so speed stays constant whatever the length.
                            animate.setDuration(newHeight * 70);
                            animate.setRepeatMode(Animation.RESTART);
                            animate.setRepeatCount(Animation.INFINITE);
                            // Waits 5000 ms before the movement starts, then repeats from the top
                            // without end.
                            animate.setStartOffset(5000);
                            animate.setInterpolator(new LinearInterpolator());
                            tvDescription.startAnimation(animate);
                        }
                        else
                        {
                            // Once the text fits, any running scroll animation is stopped.
                            tvDescription.clearAnimation();
                        }
                    }
                }
            };
            tv.addOnLayoutChangeListener(listener);
        }
        return view;
    }

    @Override
    public final void onDestroyView() {
        // Drops every notification listener owned by this fragment, so refresh notifications stop
        // calling setSerie once the view is gone.
        NotificationType.removeListenerFromAllTypes(this);
        super.onDestroyView();
    }

    /**
     * Shows the given serie in this fragment
     * @param serie : The serie to set into the view
     */
    public final void setSerie(Video serie)
    {
        this.serie = serie;
        // Loaded info only hides the progress bar. Otherwise the bar is shown and a DataStore$6
        // job is queued with this fragment and the serie.
        if(serie.seriesInfoLoaded)
        {
            if(pbVodInfoLoading != null)
            {
                pbVodInfoLoading.setVisibility(View.GONE);
            }
        }
        else
        {
            if(pbVodInfoLoading != null)
            {
                pbVodInfoLoading.setVisibility(View.VISIBLE);
            }
            ThreadCenter.queueJob(new DataStore$6(this, serie));
        }
        tvTitle.setText(serie.getName());

        // A non-empty extra image URL wins and hides the poster. Otherwise the big poster loads
        // with the no_poster placeholder and the extra image is hidden.
        if(extraImage != null && serie.getExtraImageUrl() != null && !serie.getExtraImageUrl().equals("")) {
            Utils.loadImageIntoImageView(0,1, -1, getActivity(), this.extraImage,serie.getExtraImageUrl(), null);
            poster.setVisibility(View.INVISIBLE);
            extraImage.setVisibility(View.VISIBLE);
        }
        else if (poster != null) {
            Utils.loadImageIntoImageView(R.drawable.no_poster, 1, -1, getActivity(), this.poster, serie.getBigPosterUrl(),null);
            if(poster != null)
            {
                poster.setVisibility(View.VISIBLE);
            }
            if(extraImage != null)
            {
                extraImage.setVisibility(View.INVISIBLE);
            }
        }
        if(backgroundImage != null)
        {
            Utils.loadImageIntoImageView(0,1, -1, getActivity(), this.backgroundImage,serie.getBackgroundImageUrl(), null);
        }

        // Flattens seasons in their stored order. Seasons with 3 and 2 episodes give 5 entries,
        // season one first.
        this.episodes.clear();
        for (Video season: this.serie.seasons)
        {
            this.episodes.addAll(season.episodes);
        }

        tvEpisodesLabel.setVisibility(View.VISIBLE);

        if(seriesEpisodesAdapter != null)
        {
            ArrayList<Video> allEpisodes = seriesEpisodesAdapter.allEpisodes;
            if(episodes == null)
            {
                allEpisodes.clear();
                seriesEpisodesAdapter.notifyDataSetChanged();
            }
            else
            {
                // The diff is computed while allEpisodes still holds the old list. Only then is
                // the list replaced and the updates dispatched, so the adapter animates changes
                // instead of rebinding everything.
                DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new StandardDiffUtilsCallback(allEpisodes, episodes));
                allEpisodes.clear();
                allEpisodes.addAll(episodes);
                diffResult.dispatchUpdatesTo(seriesEpisodesAdapter);
            }
            ArrayList<String> formattedSeasonsName = new ArrayList<>();

            // Collects unique season numbers in first-seen order. Episodes from seasons 1, 1, 2, 1
            // give [1, 2].
            seasonsArrayList = new ArrayList<Integer>();
            for(Video episode : episodes)
            {
                if(!seasonsArrayList.contains(episode.seasonNumber))
                {
                    seasonsArrayList.add(episode.seasonNumber);
                }
            }

            for(Integer season : seasonsArrayList)
            {
                // Each label is the localized season word, a space and the number, for example
                // "<season word> 2".
                formattedSeasonsName.add(getResources().getString(R.string.vodDetailsFragment_textView_season) + " " + season);
            }

            final String[] strings = formattedSeasonsName.toArray(new String[0]);
            ArrayAdapter<String>seasonSpinnerAdapter = new ArrayAdapter<>(this.getContext(),
                    android.R.layout.simple_spinner_item,strings);
            seasonSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            seasonSpinner.setAdapter(seasonSpinnerAdapter);
            // The spinner is hidden when there are no episodes to take season numbers from.
            if(seasonsArrayList.isEmpty())
            {
                seasonSpinner.setVisibility(View.GONE);
            }
            else{seasonSpinner.setVisibility(View.VISIBLE);}
        }

        tvDescription.setText(serie.description);
        //show the year
        String yearStr = "";
        final int year = serie.getYear();
        // A year of 0 or below shows an empty year field.
        if(year > 0)
        {
            yearStr = year + "";
        }
        tvYear.setText(yearStr);

        //set the genre
        if(tvGenre != null)
        {
            String genre = serie.getGenreFormatted();
            if(genre != null && !genre.equals(""))
            {
                tvGenre.setText(genre);
                tvGenre.setVisibility(View.VISIBLE);
            }
            else
            {
                tvGenre.setVisibility(View.GONE);
            }
        }

        //parental rating, norm 2 shows the brasilian icon
        if(ClientConfigSettings.getInstance().parentalRatingNorm == 2)
        {
            // The icon is shown only when the helper reports it could set one for this rating. The
            // text view stays hidden under this norm.
            if(Utils.setBrasilParentalControlIcon(ivParentalRating,serie.parentalRating))
                ivParentalRating.setVisibility(View.VISIBLE);
            else
                ivParentalRating.setVisibility(View.GONE);
        }
        else
        {
            // Under other norms the rating shows as text with a plus sign, for example 16 becomes
            // "16+". A rating of 0 or below hides it, and the icon stays hidden.
            final int parentalRating = serie.parentalRating;
            if(parentalRating > 0)
            {
                final String rating = parentalRating + "+";
                tvParentalRating.setText(rating);
                tvParentalRating.setVisibility(View.VISIBLE);
            }
            else
            {
                tvParentalRating.setVisibility(View.GONE);
            }

        }
        //set the stars
        if(tvStars != null)
        {
            // The label and its value are shown or hidden together. An empty or null stars string
            // hides both.
            String stars = serie.getStarsFormatted();
            if(stars != null && !stars.equals(""))
            {
                tvStars.setText(stars);
                tvStarsLabel.setVisibility(View.VISIBLE);
                tvStars.setVisibility(View.VISIBLE);
            }
            else
            {
                tvStarsLabel.setVisibility(View.GONE);
                tvStars.setVisibility(View.GONE);
            }
        }
        //set the director
        if(tvDirector != null)
        {
            // Same rule as for stars: the director label appears only when a director string is
            // present.
            String director = serie.getDirectorFormatted();
            if(director != null && !director.equals(""))
            {
                tvDirector.setText(director);
                tvDirectorLabel.setVisibility(View.VISIBLE);
                tvDirector.setVisibility(View.VISIBLE);
            }
            else
            {
                tvDirectorLabel.setVisibility(View.GONE);
                tvDirector.setVisibility(View.GONE);
            }
        }

        // Negative ratings are clamped to 0 on the 0 to 50 bar.
        ratingBar.setProgress(Math.max(serie.rating, 0));

        // This local list is the adapter's list, which now holds the same episodes as the episodes
        // field.
        ArrayList<Video> episodes = seriesEpisodesAdapter.allEpisodes;
        //get the last encountered episode with a saved position
        int episodeidx = -1;
        // Scans backward from the last episode and stops at the first one that has a saved
        // position or a -10 marker. A search that finds nothing focuses
        // index 0.
        for (int i = episodes.size()-1; i >= 0 ; i--)
        {
            Video episode = episodes.get(i);
            int seasonNum = episode.seasonNumber;
            long savedPos = episode.getSavedPosition();
            if(savedPos > 0)
            {
                episodeidx = i;
                break;
            }
            else if(episode.getSavedPosition() == -10)
            {
                //jump to the next episode
                if(i != episodes.size() - 1)
                    episodeidx = i + 1;
                break;
            }
        }
        if(episodeidx != -1)
        {
            TryFocusPositionInRecyclerViewRunnable.scrollToElementAndFocus(rvElements, episodeidx);
        }
        else
        {
            TryFocusPositionInRecyclerViewRunnable.scrollToElementAndFocus(rvElements, 0);
        }

    }

    ///////////////////////////////////////////////////////////////////////////////////////////////
    //Episode listener
    public interface ISeriesInfoFullscreenFragmentListener
    {
        void onPlayEpisode(Video video);
    }

    /**
     * Decides what picking an episode does. A null episode is ignored. An unpurchased one opens
     * the buy/rent dialog. A purchased one maximizes the open video or starts playback, asking
     * first when a saved position exists.
     */
    public final ISeriesInfoFullscreenFragmentListener listener = new ISeriesInfoFullscreenFragmentListener() {
        @Override
        public void onPlayEpisode(Video episode) {
            if(episode != null)
            {
                if( episode.isPurchased())
                {
                    if(SeriesInfoFullscreenFragment.this.currentVideoId != episode.videoId)
                    {
                        final long savedPosition = episode.getSavedPosition();
                        // A positive saved position asks whether to restart or continue. Both
                        // choices close this fragment and fire PlayVideo; they differ only in the
                        // third PlayVideoData flag, false to restart and true to continue.
                        if (savedPosition > 0) {
                            final AlertDialog dialogOs = new AlertDialog.Builder(getContext(), R.style.WrapContentDialog)
                                    .setMessage(R.string.seriesInfoFullscreenFragment_videoAlreadyStarted)
                                    .setNegativeButton(R.string.seriesInfoFullscreenFragment_startFromTheBeginning, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            NotificationCenter.fire(NotificationType.ToggleSeriesInfoFullscreenFragment, this, null);
                                            NotificationCenter.fire(NotificationType.PlayVideo, this, new PlayVideoData(episode, true, false));
                                        }
                                    })
                                    .setPositiveButton(R.string.seriesInfoFullscreenFragment_continueWatching, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            NotificationCenter.fire(NotificationType.ToggleSeriesInfoFullscreenFragment, this, null);
                                            NotificationCenter.fire(NotificationType.PlayVideo, this, new PlayVideoData(episode, true, true));
                                        }
                                    }).create();

                            // When the dialog is shown, its focus setup is delegated to
                            // PositiveButtonFocusListener.
                            dialogOs.setOnShowListener(new DialogInterface.OnShowListener() {
                                @Override
                                public void onShow(DialogInterface dialog) {
                                    new PositiveButtonFocusListener(dialogOs, 1).onShow(dialog);
                                }
                            });
                            dialogOs.show();
                        } else {
                            // With no saved position, playback starts at once with the continue
                            // flag false.
                            NotificationCenter.fire(NotificationType.ToggleSeriesInfoFullscreenFragment, SeriesInfoFullscreenFragment.this, null);
                            NotificationCenter.fire(NotificationType.PlayVideo, SeriesInfoFullscreenFragment.this, new PlayVideoData(episode, true, false));
                        }
                    }
                    else
                    {
                        Log.d("SeriesInfoFullscreenFra", "video already opened");
                        // The picked episode is the open video, so this fragment closes and the
                        // player is maximized rather than restarted.
                        NotificationCenter.fire(NotificationType.ToggleSeriesInfoFullscreenFragment, SeriesInfoFullscreenFragment.this, null);
                        NotificationCenter.fire(NotificationType.MaximizeVideo, SeriesInfoFullscreenFragment.this, null);
                    }
                }
                else
                {
                    // This fragment is the dialog's listener, so the outcome arrives in
                    // onFinishBuyRentDialog.
                    BuyRentDialog buyRentDialog = BuyRentDialog.newInstance(SeriesInfoFullscreenFragment.this, episode, true);
                    buyRentDialog.show(getParentFragmentManager(), "buy_rent_dialog");
                }
            }
        }
    };
    ///////////////////////////////////////////////////////////////////////////////////////////////
    //BuyDialogListener
    @Override
    public final void onFinishBuyRentDialog(boolean bought, Video video, boolean buyPressed) {
        if (bought) {
            HashMap<String, String> params = new HashMap<>();
            params.put("vodId", video.videoId + "");
            params.put("expectedPrice", "" + (buyPressed ? video.buyPrice : video.rentPrice));
            params.put("buy", buyPressed + "");
            String message = "";
            // The message uses the buying or renting string, formatted with the video's name.
            if (buyPressed)
                message = String.format(this.getString(R.string.cableViewAction_textView_buyingVideo), video.getName());
            else
                message = String.format(this.getString(R.string.cableViewAction_textView_rentingVideo), video.getName());
            // The CAS buyVideo call shows the buying or renting message. The callback
            // receives the video and whether it was a buy.
            PriorityCasFunctionCaller.callPriorityCasFunction(new VodInfoFullscreenFragmentBuyCallback(this, this.getActivity(),
                            video, buyPressed, 1),
                    this.getActivity(), CasFunction.buyVideo, params, message, -1, 30000);
        }
    }

}
