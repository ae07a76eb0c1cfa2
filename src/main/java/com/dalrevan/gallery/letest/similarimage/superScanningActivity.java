package com.dalrevan.gallery.letest.similarimage;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dalrevan.gallery.R;

import app.duplicate.DuplicateScanTask;
import app.duplicate.GalleryData;
import app.duplicate.ScanBackClickListener;
import app.duplicate.ScanListener;

/**
 * Scans the gallery for duplicate photos and shows how far it got; when the scan ends it finds
 * the exact copies among the similar groups and opens the results. Back stops the scan.
 */
public class superScanningActivity extends AppCompatActivity implements ScanListener {
    public TextView progressText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.superactivity_scanning);
        progressText = findViewById(R.id.tvScanProgress);
        findViewById(R.id.ivBack).setOnClickListener(new ScanBackClickListener(this));
        // a tap on the scan's notification comes back here without starting a second scan
        if (!GalleryData.scanning) {
            new DuplicateScanTask(this, getApplicationContext(), this).execute();
        }
    }

    @Override
    public void onProgress(String... values) {
        progressText.setText(values[0].equalsIgnoreCase("scanning") ? getString(R.string.scanning_photos, values[1]) : values[1]);
    }

    @Override
    public void onScanFinished() {
        GalleryData.buildExactGroups();
        startActivity(new Intent(this, superDuplicateActivity.class));
        finish();
    }

    @Override
    public void onBackPressed() {
        GalleryData.resetData(this, true);
        super.onBackPressed();
    }
}
