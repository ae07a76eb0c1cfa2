/*
 * Shows a swipeable pager of images and videos passed in the intent as a MediaSelection list,
 * together with a start index and a status flag. currentPosition and currentFile track the page on
 * screen: the page listener and the delete handler update them, and each button action works on
 * currentFile. Download copies that file into a WDownload folder and rebuilds
 * DownloadedStatusFragment's shared static list; delete removes the file and its list entry, then
 * reselects a page; repost and set-as hand the file to other apps through a FileProvider content
 * Uri. The adapter builds one page per item, loads it with Glide, and opens SingalVideoPlayer for
 * video items.
 */
package com.dalrevan.gallery.letest.superactivity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.github.chrisbanes.photoview.PhotoView;
import com.dalrevan.gallery.R;
import com.dalrevan.gallery.letest.superwidget.superHackyViewPager;

import app.ads.AdManager;
import gallery.video.model.MediaSelection;
import app.moment.DownloadedStatusFragment;
import app.gallery.FileUtils;
import com.gallery.media.core.util.PageTransformer;

import java.io.File;
import java.util.ArrayList;

public class WhatsappShowImageActivity extends AppCompatActivity {
    /**
     * Set from the "wtype" extra; only true shows the download button.
     */
    public boolean isStatus = false;
    /**
     * Replaced in onCreate by the list from the "array" extra. The adapter is built on this same
     * list object, so a removal here changes what the pager counts.
     */
    public ArrayList<MediaSelection> mediaItems = new ArrayList<>();
    /**
     * File of the page on screen; the download, repost, set-as and delete actions all read it.
     */
    public File currentFile;
    public ImagePagerAdapter imageAdapter;
    public FloatingActionsMenu fabMenu;
    public int currentPosition = 0;
    public Toolbar toolbar;
    public TextView titleText;
    public superHackyViewPager viewPager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wshowimage);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // getExtras() must be non-null and "array" must hold an item at wposition, or these lines
        // throw before the screen is built.
        currentPosition = getIntent().getExtras().getInt("wposition", 0);
        isStatus = getIntent().getBooleanExtra("wtype", false);
        mediaItems = getIntent().getExtras().getParcelableArrayList("array");
        currentFile = new File(mediaItems.get(currentPosition).path);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.icon_back);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        titleText = toolbar.findViewById(R.id.tvTooltitle);

        if (isStatus) {
            findViewById(R.id.fabDownload).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.fabDownload).setVisibility(View.GONE);
        }

        // Each button calls a method below that acts on currentFile as it stands at the moment of
        // the click.
        findViewById(R.id.fabDownload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WhatsappShowImageActivity.this.clickDownload(view);
            }
        });
        findViewById(R.id.repost).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WhatsappShowImageActivity.this.clickRepost(view);
            }
        });
        findViewById(R.id.fabSetas).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WhatsappShowImageActivity.this.clickSetas(view);
            }
        });
        findViewById(R.id.clickDelete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WhatsappShowImageActivity.this.clickDelete(view);
            }
        });
        // "Set as" is only offered for images, not videos
        String path = mediaItems.get(currentPosition).path;
        // The match is case-sensitive on four extensions. The same test is repeated in the page
        // listener, clickRepost and the adapter, so a change to it belongs in all four places.
        if (path.endsWith(".mp4") || path.endsWith(".mkv") || path.endsWith(".wmv") || path.endsWith(".3gp")) {
            findViewById(R.id.fabSetas).setVisibility(View.GONE);
        } else {
            findViewById(R.id.fabSetas).setVisibility(View.VISIBLE);
        }

        this.fabMenu = findViewById(R.id.fabMenu);
        this.viewPager = findViewById(R.id.viewpager);
        this.imageAdapter = new ImagePagerAdapter(this, this.mediaItems);
        this.viewPager.setAdapter(imageAdapter);
        // Set after the adapter, so the pager can open on the requested index.
        this.viewPager.setCurrentItem(currentPosition);
        // The counter is 1-based: index 2 of 7 items reads "3 OF 7".
        titleText.setText((currentPosition + 1) + " OF " + mediaItems.size());
        this.viewPager.setPageTransformer(true, new PageTransformer(PageTransformer.Type.DEPTH));
        this.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // During a drag, position is the leftmost page being shown, so currentPosition can
                // briefly name a page other than the one that ends up selected. currentFile is
                // changed only in onPageSelected.
                WhatsappShowImageActivity.this.currentPosition = position;
            }

            @Override
            public void onPageSelected(int position) {
                if (WhatsappShowImageActivity.this.fabMenu.isExpanded()) {
                    WhatsappShowImageActivity.this.fabMenu.collapse();
                }
                // Brings the shared state, the counter and the set-as button in line with the new
                // page, as onCreate does for the first page.
                WhatsappShowImageActivity.this.currentPosition = position;
                WhatsappShowImageActivity.this.currentFile = new File(WhatsappShowImageActivity.this.mediaItems.get(position).path);
                WhatsappShowImageActivity.this.titleText.setText((position + 1) + " OF " + WhatsappShowImageActivity.this.mediaItems.size());
                String path = WhatsappShowImageActivity.this.mediaItems.get(position).path;
                if (path.endsWith(".mp4") || path.endsWith(".mkv") || path.endsWith(".wmv") || path.endsWith(".3gp")) {
                    WhatsappShowImageActivity.this.findViewById(R.id.fabSetas).setVisibility(View.GONE);
                } else {
                    WhatsappShowImageActivity.this.findViewById(R.id.fabSetas).setVisibility(View.VISIBLE);
                }
            }
        });

    }

    /**
     * Clears DownloadedStatusFragment.downloadedFiles and refills it from the WDownload folder
     * under the external storage root and the app_name string. The list stays empty when storage
     * is not mounted or the folder is missing.
     */
    public void loadDownloadedFiles() {
        DownloadedStatusFragment.downloadedFiles.clear();

        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            String storagePath = Environment.getExternalStorageDirectory().toString();
            String appName = getResources().getString(R.string.app_name);
            File downloadDir = new File(storagePath + "/" + appName + "/WDownload/");
            if (downloadDir.isDirectory()) {
                File files[] = downloadDir.listFiles();
                // null when the folder can't be read, which lists as empty
                if (files == null) files = new File[0];
                for (int i = 0; i < files.length; i++) {
                    DownloadedStatusFragment.downloadedFiles.add(new MediaSelection(files[i].getAbsolutePath(), true));

                }
            }
        }

    }

    /**
     * Asks for confirmation before deleting currentFile from disk; cancel only closes the dialog.
     */
    public void clickDelete(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle("Delete");

        builder.setMessage("Do you want to Delete");
        builder.setIcon(R.drawable.delete_dialg);
        DialogInterface.OnClickListener deleteListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The list entry is removed only after the file delete succeeds. If the file is
                // missing or the delete fails, the list is unchanged and the code below just
                // reselects the same page.
                if (currentFile.exists()) {
                    if (currentFile.delete()) {
                        mediaItems.remove(currentPosition);
                        // The media scan runs on the deleted path, and the downloaded list is
                        // reloaded so that a deleted download also leaves the third tab's list.
                        FileUtils.scanFile(WhatsappShowImageActivity.this, currentFile);
                        loadDownloadedFiles();
                        if (DownloadedStatusFragment.downloadAdapter != null) {
                            DownloadedStatusFragment.downloadAdapter.notifyDataSetChanged();
                        }
                    }
                }
                dialog.dismiss();
                // getItemPosition returns POSITION_NONE, so this drops and rebuilds the pages
                // against the shortened list.
                imageAdapter.notifyDataSetChanged();
                // An emptied list closes the viewer.
                if (mediaItems.size() == 0) {
                    finish();
                } else {
                    // Deleting index 1 of 5 leaves 4 items and keeps index 1, the next file. Deleting
                    // index 4 of 5 makes currentPosition equal the size, so index 3 is selected.
                    if (currentPosition != mediaItems.size()) {
                        viewPager.setCurrentItem(currentPosition);
                    } else {
                        viewPager.setCurrentItem(currentPosition - 1);
                    }
                    // A page that keeps its index gets no page change: show what is on it now.
                    currentPosition = viewPager.getCurrentItem();
                    currentFile = new File(mediaItems.get(currentPosition).path);
                    titleText.setText((currentPosition + 1) + " OF " + mediaItems.size());
                }
            }
        };
        builder.setPositiveButton("Delete", deleteListener);
        DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        };
        builder.setNegativeButton("cancel", cancelListener);
        builder.create().show();
    }


    /**
     * Copies currentFile, under its own name, into Gallery/WDownload/ under the external storage
     * root, and creates that folder first if it does not exist.
     */
    public void clickDownload(View v) {
        Log.e("mylog", "clickDownload: ");

        File source = currentFile;

        String storagePath = Environment.getExternalStorageDirectory().toString();
        String appName = "Gallery";
        String downloadPath = storagePath + "/" + appName + "/WDownload/";

        File targetDir = new File(downloadPath);
        if (!targetDir.exists()) {
            targetDir.mkdirs();
        }
        File destination = new File(String.valueOf(targetDir) + "/" + source.getName());
        // Success needs copyFile to return true and the target to exist afterwards. On failure no
        // message is shown and only the ad call below runs.
        if (FileUtils.copyFile(source.getAbsolutePath(), destination.getAbsolutePath()) && destination.exists()) {
            Toast.makeText(this, "Download successfully", Toast.LENGTH_SHORT).show();
            FileUtils.scanFile(this, destination);
            // The list is rebuilt from the folder the file was just copied into, so the third
            // tab's list includes the new file. Any error during the rebuild is swallowed.
            try {
                DownloadedStatusFragment.downloadedFiles.clear();
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    String rootPath = Environment.getExternalStorageDirectory().toString();
                    String folderName = "Gallery";
                    File downloadDir = new File(rootPath + "/" + folderName + "/WDownload/");
                    if (downloadDir.isDirectory()) {
                        File[] files = downloadDir.listFiles();
                        if (files == null) files = new File[0];
                        for (int i = 0; i < files.length; i++) {
                            DownloadedStatusFragment.downloadedFiles.add(new MediaSelection(files[i].getAbsolutePath(), true));
                        }
                    }
                } else {
                    Toast.makeText(this, "Error! No SDCARD Found!", Toast.LENGTH_LONG).show();
                    // This return also skips the ad call below.
                    return;
                }
                if (DownloadedStatusFragment.downloadAdapter != null) {
                    DownloadedStatusFragment.downloadAdapter.notifyDataSetChanged();
                }
            } catch (Exception e) {
            }
        }
        // Reached whether or not the copy succeeded, and the callback does nothing.
        AdManager.getInstance(this).showInterstitialFor(new AdManager.InterstitialCallback() {
            @Override
            public void onFinished() {

            }
        }, true, 0, this);
    }

    @Override
    public void onBackPressed() {
        // An expanded action menu uses up the back press, which only collapses it.
        if (this.fabMenu.isExpanded()) {
            this.fabMenu.collapse();
            return;
        }
        AppUtils.handleBackPressed();
    }


    public void clickRepost(View v) {
        Intent intent = new Intent("android.intent.action.SEND");
        String name = this.currentFile.getName();
        intent.setType(name.endsWith(".mp4") || name.endsWith(".mkv") || name.endsWith(".wmv") || name.endsWith(".3gp") ? "video/*" : "image/*");
        // The authority is the package name plus ".provider". It must match a FileProvider whose
        // paths cover the file, or getUriForFile throws IllegalArgumentException.
        Uri fileUri = FileProvider.getUriForFile(this, getPackageName() + ".provider", this.currentFile);
        intent.setPackage("com.whatsapp");
        intent.putExtra("android.intent.extra.STREAM", fileUri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // When no activity in that package can handle the intent, only a toast is shown.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
            startActivity(Intent.createChooser(intent, "Share to"));
            return;
        }
        Toast.makeText(this, "Something went wrong", Toast.LENGTH_SHORT).show();
    }

    public void clickSetas(View v) {
        // Any failure, including one from getUriForFile, is printed and nothing opens.
        try {
            Intent intent = new Intent("android.intent.action.ATTACH_DATA");
            intent.addCategory("android.intent.category.DEFAULT");
            // A content Uri with a fixed image type. The button is hidden for video extensions.
            intent.setDataAndType(FileProvider.getUriForFile(this, getPackageName() + ".provider", this.currentFile), "image/*");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.putExtra("mimeType", "image/*");
            startActivity(Intent.createChooser(intent, "Set as"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Static, so it holds only the Context it is given. It shares the activity's list object, so
     * getCount follows deletions once notifyDataSetChanged is called.
     */
    public static class ImagePagerAdapter extends PagerAdapter {
        public LayoutInflater inflater;
        public Context context;
        public ArrayList<MediaSelection> mediaItems;

        public ImagePagerAdapter(Context context, ArrayList<MediaSelection> mediaItems) {
            this.context = context;
            this.mediaItems = mediaItems;
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return this.mediaItems.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is its inflated view, because instantiateItem returns that
            // view.
            return view.equals(object);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Each page shows the item in a PhotoView loaded by Glide. A play icon is shown over
            // video items and opens SingalVideoPlayer with the path as "video_path".
            View itemView = this.inflater.inflate(R.layout.item_slide_pager, container, false);
            PhotoView ivImage = itemView.findViewById(R.id.image);
            ImageView ivVideo = itemView.findViewById(R.id.ivVideo);
            String path = this.mediaItems.get(position).path;
            if (path.endsWith(".mp4") || path.endsWith(".mkv") || path.endsWith(".wmv") || path.endsWith(".3gp")) {
                ivVideo.setVisibility(View.VISIBLE);
            } else {
                ivVideo.setVisibility(View.GONE);
            }
            Glide.with(this.context).load(this.mediaItems.get(position).path).into(ivImage);
            ivVideo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // position is captured when the page is built. Pages are rebuilt after each
                    // data change, so it stays in step with the list.
                    Intent intent = new Intent(ImagePagerAdapter.this.context, SingalVideoPlayer.class);
                    intent.putExtra("video_path", ImagePagerAdapter.this.mediaItems.get(position).path);
                    ImagePagerAdapter.this.context.startActivity(intent);
                }
            });
            container.addView(itemView, 0);
            itemView.setTag(Integer.valueOf(position));
            return itemView;
        }

        @Override
        public void restoreState(Parcelable parcelable, ClassLoader classLoader) {
        }

        @Override
        public Parcelable saveState() {
            // Nothing is saved, and restoreState ignores its input, so the adapter keeps no page
            // state across recreation.
            return null;
        }

        // Always report positions as changed so pages are rebuilt after a delete
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }
}
