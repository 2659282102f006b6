/*
 * Feeds advert rows to a RecyclerView from the list held in adverts and creates
 * AdvertCellViewHolder rows wired to the fragment. Binding stops any earlier video in a recycled
 * row, then shows either the image, loaded through Glide, or the video. The video plays from a
 * cached file when one exists and from the advert's own address otherwise. New lists arrive
 * through setAdverts together with a ready-made diff, and the fragment is told after the changes
 * are dispatched.
 */
package com.soldatec.android.streaming.activity.actions.adverts;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.bromteck.lotos.plus.android.streaming.R;
import com.bumptech.glide.Glide;
import com.soldatec.android.streaming.data.Advert;
import com.soldatec.android.streaming.helpers.LogHelper;

import java.io.File;
import java.util.ArrayList;

public final class AdvertsAdapter extends RecyclerView.Adapter<AdvertCellViewHolder> {
   /**
    * Read by getItemCount and binding, and replaced wholesale by setAdverts and by the holder's
    * close handler; it must be non-null before the RecyclerView asks for items.
    */
   public ArrayList<Advert> adverts;
   /**
    * Handed to each new holder as its tap and dismiss target.
    */
   public AdvertsFragment clickListener;
   public Context context;
   public ArrayList<Integer> mAdLocations;
   /**
    * Told through onAdvertsUpdated after each list change, both here and from the holder's close
    * handler.
    */
   public AdvertsFragment advertsFragment;

   /**
    * Builds the path by plain concatenation: a cache directory C and advertFileName N give C/N,
    * and a null name becomes the text null.
    */
   public static String getAdvertVideoLocalPath(final Context context, final Advert advert) {
        return context.getCacheDir() + "/" + advert.advertFileName;
    }

   /**
    * Takes a new advert list with its diff against the current one (computed off the UI thread)
    * and tells the fragment once list and rows agree.
    */
   public final void setAdverts(ArrayList<Advert> newAdverts, DiffUtil.DiffResult diffResult) {
      this.adverts = newAdverts;
      // diffResult must describe the change from the previous list to newAdverts, or the
      // dispatched positions won't match the rows.
      diffResult.dispatchUpdatesTo(this);
      advertsFragment.onAdvertsUpdated();
   }

   public Advert get(int position) {
      return this.adverts.get(position);
   }

   @Override
   public int getItemCount() {
      LogHelper.v("AdvertsAdapter", "getItemCount: returning " + this.adverts.size());
      return this.adverts.size();
   }

   @Override
   public void onBindViewHolder(final AdvertCellViewHolder holder, final int position) {
      LogHelper.v("AdvertsAdapter", "onBindViewHolder: total items to show is: " + this.adverts.size());
      Advert advert = this.adverts.get(position);
      // Holders are recycled, so a video from an earlier advert may still be playing in this row;
      // it is stopped before the new content is set.
      holder.advertVideo.stopPlayback();//Detenermedia para cargar el siguiente
        switch(advert.type) {
            case 1://image type
               holder.advertVideo.setVisibility(View.GONE);
               holder.advertImage.setVisibility(View.VISIBLE);
                // Exceptions thrown while starting the Glide request are logged and the bind
                // carries on, leaving the image view as it was.
                try {
                    Glide.with(holder.advertImage.getContext())
                            .load(advert.advertFile)
                            .into(holder.advertImage);
                }catch(Exception e){
                    Log.e("AdvertImageCellViewHolder", "Exception calling Glide for advert "+advert.name +" advertFile: "+advert.advertFile);
                    e.printStackTrace();
                }
                break;
            case 2://video type
                holder.advertImage.setVisibility(View.GONE);
                holder.advertVideo.setVisibility(View.VISIBLE);
                String path = AdvertsAdapter.getAdvertVideoLocalPath( holder.advertVideo.getContext(), advert );
                // Falls back to advertFile when no cached copy exists, so the video is fetched
                // from that URI instead.
                if( !new File( path ).exists() )
                    path = advert.advertFile;

                // This only starts preparing the video; playback begins in the holder's prepared
                // listener.
                holder.advertVideo.setVideoURI( Uri.parse( path ) );
                break;
            default:
                Log.e("AdvertImageCellViewHolder", "Unknown Media Type "+advert.type );
                // Unknown types hide both media views so that no stale content from a recycled row
                // shows.
                holder.advertImage.setVisibility(View.GONE);
                holder.advertVideo.setVisibility(View.GONE);
                break;
        }//END SWITCH

        final int hideLogoTimeMS = 0;
        // When positive, the value is multiplied by 1000 and the shared handler later runs the
        // holder's dismiss runnable; at 0 nothing is scheduled.
        if(hideLogoTimeMS > 0){
            final long delay = (hideLogoTimeMS * 1000L );
            AdvertCellViewHolder.dismissHandler.postDelayed(holder.delayedDismissRunnable, delay);
        }
    }

    @Override
    public AdvertCellViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent still
        // supplies the layout params.
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.advert, parent, false);
        final AdvertCellViewHolder holder = new AdvertCellViewHolder( view, this.clickListener );
        return holder;

    }

}
