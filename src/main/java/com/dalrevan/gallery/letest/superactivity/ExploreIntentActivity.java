/*
 * Shows one image that another app hands over with a SEND or VIEW intent, in a fullscreen window
 * that keeps the screen on. onCreate reads the image URI from the intent, displays it, and turns
 * it into a local file through getPathFromUri and isInAppDataDir. That file, held in imageFile, is
 * the shared state that the print, delete, edit, set-as and share actions read. Click listeners on
 * three panels and the options menu run those actions, and every back step goes through
 * onBackPressed.
 */
package com.dalrevan.gallery.letest.superactivity;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.print.PrintHelper;

import com.dalrevan.gallery.R;
import com.dalrevan.gallery.letest.crop.CropActivity;

import app.gallery.FileUtils;
import app.gallery.GalleryConstants;
import app.resources.DialogUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class ExploreIntentActivity extends AppCompatActivity {
    public ImageView imageView;
    /**
     * Set only for intents whose type starts with image/; it stays null for text shares and for
     * the MAIN action.
     */
    public Uri imageUri;
    public File imageFile;
    public LinearLayout deleteLayout;
    public LinearLayout editLayout;
    public LinearLayout printLayout;

    public Toolbar toolbar;
    @Override
    public void onBackPressed(){
        // The up button, the home menu item and the delete dialog also call this, so every exit
        // from the screen takes the same path.
        AppUtils.handleBackPressed();
    }

    // Resolves a file URI to its path and a content URI through the "_data" column; null when
    // the provider has no such column or no row.
    public String getPathFromUri(Uri contentUri) {
        String path;
        Cursor cursor = null;
        if ("file".equals(contentUri.getScheme())) {
            return contentUri.getPath();
        }
        // A null cursor, a missing column and an empty result all throw here, since getString
        // fails when moveToFirst found no row; the catch closes any open cursor and returns null.
        try {
            cursor = getContentResolver().query(contentUri, new String[]{"_data"}, null, null, null);
            int columnIndex = cursor.getColumnIndexOrThrow("_data");
            cursor.moveToFirst();
            path = cursor.getString(columnIndex);
        } catch (Throwable e) {
            if (cursor != null) {
                cursor.close();
            }
            return null;
        }
        cursor.close();
        return path;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_explore_intent);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
                .build());

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.icon_back);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        imageView = (ImageView) findViewById(R.id.ivImage);
        deleteLayout = (LinearLayout) findViewById(R.id.llDelete);
        printLayout = (LinearLayout) findViewById(R.id.llPrint);
        editLayout = (LinearLayout) findViewById(R.id.llEdit);
        Intent intent = getIntent();
        String action = intent.getAction();
        // The type may be missing (a VIEW of a content URI): the provider is asked for it.
        String type = String.valueOf(intent.resolveType(this));
        // SEND carries the image in EXTRA_STREAM, VIEW in its data; both are shown and resolved
        // to a file alike.
        if (Intent.ACTION_SEND.equals(action)) {
            // A text share hides the image; imageUri stays null, so the file lookup below is
            // skipped.
            if (type.startsWith("text/")) {
                imageView.setVisibility(View.GONE);
                intent.getStringExtra(Intent.EXTRA_TEXT);
            } else if (type.startsWith("image/")) {
                imageUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
            }
        } else if (Intent.ACTION_VIEW.equals(action)) {
            if (!type.startsWith("text/") && type.startsWith("image/")) {
                imageUri = intent.getData();
            }
        } else {
            Intent.ACTION_MAIN.equals(action);
        }
        if (imageUri != null) {
            imageUri.getEncodedPath();
            String path = getPathFromUri(imageUri);
            File file = path == null ? null : new File(path);
            // imageFile stays null for files under the app's own data directory and for
            // URIs with no file path. Print, delete, edit and share all check for null, so
            // those actions do nothing for such files.
            imageFile = file == null || isInAppDataDir(file) ? null : file;
            // The image is shown from the URI even when imageFile was left null, so a picture can
            // be visible while the actions stay idle.
            imageView.setImageURI(imageUri);
        }

        printLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The whole file is decoded into one bitmap at full size before printing.
                if (imageFile != null) {
                    // For example IMG_01.tar.jpg becomes the job name IMG_01.tar, and a name with
                    // no dot is kept whole.
                    PrintHelper printHelper = new PrintHelper(ExploreIntentActivity.this);
                    printHelper.setScaleMode(PrintHelper.SCALE_MODE_FIT);
                    // Job name is the file name without its extension
                    printHelper.printBitmap(imageFile.getName().replaceFirst("[.][^.]+$", ""), BitmapFactory.decodeFile(imageFile.getAbsolutePath()));
                }
            }
        });
        deleteLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (imageFile != null) {
                    // Looks up the same view as deleteLayout and plays the bounce on it before the
                    // confirm dialog opens.
                    findViewById(R.id.llDelete).startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce));
                    final Dialog dialog = new Dialog(ExploreIntentActivity.this, R.style.CustomDialog);
                    dialog.setContentView(R.layout.superdialog_delete);
                    TextView delete = (TextView) dialog.findViewById(R.id.txtDialogConfirm);
                    ((TextView) dialog.findViewById(R.id.tvCopyCancel)).setOnClickListener(new View.OnClickListener() {
                        public void onClick(View view) {
                            DialogUtils.dismissDialog(dialog);
                        }
                    });
                    delete.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View view) {
                            // FileUtils is told only when the delete succeeds. The dialog closes
                            // and the screen exits even if the file was already gone or could not
                            // be deleted.
                            if (imageFile.exists()) {
                                if (imageFile.delete()) {
                                        FileUtils.onFileDeleted(ExploreIntentActivity.this, imageFile);
                                }
                            }
                            DialogUtils.dismissDialog(dialog);
                            onBackPressed();
                        }
                    });
                    dialog.show();
                }
            }
        });
        editLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Checks again that the file exists, since it may have been removed after
                // onCreate; CropActivity gets the absolute path, not the URI.
                if (imageFile != null && imageFile.exists()) {
                    Intent intent = new Intent(ExploreIntentActivity.this, CropActivity.class);
                    intent.putExtra(GalleryConstants.imgPathExtra , imageFile.getAbsolutePath());
                        startActivity(intent);
                }
            }
        });
    }

    private boolean isInAppDataDir(File file) {
        try {
            // Canonical paths resolve symbolic links and .. parts, so a path that only reaches the
            // data directory through them is still caught.
            String dataDir = new File(getApplicationInfo().dataDir).getCanonicalPath();
            String filePath = file.getCanonicalPath();
            // Adding the separator stops a sibling from matching: with a data directory of
            // /data/data/pkg, /data/data/pkg/x matches but /data/data/pkgX does not.
            return filePath.equals(dataDir) || filePath.startsWith(dataDir + File.separator);
        } catch (IOException e) {
            // If either path cannot be resolved, the file counts as inside, so imageFile is left
            // null.
            return true;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_exploreintent, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        if (itemId == android.R.id.home) {
            onBackPressed();
        } else if (itemId == R.id.menu_set) {
            try {
                // Offers the file to apps that accept ATTACH_DATA, such as wallpaper or contact
                // photo pickers, through a chooser titled Set as; any exception is only logged.
                Intent intent = new Intent("android.intent.action.ATTACH_DATA");
                intent.addCategory("android.intent.category.DEFAULT");
                intent.setDataAndType(Uri.fromFile(imageFile), "image/*");
                intent.putExtra("mimeType", "image/*");
                startActivity(Intent.createChooser(intent, "Set as"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (itemId == R.id.menu_share && imageFile != null) {
            ArrayList uris = new ArrayList();
            try {
                uris.add(FileProvider.getUriForFile(this, getPackageName() + ".provider", imageFile));
            } catch (Exception e) {
                e.printStackTrace();
                uris.add(Uri.fromFile(imageFile));
            }
            FileUtils.shareFiles(this, uris);
        }
        // Every item, handled or not, still reaches the superclass, and its result is returned.
        return super.onOptionsItemSelected(menuItem);
    }

}
