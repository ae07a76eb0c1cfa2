/*
 * Runs the vault's first setup in two steps on one screen. The PIN pad in setup mode gathers a PIN
 * typed twice, and a match swaps the lock layout for the question layout. finishSetup then writes
 * the PIN, question, answer and a "OneTime" flag together and moves on to superPrivateActivity.
 */
package com.dalrevan.gallery.letest.superactivity.superpinlock;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dalrevan.gallery.R;
import com.dalrevan.gallery.letest.superactivity.superPrivateActivity;
import com.dalrevan.gallery.letest.superpinlock.superPinView;

import app.gallery.AppPrefs;
import app.pin.PinCallback;
import app.ui.lock.SetPinBackClickListener;
import app.ui.lock.SetPinCloseClickListener;
import app.ui.lock.SetPinSubmitClickListener;

/**
 * First-time setup of the private vault: a PIN typed twice, then a security question and its
 * answer. finishSetup stores them and opens the vault.
 */
public class superSetLockSuperPinActivity extends AppCompatActivity implements PinCallback {

    public Activity activity = this;
    public superPinView pinView;
    public TextView pinTitle;
    public LinearLayout lockLayout;
    public LinearLayout questionLayout;
    public Spinner questionSpinner;
    public EditText answerField;
    /**
     * This stays null until onPinConfirmed stores the matched PIN, and finishSetup writes whatever
     * it holds.
     */
    public String newPin;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.superactivity_set_pin);
        pinTitle = findViewById(R.id.tvPinTitle);
        lockLayout = findViewById(R.id.layoutLock);
        questionLayout = findViewById(R.id.layoutQuestion);
        questionSpinner = findViewById(R.id.spQuestion);
        answerField = findViewById(R.id.edtAnswer);
        pinView = findViewById(R.id.pinView);
        pinView.setModeSetup(this);

        findViewById(R.id.ivPinBack).setOnClickListener(new SetPinBackClickListener(this));
        findViewById(R.id.tvPinClose).setOnClickListener(new SetPinCloseClickListener(this));
        findViewById(R.id.llDone).setOnClickListener(new SetPinSubmitClickListener(this));
    }

    @Override
    public void onFirstPinEntered(String pin) {
        pinTitle.setText("Confirm your PIN");
    }

    @Override
    public void onPinConfirmed(String pin) {
        // The PIN is only held here and nothing is saved yet, so leaving before finishSetup stores
        // nothing.
        newPin = pin;
        lockLayout.setVisibility(View.GONE);
        questionLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPinMismatch(String pin) {
        // The pad has already cleared its first entry, so the next four digits start a fresh first
        // PIN.
        pinTitle.setText("PINs did not match, enter a new PIN");
    }

    @Override
    public void onCancel() {
        pinTitle.setText("Enter a new PIN");
    }

    public void finishSetup() {
        AppPrefs.setValue(this, "PinLock", newPin);
        AppPrefs.setValue(this, "SecurityQue", questionSpinner.getSelectedItem().toString());
        AppPrefs.setValue(this, "SecurityAns", answerField.getText().toString());
        // "OneTime" is written as "1" alongside the other three values.
        AppPrefs.setValue(this, "OneTime", "1");
        startActivity(new Intent(activity, superPrivateActivity.class));
        // Finishing removes setup from the back stack, so going back from the vault does not
        // return here.
        finish();
    }
}
