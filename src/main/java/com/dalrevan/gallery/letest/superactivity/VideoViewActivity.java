/*
 * Plays one video in a platform VideoView with a MediaController, and lets the user mark the
 * matching media item as a favourite. The intent supplies the path ("medium"), the item's index
 * ("videoPos") and a "videoType" that chooses which shared static list the index refers to: "fav",
 * "other" or "moment". GalleryDbHelper is queried by that item's mediaId to decide which of two
 * buttons shows, and clicking a button writes to the database and swaps their visibility. Playback
 * loops on completion, and the position is saved in onPause and sought back to in onResume.
 */
package com.dalrevan.gallery.letest.superactivity;

import android.database.sqlite.SQLiteConstraintException;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.dalrevan.gallery.R;

import gallery.video.model.SuperCustomMedia;
import app.gallery.GalleryConstants;
import app.gallery.GalleryDbHelper;
import app.gallery.PhotoStorage;

import java.io.File;
import java.util.ArrayList;

public class VideoViewActivity extends AppCompatActivity {

    public String mediaPath ;
    public VideoView videoView;
    /**
     * Playback position in milliseconds, recorded in onPause and restored in onResume; 0 until the
     * first pause.
     */
    public int savedPosition;
    public String videoType;
    public GalleryDbHelper favDb;
    /**
     * Starts empty, so a videoType other than the three checked below leaves no item for the
     * favourite buttons.
     */
    public ArrayList<SuperCustomMedia> mediaList = new ArrayList<>();
    /**
     * Index into mediaList of the item being played; 0 when the extra is absent.
     */
    public int videoPos = 0;
    public ImageView unFavButton;

    public ImageView favButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.superactivity_videoview);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        favDb = new GalleryDbHelper(this);
        mediaPath = getIntent().getStringExtra("medium");
        videoPos = getIntent().getIntExtra("videoPos",0);
        videoType = getIntent().getStringExtra("videoType");

        // The lists are assigned by reference, so this screen reads and indexes the same list
        // objects the other screens hold.
        if(videoType.equals("fav"))
            mediaList = PhotoStorage.photos;
        else if(videoType.equals("other"))
            mediaList = GalleryConstants.recentImages;
        else if(videoType.equals("moment"))
            mediaList = GalleryConstants.timelineImages;

        File file = new File(mediaPath);
        String fileName = file.getName();
        videoView = findViewById(R.id.videoView);

        favButton = findViewById(R.id.ivFav);
        unFavButton = findViewById(R.id.ivUnFav);

        try {
           // With an empty list neither button's visibility is set here, so both keep their layout
           // defaults.
           if (mediaList.size()>0){
            // ivFav showing means the item is a favourite; ivUnFav showing means it is not. Any
            // failure, such as videoPos past the end of the list, finishes the activity, but
            // finish() only schedules the close, so the setup below still runs.
            if (favDb.isFavorite(mediaList.get(videoPos).mediaId)) {
                unFavButton.setVisibility(View.GONE);
                favButton.setVisibility(View.VISIBLE);
            } else {
                unFavButton.setVisibility(View.VISIBLE);
                favButton.setVisibility(View.GONE);
            }}

        }catch (Exception e)
        {
            finish();
        }
        final MediaController controller = new MediaController(this);
        controller.setAnchorView(videoView);
        final Uri uri = Uri.parse(mediaPath);

        videoView.setMediaController(controller);
        videoView.setVideoURI(uri);
        videoView.requestFocus();

        videoView.start();
        // Replay the video from the start when it ends
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                if (videoView != null) {
                    videoView.setMediaController(controller);
                }
                videoView.setVideoURI(uri);
                videoView.start();
            }
        });

        // Removes the favourite. The database is checked first, so clicking an item that is no
        // longer a favourite changes nothing.
        favButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (favDb.isFavorite(mediaList.get(videoPos).mediaId)) {
                        favDb.removeFavorite(mediaList.get(videoPos).mediaId);
                        unFavButton.setVisibility(View.VISIBLE);
                        favButton.setVisibility(View.GONE);
                    }
                }catch (SQLiteConstraintException e)
                {
                    e.printStackTrace();
                }


            }
        });
        // Adds the whole SuperCustomMedia item to the database, then swaps the buttons. A
        // constraint failure from the database is printed and the buttons stay as they were; an
        // index past the end of the list is ignored.
        unFavButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (mediaList!=null){
                        if (!favDb.isFavorite(mediaList.get(videoPos).mediaId)) {
                            favDb.addFavorite(mediaList.get(videoPos));
                            unFavButton.setVisibility(View.GONE);
                            favButton.setVisibility(View.VISIBLE);

                        }}

                }catch (SQLiteConstraintException e)
                {
                    e.printStackTrace();
                }catch (IndexOutOfBoundsException e)
                {
                }

            }
        });

    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // Errors are swallowed, so a view that cannot report its position leaves savedPosition
            // unchanged.
            this.savedPosition = this.videoView.getCurrentPosition();
            this.videoView.pause();
        } catch (Exception e) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Seeks to the position saved in onPause, or 0 on the first resume, and then plays.
            this.videoView.seekTo(this.savedPosition);
            this.videoView.start();
        } catch (Exception e) {
        }
    }
}
