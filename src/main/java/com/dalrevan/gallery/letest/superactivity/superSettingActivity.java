/*
 * Shows and changes stored preferences. value() reads a key from AppPrefs and swaps a stored "0"
 * for the given default. The grid-column and slide-delay rows open choose(), which lists a string
 * array and stores the tapped string under the key. The PIN and security-question rows only start
 * their own screens.
 */
package com.dalrevan.gallery.letest.superactivity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.dalrevan.gallery.R;
import com.dalrevan.gallery.letest.superactivity.superpinlock.superChangePassActivity;
import com.dalrevan.gallery.letest.superactivity.superpinlock.superChangeQuestionActivity;

import app.gallery.AppPrefs;

/**
 * The settings the app reads: the timeline's grid columns ("GridColumn") and the private slide
 * show's delay in seconds ("SlideTimeDelay"), and the screens that change the PIN and the security
 * question. An unset value shows what the readers then use: 3 columns, 2 seconds.
 */
public class superSettingActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Shows the current column count; choose updates it after each pick.
     */
    public TextView gridColumnView;
    public TextView slideDelayView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.superactivity_setting);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.icon_back);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        gridColumnView = findViewById(R.id.tvGridColumn);
        slideDelayView = findViewById(R.id.tvSlideDelay);
        gridColumnView.setText(value("GridColumn", "3"));
        slideDelayView.setText(value("SlideTimeDelay", "2"));
        findViewById(R.id.llGridColumn).setOnClickListener(this);
        findViewById(R.id.llSlideDelay).setOnClickListener(this);
        findViewById(R.id.llChangePin).setOnClickListener(this);
        findViewById(R.id.llChangeQuestion).setOnClickListener(this);
    }

    public String value(String key, String unset) {
        String value = AppPrefs.getString(this, key);
        // "0" counts as unset. Example: a stored "0" for GridColumn shows "3", while a stored "4"
        // shows "4".
        return value.equals("0") ? unset : value;
    }

    @Override
    public void onClick(View v) {
        // Any other view id is ignored.
        switch (v.getId()) {
            case R.id.llGridColumn:
                choose("GridColumn", R.array.setting_grid_columns, gridColumnView);
                break;
            case R.id.llSlideDelay:
                choose("SlideTimeDelay", R.array.setting_slide_delays, slideDelayView);
                break;
            case R.id.llChangePin:
                startActivity(new Intent(this, superChangePassActivity.class));
                break;
            case R.id.llChangeQuestion:
                startActivity(new Intent(this, superChangeQuestionActivity.class));
                break;
        }
    }

    /**
     * Lists the choices; the one tapped is stored under key and shown.
     */
    public void choose(final String key, int choices, final TextView shown) {
        // The array's own strings are both shown and stored, so the saved value is exactly the
        // text of the chosen entry.
        final String[] items = getResources().getStringArray(choices);
        new AlertDialog.Builder(this).setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The choice is saved at once with no confirm step; a tap on a list item also
                // closes the dialog.
                AppPrefs.setValue(superSettingActivity.this, key, items[which]);
                shown.setText(items[which]);
            }
        }).show();
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
