/*
 * Binds a list of Video items to poster-and-name grid cells. It chooses a cell layout for the
 * device type and fills each cell's name and click handler. Posters come from ImageCache with a
 * placeholder fallback, and a URL stored in the view's tag stops late image results from landing
 * on a recycled cell. update swaps in a new list and uses DiffUtil so the RecyclerView animates
 * only what changed.
 */
package com.soldatec.android.streaming.activity.actions.vod_search;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.bromteck.lotos.plus.android.streaming.R;
import com.soldatec.android.streaming.IContextAsyncRequester;
import com.soldatec.android.streaming.ImageCache;
import com.soldatec.android.streaming.MainApplication;
import com.soldatec.android.streaming.StandardDiffUtilsCallback;
import com.soldatec.android.streaming.Utils;
import com.soldatec.android.streaming.activity.actions.vod.VodCellViewHolderClickListener;
import com.soldatec.android.streaming.data.Video;
import com.soldatec.android.streaming.data.AdvertsRefreshHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class VodSearchAdapter extends RecyclerView.Adapter<VodSearchCellViewHolder> {
    /**
     * Raw list of Video items that is mutated in place by update; it must be assigned before the
     * adapter is attached, because getItemCount dereferences it without a check.
     */
    public ArrayList videos;

    static {
        // Runs once when the class is first initialised; the created instance is not kept.
        new AdvertsRefreshHandler();
    }

    @Override
    public final int getItemCount() {
        videos.size();
        return videos.size();
    }

    @Override
    public final void onBindViewHolder(VodSearchCellViewHolder vodCellViewHolder, int i) {
        VodSearchCellViewHolder holder = vodCellViewHolder;
        // The raw list is cast per item, so anything other than a Video in it fails here with
        // ClassCastException.
        final Video currVideo = (Video) videos.get(i);
        final Bitmap posterBitmap;
        final String url = currVideo.getPosterListUrl();

        // With no URL the tag is cleared, so a callback still pending for this cell's previous URL
        // finds a mismatch and leaves the placeholder alone.
        if (url == null || "".equals(url)) {
            holder.ivPoster.setTag(null);
            holder.ivPoster.setImageResource(R.drawable.default_logo_vod);
        } else {
            // The tag records which poster this cell currently expects; the async callback below
            // compares against it.
            holder.ivPoster.setTag(url);

            final VodSearchCellViewHolder holder1 = holder;
            // The height is static, so the first bound holder converts its own defaultHeight from
            // dp to pixels and every later holder reuses that value.
            if (VodSearchCellViewHolder.posterHeight == -1) {
                VodSearchCellViewHolder.posterHeight = Utils.dpToPx(holder1.itemView.getContext(),
                        holder1.defaultHeight);
            }
            // A non-null return is shown at once; the requester also receives a later result
            // through onRequestFinished.
            posterBitmap = ImageCache.getInst().loadImageFromUrl(new IContextAsyncRequester() {
                @Override
                public Context getContext() {
                    return holder1.itemView.getContext();
                }

                @Override
                public void onRequestFinished(final Bitmap bm) {
                    // View.post runs the update on the UI thread, whatever thread delivered the
                    // bitmap.
                    holder1.itemView.post(new Runnable() {
                        @Override
                        public void run() {
                            // Drops stale results: if a cell was bound to URL A, then recycled and
                            // rebound to URL B, A's late result sees tag B and returns without
                            // touching the image.
                            if (!url.equals(holder1.ivPoster.getTag())) {
                                return;
                            }
                            if (bm == null) {
                                holder1.ivPoster.setImageResource(R.drawable.default_logo_vod);
                            } else {
                                holder1.ivPoster.setImageBitmap(bm);
                            }
                        }
                    });
                }
            }, url, VodSearchCellViewHolder.posterHeight);
            // The placeholder stays until the callback delivers a bitmap, or for good if it
            // delivers null.
            if (posterBitmap == null) {
                holder.ivPoster.setImageResource(R.drawable.default_logo_vod);
            } else {
                holder.ivPoster.setImageBitmap(posterBitmap);
                posterBitmap.getWidth();
                posterBitmap.getHeight();
            }
        }

        holder.tvName.setText(currVideo.getName());
        holder.itemView.setOnClickListener(new VodCellViewHolderClickListener(currVideo, 1));
    }

    @Override
    public final VodSearchCellViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View view;
        // Mobile devices get the mobile cell; otherwise devices with the leanback (Android TV)
        // feature get the TV cell, and all others get the default cell.
        if(MainApplication.isMobile(context)) {
            view = inflater.inflate(R.layout.action_cell_vod_mobile, parent, false);
        } else {
            PackageManager manager = ((View) parent).getContext().getPackageManager();
            if(manager.hasSystemFeature(PackageManager.FEATURE_LEANBACK)) {
                view = inflater.inflate(R.layout.action_cell_vod_android_tv, parent, false);
            } else {
                view = inflater.inflate(R.layout.action_cell_vod, parent, false);
            }
        }
        // Inflating with attachToRoot false returns the cell view itself; a null result is turned
        // into an AssertionError.
        if (view == null) {
            throw new AssertionError("action_cell_vod not found");
        } else {
            return new VodSearchCellViewHolder(view);
        }
    }

    public final void update(List list) {
        Objects.toString(list);
        ArrayList videos = this.videos;
        // The callback is given the same list object that is cleared on the next line, so the diff
        // must be computed first; clearing earlier would compare an empty list with the new one.
        DiffUtil.DiffResult result = DiffUtil.calculateDiff(new StandardDiffUtilsCallback(videos, list));
        videos.clear();
        videos.addAll(list);
        // Dispatched only after the contents are replaced, so the notified positions match the
        // data the adapter now reports.
        result.dispatchUpdatesTo(this);
    }
}
