/*
 * Checks the vault PIN with the shared pad in authenticate mode. The pad compares each four-digit
 * entry with the stored "PinLock" and calls onPinAccepted or onPinRejected. The security question
 * stored at setup is placed in edtQue up front. The forgot-password views and the answer check
 * belong to listeners that get this activity, and those listeners use the enable and disable
 * helpers on its fields.
 */
package com.dalrevan.gallery.letest.superactivity.superpinlock;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dalrevan.gallery.R;
import com.dalrevan.gallery.letest.superpinlock.superPinView;

import app.gallery.AppPrefs;
import app.pin.PinInputListener;
import app.ui.lock.PinLockBackClickListener;
import app.ui.lock.PinLockHidePasswordListener;
import app.ui.lock.PinLockShowPasswordListener;
import app.ui.lock.SecurityAnswerListener;

/**
 * Asks for the vault's PIN and returns RESULT_OK once it is right. After three wrong PINs it offers
 * "forgot password", where the right security answer shows the PIN.
 */
public class superSuperPinLockScreenActivity extends AppCompatActivity implements PinInputListener {

    public Activity activity = this;
    public superPinView pinView;
    public RelativeLayout forgotPassLayout;
    public LinearLayout lockLayout;
    public TextView forgotPassText;
    public InputMethodManager inputManager;
    public EditText answerField;
    public TextView passText;
    /**
     * This counts wrong PINs since the screen opened; it is never reset and is not saved.
     */
    public int failedAttempts = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.superactivity_lock_screen);
        pinView = findViewById(R.id.pinView);
        pinView.setModeAuthenticate(this);
        forgotPassLayout = findViewById(R.id.layoutForgotPass);
        lockLayout = findViewById(R.id.layoutLock);
        forgotPassText = findViewById(R.id.tvForgotpass);
        answerField = findViewById(R.id.edtPass);
        passText = findViewById(R.id.txtPass);
        inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        ((TextView) findViewById(R.id.edtQue)).setText(AppPrefs.getString(this, "SecurityQue"));

        findViewById(R.id.ivPinBack).setOnClickListener(new PinLockBackClickListener(this));
        forgotPassText.setOnClickListener(new PinLockShowPasswordListener(this));
        findViewById(R.id.btnBack).setOnClickListener(new PinLockHidePasswordListener(this));
        findViewById(R.id.llDone).setOnClickListener(new SecurityAnswerListener(this));
    }

    @Override
    public void onPinAccepted() {
        // The result is set before finish so the caller sees RESULT_OK. Leaving any other way
        // keeps Android's default result, RESULT_CANCELED.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onPinRejected() {
        failedAttempts = failedAttempts + 1;
        // The check is for exactly 3, so the link is revealed once, on the third miss; later
        // misses keep counting but change nothing.
        if (failedAttempts == 3) {
            forgotPassText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * All four flags are cleared so the field takes no input by touch or by key. The keyboard is
     * hidden through the field's window token before focus is dropped.
     */
    public void disableEditText(InputMethodManager inputManager, EditText editText) {
        editText.setFocusable(false);
        editText.setEnabled(false);
        editText.setFocusableInTouchMode(false);
        editText.setClickable(false);
        inputManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        editText.clearFocus();
    }

    public void enableEditText(InputMethodManager inputManager, EditText editText) {
        editText.setFocusable(true);
        editText.setEnabled(true);
        editText.setFocusableInTouchMode(true);
        editText.setClickable(true);
        // SHOW_FORCED opens the keyboard even without a direct user request on the field.
        inputManager.toggleSoftInputFromWindow(editText.getApplicationWindowToken(), InputMethodManager.SHOW_FORCED, 0);
        editText.requestFocus();
    }
}
