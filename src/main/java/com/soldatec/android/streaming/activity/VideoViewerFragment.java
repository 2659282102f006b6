/*
 * Shows a single video. onCreateView inflates the layout, looks up the views, reads url and title
 * from the arguments and starts playback at once. The VideoView gets VideoInfoListener and
 * VideoPreparedListener with classId 0, which makes them cast their host to this class and change
 * its public view fields directly. It also gets VideoCompletionListener for the end of playback,
 * so the fields are valid only after onCreateView has run.
 */
package com.soldatec.android.streaming.activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.soldatec.android.streaming.activity.actions.ToolbarClickListener;
import androidx.constraintlayout.widget.Guideline;
import androidx.fragment.app.Fragment;

import com.bromteck.lotos.plus.android.streaming.R;
import com.soldatec.android.streaming.dialog.PinDialogKeyListener;

public class VideoViewerFragment extends Fragment {

    public VideoView videoView;
    public TextView tvTitle;
    public TextView tvPlayerMessage;
    public ProgressBar pbLoadVideo;
    public ImageButton bRestart;
    public ImageView grayMask;
    public String url, title;
    public boolean maximized = false;
    public Guideline startGuideline, endGuideline, topGuideline, bottomGuideline;

    /**
     * One instance serves both videoView and bRestart, so both send key presses to the same
     * listener.
     */
    public final PinDialogKeyListener keyListener = new PinDialogKeyListener(this, 1);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        //inflate fragment layout
        View v = inflater.inflate(R.layout.video_viewer_fragment, container, false);

        //get ui elements
        videoView = v.findViewById(R.id.videoView);
        tvTitle = v.findViewById(R.id.tvTitle);
        tvPlayerMessage = v.findViewById(R.id.tvPlayerMessage);
        pbLoadVideo = v.findViewById(R.id.pbLoadVideo);
        bRestart = v.findViewById(R.id.bRestart);
        grayMask = v.findViewById(R.id.grayMask);
        startGuideline = v.findViewById(R.id.startGuideline);
        endGuideline = v.findViewById(R.id.endGuideline);
        topGuideline = v.findViewById(R.id.topGuideline);
        bottomGuideline = v.findViewById(R.id.bottomGuideline);

        //get arguments
        Bundle b = getArguments();
        // Without arguments, url and title keep their current values, which are null on a new
        // instance.
        if (b != null) {
            url = b.getString("url");
            title = b.getString("title");
            b.getString("thumbnailUrl");
        }

        //Load video
        tvTitle.setText(title);
        // The listeners are set before the URI so that the first info and prepared events reach
        // them.
        videoView.setOnInfoListener(new VideoInfoListener(0, this));
        videoView.setOnPreparedListener(new VideoPreparedListener(0, this));
        videoView.setOnKeyListener(keyListener);
        bRestart.setOnKeyListener(keyListener);

        videoView.setOnCompletionListener(new VideoCompletionListener(this));

        bRestart.setOnClickListener(new ToolbarClickListener(this, 9));


        // The mask starts hidden and the bar visible; VideoPreparedListener hides the bar when the
        // player is ready, and VideoCompletionListener shows the mask when playback ends.
        grayMask.setVisibility(View.GONE);
        pbLoadVideo.setVisibility(View.VISIBLE);
        videoView.setVideoURI(Uri.parse(url));
        videoView.start();
        videoView.requestFocus();

        return v;
    }
}
