/*
 * Plays one video, given as a path in the "video_path" extra, full screen with the display kept
 * on. It passes back presses, lifecycle and configuration events to a VideoController. The
 * favourite buttons of the shared layout are hidden, and previous/next do nothing, so the player
 * has no playlist.
 */
package com.dalrevan.gallery.letest.superactivity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.dalrevan.gallery.R;

import com.video.player.VideoController;

public class SingalVideoPlayer extends AppCompatActivity {
    public VideoController controller;
    public ImageView favButton, unFavButton;
    public String videoPath;

    @Override
    public void onBackPressed() {
        // The controller gets the back press first; only if it does not consume it is the
        // controller destroyed and the shared back handling run.
        if (controller != null && controller.onBackPressed()) {
            return;
        } else {
            if (controller != null) {
                controller.onDestroy();
            }
            AppUtils.handleBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        favButton = findViewById(R.id.ivFav);
        unFavButton = findViewById(R.id.ivUnFav);
        favButton.setVisibility(View.GONE);
        unFavButton.setVisibility(View.GONE);

        controller = new VideoController(this);
        videoPath = getIntent().getStringExtra("video_path");
        controller.play(videoPath);

        try {
            // "/a/b/clip.mp4" gives the title "clip.mp4"; an exception leaves the title unset.
            String videoName = videoPath.substring(videoPath.lastIndexOf("/") + 1);
            controller.setTitle(videoName);
        } catch (Exception e) {

        }
        // Empty handlers: previous and next have no other video to go to.
        controller.navigationListener = new VideoController.OnNavigationListener() {

            @Override
            public void onPrevious() {

            }

            @Override
            public void onNext() {

            }
        };
    }


    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (controller != null) {
            controller.onConfigurationChanged(newConfig);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (controller != null) {
            controller.onDestroy();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        if (controller != null) {
            controller.onPause();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        if (controller != null) {
            controller.onResume();
        }
    }
}
