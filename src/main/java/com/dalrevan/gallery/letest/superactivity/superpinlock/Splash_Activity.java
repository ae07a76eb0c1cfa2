package com.dalrevan.gallery.letest.superactivity.superpinlock;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Arrays;

import app.callback.PermissionRequest;
import app.ui.lock.SplashPermissionCallback;
import app.ui.lock.VideoOpenPermissionCallback;

/**
 * The launcher. It asks for storage, then opens the main screen, or, when another app asked to
 * view a video, plays that video. It keeps no history, so it does not stay behind.
 */
public class Splash_Activity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri uri = getIntent().getData();
        PermissionRequest.Builder builder = new PermissionRequest.Builder(this);
        builder.callback = Intent.ACTION_VIEW.equals(getIntent().getAction()) && uri != null
                ? new VideoOpenPermissionCallback(this, uri) : new SplashPermissionCallback(this);
        builder.permissions = new ArrayList<>(Arrays.asList(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE));
        builder.build().start();
    }
}
