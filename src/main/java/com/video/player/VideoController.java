/*
 * Binds the playback screen's views to a VideoView and keeps them in step with the player. The
 * constructor looks up each view in the activity's content, sends their clicks to onClick and
 * seek-bar drags to onProgressChanged. The progress runnable refreshes the seek bar, both time
 * labels and the play/pause state, and reposts itself every 500 ms while the video plays. The
 * activity must have set the layout before construction and must forward its lifecycle calls:
 * onPause saves the position and playing state, onResume restores them, and onDestroy stops the
 * refresh and playback. Show/hide and previous/next go out through two public listener fields,
 * which may stay null.
 */
package com.video.player;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.dalrevan.gallery.R;

import java.util.Locale;

/**
 * The players' controls over the views of R.layout.activity_video_player in the activity that set
 * it as content: a framework VideoView, its title, play/pause, previous/next, a seek bar with the
 * times, a full-screen (landscape) toggle and a lock. A tap on the video shows or hides the
 * controls; while locked, the controls stay hidden and only the lock button answers.
 */
public class VideoController implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    /**
     * Gets the previous/next taps. The controller does nothing else on these taps, so loading
     * another video is left to the receiver, for example by calling play.
     */
    public interface OnNavigationListener {
        void onPrevious();

        void onNext();
    }

    /**
     * Told when the controls are shown or hidden.
     */
    public interface Listener {
        void onShow();

        void onHide();
    }

    /**
     * Both listeners are optional; every call site checks for null before using them.
     */
    public OnNavigationListener navigationListener;
    public Listener listener;

    private final Activity activity;
    private final VideoView videoView;
    private final View controls;
    private final View playPause;
    private final View lock;
    private final TextView title;
    private final TextView currentTime;
    private final TextView totalTime;
    private final SeekBar seekBar;
    /**
     * Bound to the main looper, so the reposted refresh always runs on the thread that owns the
     * views.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set by the lock button; while true, a tap on the video can only hide the controls.
     */
    private boolean locked;
    /**
     * Saved by onPause for onResume. play resets position to 0, so a new video is not sought to
     * the old one's time.
     */
    private boolean wasPlaying;
    private int position;

    private final Runnable progress = new Runnable() {
        @Override
        public void run() {
            // The framework VideoView reports -1 as the duration before the player is prepared;
            // clamping keeps the bar's maximum non-negative.
            seekBar.setMax(Math.max(videoView.getDuration(), 0));
            seekBar.setProgress(videoView.getCurrentPosition());
            currentTime.setText(format(videoView.getCurrentPosition()));
            totalTime.setText(format(videoView.getDuration()));
            playPause.setSelected(videoView.isPlaying());
            if (videoView.isPlaying()) {
                // The refresh is rescheduled only while playing, so the loop ends on pause or
                // completion. The prepared, completion, play, resume and play/pause paths each
                // call run again to restart it.
                handler.postDelayed(this, 500);
            }
        }
    };

    public VideoController(Activity activity) {
        this.activity = activity;
        videoView = activity.findViewById(R.id.video_view);
        controls = activity.findViewById(R.id.llVideoControls);
        playPause = activity.findViewById(R.id.ivPlayPause);
        lock = activity.findViewById(R.id.tvLock);
        title = activity.findViewById(R.id.tvVideoTitle);
        currentTime = activity.findViewById(R.id.tvCurrentTime);
        totalTime = activity.findViewById(R.id.tvTotalTime);
        seekBar = activity.findViewById(R.id.sbVideo);
        // The video view is in this list so that a tap on it reaches onClick to toggle the
        // controls. Previous, next and full screen have no fields and are wired only here.
        for (int id : new int[]{R.id.video_view, R.id.ivPlayPause, R.id.tvPrevious, R.id.tvNext, R.id.tvFullscreen, R.id.tvLock}) {
            activity.findViewById(id).setOnClickListener(this);
        }
        seekBar.setOnSeekBarChangeListener(this);
        // Refreshes once preparation finishes, because only then are the duration and position
        // known.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                progress.run();
            }
        });
        // At completion isPlaying is false, so this refresh shows the final state and does not
        // repost.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                progress.run();
            }
        });
    }

    /**
     * Plays the file from its start; a null path plays nothing.
     */
    public void play(String path) {
        if (path == null) {
            return;
        }
        position = 0;
        videoView.setVideoPath(path);
        videoView.start();
        // A pending refresh is dropped before a new one runs, so replacing a playing video keeps a
        // single loop.
        handler.removeCallbacks(progress);
        progress.run();
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    public boolean isLocked() {
        return locked;
    }

    /**
     * Full screen (landscape, from the toggle) is left first: true when Back was used for that.
     */
    public boolean onBackPressed() {
        // Only a landscape request made by the full-screen toggle counts here. A device that is
        // merely turned sideways keeps an unspecified request, so Back is not consumed.
        if (activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            return true;
        }
        return false;
    }

    public void onConfigurationChanged(Configuration newConfig) {
        // The toggle's selected state follows the actual orientation, whatever caused the change.
        activity.findViewById(R.id.tvFullscreen).setSelected(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE);
    }

    public void onPause() {
        // Read before pause, because pausing makes isPlaying false.
        wasPlaying = videoView.isPlaying();
        position = videoView.getCurrentPosition();
        videoView.pause();
        handler.removeCallbacks(progress);
    }

    public void onResume() {
        // A position of 0, from a fresh play or a start-of-video pause, skips the seek.
        if (position > 0) {
            videoView.seekTo(position);
        }
        if (wasPlaying) {
            videoView.start();
        }
        progress.run();
    }

    public void onDestroy() {
        handler.removeCallbacks(progress);
        videoView.stopPlayback();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Locking hides the controls and unlocking shows them again.
        if (id == R.id.tvLock) {
            locked = !locked;
            lock.setSelected(locked);
            showControls(!locked);
        } else if (id == R.id.video_view) {
            // This toggles visibility. While locked the argument is always false, so a tap can
            // only hide the controls.
            showControls(!locked && controls.getVisibility() != View.VISIBLE);
        } else if (id == R.id.ivPlayPause) {
            if (videoView.isPlaying()) {
                videoView.pause();
            } else {
                videoView.start();
            }
            progress.run();
        } else if (id == R.id.tvPrevious || id == R.id.tvNext) {
            if (navigationListener != null) {
                if (id == R.id.tvPrevious) {
                    navigationListener.onPrevious();
                } else {
                    navigationListener.onNext();
                }
            }
        } else if (id == R.id.tvFullscreen) {
            // onBackPressed doubles as the exit step: if full screen was on, it turns it off;
            // otherwise landscape is requested.
            if (!onBackPressed()) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        }
    }

    private void showControls(boolean show) {
        controls.setVisibility(show ? View.VISIBLE : View.GONE);
        title.setVisibility(show ? View.VISIBLE : View.GONE);
        if (listener != null) {
            if (show) {
                listener.onShow();
            } else {
                listener.onHide();
            }
        }
    }

    @Override
    public void onProgressChanged(SeekBar bar, int value, boolean fromUser) {
        // Only user drags seek. The refresh's own setProgress calls arrive with fromUser false and
        // must not seek the player.
        if (fromUser) {
            videoView.seekTo(value);
            currentTime.setText(format(value));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar bar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar bar) {
    }

    /**
     * Formats as minutes:seconds with no hour field. For example, 125 400 ms is 125 s, shown as
     * 2:05, and 3 725 000 ms shows as 62:05. Negative input, such as an unknown duration of -1,
     * shows as 0:00.
     */
    private static String format(int millis) {
        int seconds = Math.max(millis, 0) / 1000;
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }
}
