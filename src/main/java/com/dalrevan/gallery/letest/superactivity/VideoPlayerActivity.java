/*
 * Plays the video in the "medium" extra and builds a previous/next playlist from the videos in one
 * shared media list, chosen by the "videoType" extra. It keeps a pair of favourite buttons in step
 * with GalleryDbHelper for the current playlist entry. It passes back presses, lifecycle and
 * configuration events to the VideoController.
 */
package com.dalrevan.gallery.letest.superactivity;

import android.content.res.Configuration;
import android.database.sqlite.SQLiteConstraintException;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.dalrevan.gallery.R;

import gallery.video.model.SuperCustomMedia;
import app.gallery.GalleryConstants;
import app.gallery.GalleryDbHelper;
import app.gallery.PhotoStorage;
import com.video.player.VideoController;

import java.io.File;
import java.util.ArrayList;

public class VideoPlayerActivity extends AppCompatActivity {
    public VideoController playerController;
    public String mediumPath;
    /**
     * Starts as the "videoPos" extra, is reset to 0 once the playlist is built, and then moves
     * with previous/next, wrapping at both ends.
     */
    public int currentIndex = 0;
    public ArrayList<SuperCustomMedia> videoList = new ArrayList<>();
    /**
     * Becomes the same list object as videoList when a source list is chosen; otherwise it stays
     * empty.
     */
    public ArrayList<SuperCustomMedia> mediaList = new ArrayList<>();
    public GalleryDbHelper favDb;
    public String videoType;
    public ImageView favButton, unFavButton;

    @Override
    public void onBackPressed() {
        // The controller gets the back press first; otherwise it is destroyed before the shared
        // back handling runs.
        if (playerController != null && playerController.onBackPressed()) {
            return;
        } else {
            if (playerController != null) {
                playerController.onDestroy();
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

        playerController = new VideoController(this);
        favDb = new GalleryDbHelper(this);
        mediumPath = getIntent().getStringExtra("medium");
        currentIndex = getIntent().getIntExtra("videoPos", 0);
        videoType = getIntent().getStringExtra("videoType");
        // The videos of the list that videoType names ("fav" PhotoStorage.photos, "other" the
        // recent list, "moment" the moment list), rotated to start at videoPos, so index 0 is the
        // starting video and previous/next skip photos. Example: [V0, I1, V2, V3] with videoPos 2
        // gives [V2, V3, V0].
        ArrayList<SuperCustomMedia> source = videoType.equals("fav") ? PhotoStorage.photos
                : videoType.equals("other") ? GalleryConstants.recentImages
                : videoType.equals("moment") ? GalleryConstants.timelineImages : null;
        if (source != null) {
            for (int i = currentIndex; i < source.size(); i++) {
                SuperCustomMedia customMedia = source.get(i);
                if (customMedia.mediaType == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO)
                    videoList.add(customMedia);
            }
            for (int i = 0; i < currentIndex; i++) {
                SuperCustomMedia customMedia = source.get(i);
                if (customMedia.mediaType == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO)
                    videoList.add(customMedia);
            }
            // After the rotation the starting video is at index 0.
            currentIndex = 0;
            mediaList = videoList;
        }

        File file = new File(mediumPath);
        final String fileName = file.getName();
        favButton = findViewById(R.id.ivFav);
        unFavButton = findViewById(R.id.ivUnFav);
        try {
            // favButton shows that the entry is a favourite (a tap removes it), and unFavButton
            // that it is not (a tap adds it); database errors are ignored.
            if (mediaList.size() > 0) {
                if (favDb.isFavorite(mediaList.get(currentIndex).mediaId)) {
                    unFavButton.setVisibility(View.GONE);
                    favButton.setVisibility(View.VISIBLE);
                } else {
                    unFavButton.setVisibility(View.VISIBLE);
                    favButton.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {

        }

        // Plays the path from the intent; previous/next later play entries from mediaList.
        playerController.play(mediumPath);

        try {
            String videoName = mediumPath.substring(mediumPath.lastIndexOf("/") + 1);
            playerController.setTitle(videoName);
        } catch (Exception e) {

        }

        // Both handlers move currentIndex with wraparound, play the new entry and then redraw the
        // favourite buttons for it.
        playerController.navigationListener = new VideoController.OnNavigationListener() {
            @Override
            public void onPrevious() {
                try {
                    String videoPath = "";
                    // With three videos, previous from index 0 goes to index 2.
                    if (currentIndex == 0) {
                        currentIndex = mediaList.size() - 1;
                        videoPath = mediaList.get(currentIndex).path;
                    } else {
                        currentIndex = currentIndex - 1;
                        videoPath = mediaList.get(currentIndex).path;
                    }
                    playerController.play(videoPath);
                    Log.e("mylog", "onPrevClick: " + currentIndex + "     " + mediaList.size());
                } catch (Exception e) {
                    Log.e("mylog", "onNextClick: " + e.getMessage());
                }
                try {
                    // The buttons follow the new entry's favourite state.
                    if (mediaList.size() > 0) {
                        if (favDb.isFavorite(mediaList.get(currentIndex).mediaId)) {
                            unFavButton.setVisibility(View.GONE);
                            favButton.setVisibility(View.VISIBLE);
                        } else {
                            unFavButton.setVisibility(View.VISIBLE);
                            favButton.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onNext() {
                try {
                    String videoPath = "";
                    // With three videos, next from index 2 goes back to 0.
                    if (currentIndex == mediaList.size() - 1) {
                        currentIndex = 0;
                        videoPath = mediaList.get(currentIndex).path;
                    } else {
                        currentIndex = currentIndex + 1;
                        videoPath = mediaList.get(currentIndex).path;
                    }
                    playerController.play(videoPath);
                    Log.e("mylog", "onNextClick: " + currentIndex + "     " + mediaList.size());
                } catch (Exception e) {
                    Log.e("mylog", "onNextClick: " + e.getMessage());
                }
                try {
                    if (mediaList.size() > 0) {
                        if (favDb.isFavorite(mediaList.get(currentIndex).mediaId)) {
                            unFavButton.setVisibility(View.GONE);
                            favButton.setVisibility(View.VISIBLE);
                        } else {
                            unFavButton.setVisibility(View.VISIBLE);
                            favButton.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception e) {

                }
            }

        };

        // Removes the current entry from favourites, if it is one, and swaps the buttons.
        favButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    if (favDb.isFavorite(mediaList.get(currentIndex).mediaId)) {
                        favDb.removeFavorite(mediaList.get(currentIndex).mediaId);
                        unFavButton.setVisibility(View.VISIBLE);
                        favButton.setVisibility(View.GONE);
                    }

                } catch (SQLiteConstraintException e) {

                    e.printStackTrace();

                }

            }
        });


        unFavButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Adds the current entry as a favourite if it is not one; with an empty list,
                    // get throws IndexOutOfBoundsException, which is swallowed, so nothing
                    // changes.
                    if (mediaList != null && !favDb.isFavorite(mediaList.get(currentIndex).mediaId)) {
                        favDb.addFavorite(mediaList.get(currentIndex));

                        unFavButton.setVisibility(View.GONE);
                        favButton.setVisibility(View.VISIBLE);
                    }
                } catch (SQLiteConstraintException e) {

                    e.printStackTrace();
                } catch (IndexOutOfBoundsException e) {

                }
            }
        });

    }


    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Forwards orientation and size changes so the controller can adjust its layout.
        if (playerController != null) {
            playerController.onConfigurationChanged(newConfig);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (playerController != null) {
            playerController.onDestroy();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Pause, resume and destroy are forwarded to the controller, each only if it exists.
        if (playerController != null) {
            playerController.onPause();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        if (playerController != null) {
            playerController.onResume();
        }
    }
}
