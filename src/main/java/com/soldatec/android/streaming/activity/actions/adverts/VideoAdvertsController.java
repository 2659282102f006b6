/*
 * Chooses which downloaded advert to play for location types 8, 9 and 10, and splices it into an
 * ExoPlayer playlist. Each type has its own list and its own cursor. The lists are reloaded from
 * DataStore at construction and on every AdvertsRefreshed notification. getAdvert reads a cursor
 * and showAd advances it with wrap-around. showAd also stops the skip counter, puts the advert
 * ahead of the player's current items, hides the controls, and schedules a player message that
 * turns showAds off for a minute.
 */
package com.soldatec.android.streaming.activity.actions.adverts;

import android.net.Uri;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.annotation.NonNull;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlayerMessage;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.soldatec.android.streaming.activity.ads.AdSkipCounter;
import com.soldatec.android.streaming.data.Advert;
import com.soldatec.android.streaming.data.DataStore;
import com.soldatec.android.streaming.helpers.LogHelper;
import com.soldatec.android.streaming.notifications.INotificationListener;
import com.soldatec.android.streaming.notifications.NotificationCenter;
import com.soldatec.android.streaming.notifications.NotificationType;
import com.soldatec.android.streaming.notifications.Retainer;

import java.util.ArrayList;
import java.util.List;

public final class VideoAdvertsController implements INotificationListener
{
    public final Retainer retainer = new Retainer(2);
    public ArrayList<Advert> advertsStartList = new ArrayList<>();
    public ArrayList<Advert> advertsMidList = new ArrayList<>();
    public ArrayList<Advert> advertsEndList = new ArrayList<>();
    /**
     * Each cursor indexes its own list; onAdvertsRefreshed resets it to 0 when it falls outside
     * the list, and showAd wraps it to 0 after the last entry.
     */
    public int positionStart = 0;//contador de anuncios al inicio
    public int positionMid = 0;//contador de anuncios al mediop
    public int positionEnd = 0;//contador de anuncios al final
    /**
     * Cleared by the player message in showAd and set back by enableAds 60000 ms later.
     */
    public boolean showAds = true;
    /**
     * Created with no Looper argument, so its delayed runnables run on the thread that builds the
     * controller.
     */
    public final Handler adsHandler = new Handler();
    /**
     * A single Runnable instance is kept so that each delayed post schedules the same object.
     */
    public final Runnable enableAds = this::enableAdsAfterTime;

    /**
     * The lists are loaded here so getAdvert works before the first notification, then reloaded on
     * each AdvertsRefreshed.
     */
    public VideoAdvertsController(){ super();
        onAdvertsRefreshed();

        NotificationCenter.addListener( NotificationType.AdvertsRefreshed, this, (type, obj, sender) -> onAdvertsRefreshed(), false);
    }
    @Override
    public void finalize() throws Throwable
    {
        // Unregisters from every notification type when the controller is garbage collected.
        NotificationType.removeListenerFromAllTypes(this);
        super.finalize();
    }
    @Override
    public Retainer getRetainer()
    {
        return retainer;
    }

    public void onAdvertsRefreshed()
    {
        // Each query passes a one-element list holding a single location type, built as an
        // anonymous ArrayList subclass.
        ArrayList<Advert> adverts = DataStore.getInst().getAdverts( new ArrayList<Integer>() {{ add( 8 ); }} );
        adverts.removeIf(advert -> advert.advertFileName == null);//selecciona solo los anuncios que se han descargado
        this.advertsStartList = adverts;
        adverts = DataStore.getInst().getAdverts( new ArrayList<Integer>() {{ add( 9 ); }} );
        adverts.removeIf(advert -> advert.advertFileName == null);
        this.advertsMidList = adverts;
        adverts = DataStore.getInst().getAdverts( new ArrayList<Integer>() {{ add( 10 ); }} );
        adverts.removeIf(advert -> advert.advertFileName == null);
        this.advertsEndList = adverts;
        // Lists can shrink on refresh: a mid cursor of 3 with two new mid adverts resets to 0, and
        // an empty list also gives 0, after which getAdvert returns null for that type.
        if (this.positionStart >= this.advertsStartList.size()) this.positionStart = 0;
        if (this.positionMid >= this.advertsMidList.size()) this.positionMid = 0;
        if (this.positionEnd >= this.advertsEndList.size()) this.positionEnd = 0;
    }

    /**
     * Returns the advert under the current cursor without moving it, or null for an empty list or
     * any other location type; only showAd advances the cursor.
     */
    public Advert getAdvert( int locationType )
    {
        switch( locationType )
        {
            case 8:
                return this.advertsStartList.isEmpty() ? null
                        : this.advertsStartList.get( this.positionStart );

            case 9:
                return this.advertsMidList.isEmpty() ? null
                        : this.advertsMidList.get( this.positionMid );

            case 10:
                return this.advertsEndList.isEmpty() ? null
                        : this.advertsEndList.get( this.positionEnd );

            default:
                return null;

        }
    }

    public void showAd(ExoPlayer exoPlayerImpl, @NonNull StyledPlayerView exoPlayer, @NonNull final Advert advert, AdSkipCounter adSkipCounter) {
        // Stop the skip counter
        final CountDownTimer countDownTimer = adSkipCounter.countDownTimer;
        if (countDownTimer != null) {
            countDownTimer.cancel();
            adSkipCounter.countDownTimer = null;
        }
        // timerRunning is cleared even when no timer was set.
        adSkipCounter.timerRunning = false;
        final Uri advertMediaItem = Uri.parse(advert.advertFile);
        final MediaItem mediaItem = new MediaItem.Builder().setUri(advertMediaItem).build();
        // Add the media item to be played.
        final List<MediaItem> mediaItemList = new ArrayList<>();
        mediaItemList.add(mediaItem);
        // Copies every item already in the player after the advert, so a playlist [content]
        // becomes [advert, content].
        for (int i = 0; i < exoPlayerImpl.getCurrentTimeline().getWindowCount(); i++) {
            mediaItemList.add(exoPlayerImpl.getMediaItemAt(i));
        }
        // Passing true resets playback to the start of the first item, so the advert plays from
        // its beginning.
        exoPlayerImpl.setMediaItems(mediaItemList, true);
        // Disables the player controls and hides them so that none show over the advert.
        exoPlayer.setUseController(false);
        exoPlayer.hideController();
        if (adSkipCounter.adSkipContainer != null) {
             adSkipCounter.adSkipContainer.setVisibility(View.GONE);
            LogHelper.d("VideoAdvertsController.remove()", "adSkipAdSkipContainer setVisibility(View.GONE);");
        }

        // Pauses ads and re-enables them later
        final PlayerMessage.Target adMessageTarget = (messageType, payload) -> {
            this.showAds = false;
            this.adsHandler.postDelayed(this.enableAds, 60000);
        };
        final PlayerMessage createMessage = exoPlayerImpl.createMessage(adMessageTarget);
        createMessage.setLooper(Looper.getMainLooper());
        // -Seek desplazamiento en milisegundos.
        createMessage.setPosition(0, 10000L);
        createMessage.setPayload(2);
        createMessage.send();
        // The cursor follows advert.locationType: with three start adverts, position 0 becomes 1,
        // while position 2 fails the size-minus-one check and wraps to 0.
        if (advert.locationType == 8) {
            this.positionStart = (positionStart < advertsStartList.size() - 1) ?
                    ++positionStart : 0;
        } else if (advert.locationType == 9) {
            this.positionMid = (positionMid < advertsMidList.size() - 1) ?
                    ++positionMid : 0;
        } else if(advert.locationType==10) {
            this.positionEnd = (positionEnd < advertsEndList.size() - 1) ?
                    ++positionEnd : 0;

        }
    }

    /**
     * Sets showAds back to true only when it is false and logs the change; a call while it is
     * already true does nothing.
     */
    private void enableAdsAfterTime() {
        if (this.showAds == false) {
            this.showAds = true;
            LogHelper.d("VideoAdvertsController", "enableAdsAfterTime: enabling adds");
        }
    }
}
