/*
 * Builds a black frame with a centred VideoView, which starts playing the "url" argument as soon
 * as the view is made.
 */
package com.norratia.android;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.VideoView;

/**
 * Plays the video at argument "url" over a tab's page.
 */
public class VideoFragment extends Fragment {

    /**
     * Set in onCreateView and null before it; the tests read the player's state through it.
     */
    public VideoView mediaPlayer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout layout = new FrameLayout(getActivity());
        layout.setBackgroundColor(Color.BLACK);
        // Touches stop here instead of reaching the page below.
        layout.setClickable(true);
        this.mediaPlayer = new VideoView(getActivity());
        this.mediaPlayer.setVideoURI(Uri.parse(getArguments().getString("url")));
        // Full width, natural height and centre gravity leave black bands above and below the
        // video.
        layout.addView(this.mediaPlayer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        this.mediaPlayer.start();
        return layout;
    }
}
