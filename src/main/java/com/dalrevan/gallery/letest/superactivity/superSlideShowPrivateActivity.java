package com.dalrevan.gallery.letest.superactivity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.dalrevan.gallery.R;

import app.gallery.AppPrefs;
import app.gallery.GalleryConstants;

/**
 * The vault's slide show: the hidden items the private viewer holds, from the given position, one
 * every "SlideTimeDelay" seconds, round and round until the screen is left.
 */
public class superSlideShowPrivateActivity extends AppCompatActivity implements Runnable {

    public ImageView slideView;
    public int position;
    public long delayMillis;
    public Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.superactivity_slideshow_private);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        slideView = findViewById(R.id.ivSlide);
        int seconds = Integer.parseInt(AppPrefs.getString(this, "SlideTimeDelay"));
        // An unset delay reads "0"; the vault's setup writes 2 seconds.
        delayMillis = (seconds > 0 ? seconds : 2) * 1000L;
        position = getIntent().getIntExtra(GalleryConstants.positionExtra, 0);
        if (GalleryConstants.privateMedia.isEmpty()) {
            finish();
            return;
        }
        show();
    }

    public void show() {
        Glide.with(this).load(GalleryConstants.privateMedia.get(position).newPath).into(slideView);
        handler.postDelayed(this, delayMillis);
    }

    @Override
    public void run() {
        position = (position + 1) % GalleryConstants.privateMedia.size();
        show();
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(this);
        super.onDestroy();
    }
}
