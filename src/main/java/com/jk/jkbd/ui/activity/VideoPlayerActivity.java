/*
 * Player screen: sets the title from the "title" extra, attaches a MediaController, then loads and
 * starts the "url" extra; back just finishes.
 */
package com.jk.jkbd.ui.activity;

import android.net.Uri;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.jk.jkbd.R;
import com.jk.jkbd.base.activity.BaseActivity;

/**
 * Plays the video in the "url" extra under the "title" extra.
 */
public class VideoPlayerActivity extends BaseActivity {
    private TextView title;
    private ImageView btn_back;
    private VideoView video_view;

    @Override
    protected int getLayout() {
        return R.layout.activity_video_player;
    }

    @Override
    protected void initView() {
        title = findViewById(R.id.title);
        btn_back = findViewById(R.id.btn_back);
        video_view = findViewById(R.id.video_view);
    }

    @Override
    protected void initData() {
        title.setText(getIntent().getStringExtra("title"));
        video_view.setMediaController(new MediaController(this));
        // Uri.parse throws a NullPointerException when the "url" extra is absent, so callers must
        // always send it.
        video_view.setVideoURI(Uri.parse(getIntent().getStringExtra("url")));
        // start may run before the video is prepared; VideoView begins playback once preparation
        // finishes.
        video_view.start();
    }

    @Override
    protected void setListener() {
        btn_back.setOnClickListener(v -> finish());
    }
}
