/*
 * Plays the video at the intent's "url" extra in a VideoView with standard MediaController
 * controls, and starts playback as soon as the media is prepared. It extends AppCompatActivity
 * directly, so none of BaseActivity's helpers or its Calligraphy wrapping apply here. killMe
 * leaves the screen the same way the back button does.
 */
package com.sylano.events.ui.activities;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sylano.events.R;

public class VideoActivity extends AppCompatActivity {
    @BindView(R.id.myvideoview)
    VideoView myVideoView;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_activity);
        ButterKnife.bind(this);
        String url = getIntent().getExtras().getString("url", "");
        myVideoView.setVideoURI(Uri.parse(url));
        myVideoView.setMediaController(new MediaController(this));
        myVideoView.requestFocus();
        myVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Playback starts only from the prepared callback, because the player cannot start
                // before preparation has finished.
                mp.start();
                mp.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                    @Override
                    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {

                    }
                });
            }
        });
    }

    /**
     * Its View parameter fits the signature of an android:onClick handler; it simply performs back
     * navigation.
     */
    public void killMe(View view){
        onBackPressed();
    }
}
