/*
 * Playback starts as soon as the view exists, and a MediaController anchored to the VideoView
 * gives play, pause and a seek bar. onPause pauses the video so it does not keep playing while
 * hidden, and Back pops the back stack.
 */
package com.elbedex.farmersapp.Fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.MediaController;
import android.widget.VideoView;

import com.elbedex.farmersapp.R;

/**
 * Plays the video whose path or address comes in the "video_url" argument.
 */
public class PlayVideoFragment extends Fragment implements View.OnClickListener {
    VideoView videoView;
    Button btnBack;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_play_video, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        videoView = (VideoView) view.findViewById(R.id.videoView);
        btnBack = (Button) view.findViewById(R.id.btnBack);
        btnBack.setOnClickListener(this);
        MediaController mediaController = new MediaController(getActivity());
        mediaController.setAnchorView(videoView);
        videoView.setMediaController(mediaController);
        // setVideoPath takes either a file path or a network address, which it parses as a Uri.
        videoView.setVideoPath(getArguments().getString("video_url"));
        videoView.start();
    }

    @Override
    public void onClick(View v) {
        if (v == btnBack)
            getFragmentManager().popBackStack();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Nothing restarts playback on resume; the user starts it again through the controller.
        videoView.pause();
    }
}
