/*
 * Shows one VOD Video: poster, title, year, genre, parental rating and star rating. A video
 * assigned to the public field before the view exists is applied by onCreateView. setVideo
 * dereferences tvTitle and ratingBar, so calling it directly needs the views bound first. setVideo
 * also queues a background job when the video's details are not yet loaded, and it hides year,
 * genre and rating views that have no value.
 */
package com.soldatec.android.streaming.activity.info;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.bromteck.lotos.plus.android.streaming.R;
import com.bumptech.glide.Glide;
import com.soldatec.android.streaming.MainApplication;
import com.soldatec.android.streaming.Utils;
import com.soldatec.android.streaming.data.DataStore$6;
import com.soldatec.android.streaming.data.Video;
import com.soldatec.android.streaming.jobs.ThreadCenter;
import com.soldatec.android.streaming.settings.ClientConfigSettings;

public class VodInfoFragment extends Fragment {

	public ViewStub posterViewStub;
	public ImageView ivPoster;

	public TextView tvTitle;
	public TextView tvGenre;
	public TextView tvYear;

	public TextView tvParentalRating;
	public ImageView ivParentalRating;

	public RatingBar ratingBar;

	public Video video;

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View result = inflater.inflate(R.layout.vod_info_fragment, container, false);

		posterViewStub = (ViewStub) result.findViewById(R.id.poster);
		// Leanback devices get the Android TV cell, all others the mobile cell; after inflate the
		// cell replaces the stub inside result, so cellIcon and cardView are looked up in result.
		if (MainApplication.doesDeviceHaveLeanbackSoftware(inflater.getContext())) {
			posterViewStub.setLayoutResource(R.layout.action_cell_vod_info_fragment_android_tv);

		} else {
			posterViewStub.setLayoutResource(R.layout.action_cell_vod_mobile);
		}
		posterViewStub.inflate();
		ivPoster = (ImageView) result.findViewById(R.id.cellIcon);
		if (ClientConfigSettings.getInstance().roundedServices) {
			View cardView = result.findViewById(R.id.cardView);
			if (cardView instanceof CardView) {
				((CardView)cardView).setRadius(Utils.dpToPx(inflater.getContext(), 5));
			}
		}

		tvTitle = (TextView) result.findViewById(R.id.tvTitle);
		tvGenre = (TextView) result.findViewById(R.id.tvGenre);
		tvYear = (TextView) result.findViewById(R.id.tvYear);

		tvParentalRating = (TextView) result.findViewById(R.id.tvParentalRating);
		ivParentalRating = (ImageView) result.findViewById(R.id.ivParentalRating);
		TextView tvDuration = (TextView) result.findViewById(R.id.tvDuration);
		
		ratingBar = (RatingBar) result.findViewById(R.id.ratingBar);
		// Progress runs from 0 to 50, and video.rating is passed through unscaled.
		ratingBar.setMax(50);
		
		// Both parental-rating views start hidden; setVideo shows at most the one that matches the
		// configured norm.
		ivParentalRating.setVisibility(View.GONE);
		tvParentalRating.setVisibility(View.GONE);

		// Applies a video that was stored before the views existed.
		if (video != null) {
			setVideo(video);
		}

		return result;
	}

	public final void setVideo(Video video) {
		if (video == null)
			return;
		this.video = video;

		video.getName();

		 /* Load the VOD details in the background if not done yet */
		 if (video.vodInfoLoaded == false) {
			 ThreadCenter.queueJob(new DataStore$6(this, 7, video));
		 }
		 
		if (ivPoster != null) {
			// The same default logo is used as fallback and error image, so a null URL or a failed
			// load both show it.
			Glide.with(ivPoster.getContext()).asBitmap().load(video.getPosterListUrl()).
			    fallback(R.drawable.default_logo_services).error(R.drawable.default_logo_services).into(ivPoster);
		}

		tvTitle.setText(video.getName());

		if (tvYear != null) {
			int year = video.getYear();
			// For example, 1999 is shown as "1999"; 0 or less hides the view.
			if (year > 0) {
				tvYear.setText(year + "");
				tvYear.setVisibility(View.VISIBLE);
			}
			else {
				tvYear.setVisibility(View.GONE);
			}
		}

		if (tvGenre != null) {
			String genresFormatted = video.getGenreFormatted();

			// A null or empty genre string hides the view instead of showing a blank line.
			if (genresFormatted == null || genresFormatted.equals("")) {
				tvGenre.setVisibility(View.GONE);

			} else {
				tvGenre.setText(genresFormatted);
				tvGenre.setVisibility(View.VISIBLE);
			}
		}

		/* Parental rating norm 2 shows the Brazilian icon instead of a text */
		if (ClientConfigSettings.getInstance().parentalRatingNorm == 2) {
			int rating = video.parentalRating;

			// The helper returns whether it set an icon, and the icon view is shown only then; the
			// text view stays hidden on this branch.
			boolean isSet = Utils.setBrasilParentalControlIcon(ivParentalRating, rating);
			if (isSet) {
				ivParentalRating.setVisibility(View.VISIBLE);

			} else {
				ivParentalRating.setVisibility(View.GONE);
			}

		} else {
			int parentalRating = video.parentalRating;
			if (parentalRating > 0) {
				// For example, a rating of 16 is shown as "16+"; 0 or less hides the text.
				String s1 = parentalRating + "+";
				tvParentalRating.setText(s1);
				tvParentalRating.setVisibility(View.VISIBLE);
			}
			else {
				tvParentalRating.setVisibility(View.GONE);
			}
		}

		int rating = video.rating;
		// Negative ratings are clamped, so -1 shows as an empty bar.
		if (rating < 0) {
			rating = 0;
		}
		ratingBar.setProgress(rating);
	}

}
