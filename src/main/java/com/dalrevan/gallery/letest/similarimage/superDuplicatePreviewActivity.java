/*
 * Shows one file of a duplicate group. The DuplicateItem comes from extra "imageItem" and the
 * group's file count from "totalNumberOfFiles". The title gets the file name and the info line
 * gets the path, formatted size, local date-time and count, before the shared GalleryData loader
 * draws the file.
 */
package com.dalrevan.gallery.letest.similarimage;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dalrevan.gallery.R;

import java.io.File;
import java.text.DateFormat;
import java.util.Date;

import app.duplicate.DuplicateItem;
import app.duplicate.GalleryData;
import app.duplicate.PreviewBackListener;
import app.gallery.FileUtils;

/** One photo of a duplicate group at full size, with its path, size, date and group size. */
public class superDuplicatePreviewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.superactivity_duplicate_preview);
        // The caller must put a DuplicateItem under "imageItem", because item.path is read below
        // with no null check.
        DuplicateItem item = (DuplicateItem) getIntent().getSerializableExtra("imageItem");
        // When the count extra is absent, the info line shows 0.
        int total = getIntent().getIntExtra("totalNumberOfFiles", 0);
        ((TextView) findViewById(R.id.titleText)).setText(new File(item.path).getName());
        ((TextView) findViewById(R.id.tvInfo)).setText(getString(R.string.duplicate_info, item.path,
                FileUtils.formatSize(item.size), DateFormat.getDateTimeInstance().format(new Date(item.lastModified)), total));
        findViewById(R.id.ivBack).setOnClickListener(new PreviewBackListener(this));
        // The shared loader is initialised with this activity before displayImage is called on it.
        GalleryData.initImageLoader(GalleryData.imageLoader(), this);
        GalleryData.imageLoader().displayImage("file://" + item.path, (ImageView) findViewById(R.id.ivPreview), GalleryData.displayOptions());
    }
}
