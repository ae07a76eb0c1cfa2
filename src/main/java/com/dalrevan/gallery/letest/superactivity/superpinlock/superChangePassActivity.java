/*
 * Lets the user set a new PIN on the shared pad in setup mode. The pad calls back when the first
 * entry is typed, when the confirmation matches, when it does not match, and when delete steps
 * back, and only a confirmed match overwrites the stored "PinLock" value.
 */
package com.dalrevan.gallery.letest.superactivity.superpinlock;

import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dalrevan.gallery.R;
import com.dalrevan.gallery.letest.superpinlock.superPinView;

import app.gallery.AppPrefs;
import app.pin.PinCallback;
import app.ui.lock.ChangePassBackClickListener;
import app.ui.lock.ChangePassCloseClickListener;

/**
 * Replaces the vault's PIN with a new one, typed twice.
 */
public class superChangePassActivity extends AppCompatActivity implements PinCallback {

    public superPinView pinView;
    public TextView pinTitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.superactivity_set_pin);
        pinTitle = findViewById(R.id.tvPinTitle);
        pinView = findViewById(R.id.pinView);
        // Setup mode makes the pad collect two matching entries instead of checking against the
        // stored PIN.
        pinView.setModeSetup(this);

        findViewById(R.id.ivPinBack).setOnClickListener(new ChangePassBackClickListener(this));
        findViewById(R.id.tvPinClose).setOnClickListener(new ChangePassCloseClickListener(this));
    }

    @Override
    public void onFirstPinEntered(String pin) {
        pinTitle.setText("Confirm your PIN");
    }

    @Override
    public void onPinConfirmed(String pin) {
        // superPinView compares against this same key in authenticate mode, so the new PIN applies
        // at the next unlock.
        AppPrefs.setValue(this, "PinLock", pin);
        Toast.makeText(this, "PIN changed", Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void onPinMismatch(String pin) {
        pinTitle.setText("PINs did not match, enter a new PIN");
    }

    @Override
    public void onCancel() {
        // The pad calls this when delete is pressed on an empty confirmation, so the title returns
        // to the first step.
        pinTitle.setText("Enter a new PIN");
    }
}
