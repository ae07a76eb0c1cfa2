/*
 * Plays one video, whose path arrives in the "medium" intent extra, full screen with the screen
 * kept on, through a VideoController created in onCreate. The controller's title is set from the
 * path, and each later lifecycle callback (configuration change, pause, resume, destroy) is passed
 * on to that same controller behind a null check. Back does nothing while the controller reports
 * itself locked; otherwise it opens MainActivity and finishes this screen.
 */
package com.dalrevan.gallery.letest.superactivity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.dalrevan.gallery.R;

import com.video.player.VideoController;

public class VideoPlayerActivity2 extends AppCompatActivity {

    public VideoController player;
    public String mediaPath;
    public ImageView unFavView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        unFavView = findViewById(R.id.ivUnFav);
        // The ivUnFav view from the shared layout is hidden, and no click handling is attached to
        // it on this screen.
        unFavView.setVisibility(View.GONE);

        player = new VideoController(this);
        mediaPath = getIntent().getStringExtra("medium");
        player.play(mediaPath);
        // For example, /storage/Movies/clip.mp4 gives clip.mp4, and a path with no slash gives the
        // whole string because lastIndexOf returns -1 and +1 makes 0. A failure such as a null
        // path is swallowed, so the screen still opens and the title is simply not set.
        try {
            // Show the file name as the player title
            String videoName = mediaPath.substring(mediaPath.lastIndexOf("/") + 1);
            player.setTitle(videoName);

        } catch (Exception e) {
        }

        // Both callbacks are empty, so showing or hiding the controls sets off nothing else here.
        player.listener = new VideoController.Listener() {
            @Override
            public void onShow() {

            }

            @Override
            public void onHide() {

            }
        };


    }

    @Override
    public void onBackPressed() {
        if (player.isLocked())
            return;
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (player != null)
            player.onConfigurationChanged(newConfig);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (player != null)
            player.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (player != null)
            player.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (player != null)
            player.onResume();
    }
}
