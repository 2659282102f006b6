/*
 * Binds one advert row's views and wires its tap and playback callbacks. The constructor looks up
 * an image, a video view and two close controls, and hides the close controls. It routes image and
 * video taps to the fragment's onClick with the row's current adapter position. Tapping the close
 * view rebuilds the adapter's list without that row, diffs old against new, and dispatches the
 * changes before telling the fragment. The video callbacks loop playback once the media is
 * prepared, and otherwise only log info, error and completion events; a shared static handler can
 * run delayedDismissRunnable to report the row to onDismiss.
 */
package com.soldatec.android.streaming.activity.actions.adverts;

import android.media.MediaPlayer;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.bromteck.lotos.plus.android.streaming.R;
import com.soldatec.android.streaming.StandardDiffUtilsCallback;
import com.soldatec.android.streaming.data.Advert;
import com.soldatec.android.streaming.helpers.LogHelper;

import java.util.ArrayList;

public final class AdvertCellViewHolder extends RecyclerView.ViewHolder {

    /**
     * Shared by every holder; it is built with no Looper argument, so it posts to the looper of
     * the thread that first initialises this class.
     */
    public static final Handler dismissHandler = new Handler();

    /**
     * Fragment that receives taps and dismissals; it may be null, and each callback below checks
     * it before use.
     */
    public final AdvertsFragment clickListener;
    public final ImageView advertImage;
    public final VideoView advertVideo;
    public final ImageView closeImage;
    public final View closeAdView;
    /**
     * Reads the adapter position when it runs, not when it is posted, so if rows have moved in the
     * meantime the fragment gets the row's position at that moment.
     */
    public final Runnable delayedDismissRunnable = new Runnable() {
        @Override
        public void run() {
            if( AdvertCellViewHolder.this.clickListener != null )
                AdvertCellViewHolder.this.clickListener.onDismiss( AdvertCellViewHolder.this.getAbsoluteAdapterPosition() );
        }
    };

    public AdvertCellViewHolder(View itemView, AdvertsFragment clickListener  ) {
        super(itemView);
        advertImage = itemView.findViewById(R.id.advertImage);
        advertVideo = itemView.findViewById(R.id.advertVideo);
        closeImage = itemView.findViewById(R.id.closeAdImage);
        closeAdView = itemView.findViewById(R.id.closeAdView);
        // Leaves the video surface out of the media-overlay layer, so it is not placed above the
        // window's own surface.
        advertVideo.setZOrderMediaOverlay(false);
        // Both close controls start hidden, and nothing in this constructor shows them again.
        closeImage.setVisibility(View.GONE);
        closeAdView.setVisibility(View.GONE);
        this.clickListener = clickListener;

            // Removes this advert from the adapter's list
            closeAdView.setOnClickListener(view -> {
            if( this.clickListener != null ) {
                int position = this.getAbsoluteAdapterPosition();
                AdvertsAdapter advertsAdapter = this.clickListener.advertsAdapter;
                Log.d("AdvertsAdapter", "eliminar: " + position);
                // Works on a copy so the old list stays intact for the diff: with three adverts
                // and a tap on row 1, the copy drops index 1 and the diff yields a single removal
                // at position 1.
                ArrayList<Advert> newAdverts = new ArrayList<>(advertsAdapter.adverts);
                // position is an int, so this calls ArrayList.remove(int) and removes by index,
                // not by object equality.
                newAdverts.remove(position);
                Log.d("AdvertsAdapter", "adverts: " + advertsAdapter.adverts);
                Log.d("AdvertsAdapter", "newAdverts: " + newAdverts);
                // The diff runs synchronously on the main thread here, whereas setAdverts receives
                // a diff that was already computed.
                DiffUtil.DiffResult result = DiffUtil.calculateDiff(new StandardDiffUtilsCallback(advertsAdapter.adverts, newAdverts));
                // The new list must be in place before dispatching, because RecyclerView reads
                // getItemCount and binds rows while it applies the removal notifications.
                advertsAdapter.adverts = newAdverts;
                result.dispatchUpdatesTo(advertsAdapter);
                // The fragment is told only after the list and the rows agree, the same order that
                // setAdverts uses.
                advertsAdapter.advertsFragment.onAdvertsUpdated();
            }});
        // Image and video taps both report the row's current adapter position to the fragment's
        // onClick.
        advertImage.setOnClickListener(view -> {
            if( this.clickListener != null )
                this.clickListener.onClick(this.getAbsoluteAdapterPosition());});
        advertVideo.setOnClickListener(view -> {
            if( this.clickListener != null )
                this.clickListener.onClick(this.getAbsoluteAdapterPosition());});
        // Reached once the URI set in onBindViewHolder is ready; looping makes the advert repeat
        // instead of stopping at its end, and then playback starts.
        advertVideo.setOnPreparedListener(mp -> {
            LogHelper.v("AdvertImageCellViewHolder", "setOnPreparedListener: mediaPlayer.setLooping(true)");
            mp.setLooping(true);
            advertVideo.start();
        });

        // Turns the info code into a readable label only for the verbose log; returning true marks
        // every info event as handled.
        advertVideo.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                String msg;
                switch (what) {
                    case MediaPlayer.MEDIA_INFO_UNKNOWN:
                        msg = "UNKNOWN";
                        break;
                    case MediaPlayer.MEDIA_INFO_BAD_INTERLEAVING:
                        msg = "BAD_INTERLEAVING";
                        break;
                    case MediaPlayer.MEDIA_INFO_VIDEO_TRACK_LAGGING:
                        msg = "VIDEO_TRACK_LAGGING";
                        break;
                    case MediaPlayer.MEDIA_INFO_BUFFERING_START://701
                        msg = "BUFFERING_START";
                        break;
                    case MediaPlayer.MEDIA_INFO_BUFFERING_END://702
                        msg = "BUFFERING_END";
                        break;
                    case MediaPlayer.MEDIA_INFO_NOT_SEEKABLE:
                        msg = "NOT_SEEKABLE";
                        break;
                    case MediaPlayer.MEDIA_INFO_METADATA_UPDATE:
                        msg = "METADATA_UPDATE";
                        break;
                    case MediaPlayer.MEDIA_INFO_UNSUPPORTED_SUBTITLE:
                        msg = "UNSUPPORTED_SUBTITLE";
                        break;
                    case MediaPlayer.MEDIA_INFO_SUBTITLE_TIMED_OUT:
                        msg = "SUBTITLE_TIMED_OUT";
                        break;
                    case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START://3
                        msg = "VIDEO_RENDERING_START";
                        break;
                    case MediaPlayer.MEDIA_INFO_VIDEO_NOT_PLAYING://805
                        msg = "VIDEO_NOT_PLAYING";
                        break;
                    case MediaPlayer.MEDIA_INFO_AUDIO_NOT_PLAYING://804
                        msg = "AUDIO_NOT_PLAYING";
                        break;
                    // Codes that have no MediaPlayer constant are labelled from this table as they
                    // stand; any code the table lacks falls through to "unknown info".
                    case 856:
                        msg = "unknown";
                        break;
                    case 1000:
                        msg = "clear prompt";
                        break;
                    case 1001:
                        msg = "no signal";
                        break;
                    case 1002:
                        msg = "player stop";
                        break;
                    case 1003:
                        msg = "encrypted";
                        break;
                    case 710:
                        msg = "Buffering " + extra + "%";
                        break;
                    case 1010:
                        msg = "First frame time: " + extra;
                        break;
                    case 1013:
                        msg = "Stream resolution: " + extra;
                        break;
                    case 5002:
                        msg = "Network bitrate: " + extra + "bps";
                        break;
                    case 706:
                        msg = "HTTP resp: " + extra;
                        break;
                    case 705:
                        msg = "Play bitrate: " + extra;
                        break;
                    case 703:
                        // Integer division truncates, so an extra of 2500 is logged as 2kbps; the
                        // buffer case below truncates the same way.
                        msg = "Bandwidth: " + (extra / 1000) + "kbps";
                        break;
                    case 707:
                        msg = "Buffer: " + (extra / 1000) + "kB";
                        break;
                    default:
                        msg = "unknown info";
                }
                Log.v("AdvertImageCellViewHolder", "setOnInfoListener: what:" + what + ", extra: " + extra + ", msg: " + msg);
                return true;
            }
        });
        // Returning true reports the error as handled, so VideoView neither shows its own error
        // dialog nor calls the completion listener.
        advertVideo.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                String msg;
                switch (what) {
                    case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
                        msg = "Media server died ";
                        break;
                    case MediaPlayer.MEDIA_ERROR_IO:
                        msg = "Media_error_io ";
                        break;
                    case MediaPlayer.MEDIA_ERROR_MALFORMED:
                        msg = "Media error malformed ";
                        break;
                    case MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK:
                        msg = "Media error not valid for ";
                        break;
                    case MediaPlayer.MEDIA_ERROR_TIMED_OUT:
                        msg = "Timed out";
                        break;
                    case MediaPlayer.MEDIA_ERROR_UNKNOWN:
                        msg = "Unknown media error ";
                        break;
                    case MediaPlayer.MEDIA_ERROR_UNSUPPORTED:
                        msg = "Media error unsupported ";
                        break;
                    default:
                        // Codes not listed leave the message empty, but what and extra are still
                        // logged.
                        msg = "";
                }

                LogHelper.v("AdvertImageCellViewHolder", "android.media.MediaPlayer.OnErrorListener: what:" + what + " extra:" + extra + " msg: " + msg);
                return true;
            }
        });

        // Only logs the end of playback and whether the player still reports itself as playing.
        advertVideo.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                LogHelper.v("AdvertImageCellViewHolder", "MediaPlayer.OnCompletionListener Reproducion Finalizada , mp.isPlaying " + mp.isPlaying());
            }
        });
    }

}
