/*
 * Implements the PIN pad as a compound view with ten digit keys, delete, and a row of dots. Every
 * key goes through press, which edits the buffer and redraws the dots. At four digits, press
 * clears the pad and reports to whichever mode is set: setModeAuthenticate and setModeSetup each
 * null the other's listener, so only one mode is ever active. Setup mode keeps the first entry in
 * firstPin until a second entry matches it or does not.
 */
package com.dalrevan.gallery.letest.superpinlock;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrevan.gallery.R;

import app.gallery.AppPrefs;
import app.pin.PinButton;
import app.pin.PinCallback;
import app.pin.PinInputListener;

/**
 * The PIN pad: ten digit keys and delete, with a dot for each digit typed. Once four digits are in,
 * authenticate mode compares them with the stored "PinLock"; setup mode asks for a new PIN twice.
 */
public class superPinView extends LinearLayout implements View.OnClickListener {

    public static final int PIN_LENGTH = 4;
    /**
     * The order matters: an index into this array is added to PINBUTTON_0's ordinal, so pin7 maps
     * to the constant seven places after PINBUTTON_0.
     */
    public static final int[] KEY_IDS = {R.id.pin0, R.id.pin1, R.id.pin2, R.id.pin3, R.id.pin4, R.id.pin5, R.id.pin6, R.id.pin7, R.id.pin8, R.id.pin9};

    public PinInputListener inputListener;
    public PinCallback setupCallback;
    /**
     * This holds the first setup entry while the confirmation is typed; null means the next four
     * digits are a first entry.
     */
    public String firstPin;
    public StringBuilder pin = new StringBuilder();
    public TextView dots;

    public superPinView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.superview_pin, this, true);
        dots = findViewById(R.id.tvPinDots);
        for (int id : KEY_IDS) {
            findViewById(id).setOnClickListener(this);
        }
        findViewById(R.id.pinDelete).setOnClickListener(this);
    }

    public void setModeAuthenticate(PinInputListener listener) {
        inputListener = listener;
        setupCallback = null;
        resetPin();
    }

    public void setModeSetup(PinCallback callback) {
        setupCallback = callback;
        inputListener = null;
        firstPin = null;
        resetPin();
    }

    public void resetPin() {
        pin.setLength(0);
        dots.setText("");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.pinDelete) {
            press(PinButton.PINBUTTON_DELETE);
            return;
        }
        for (int i = 0; i < KEY_IDS.length; i++) {
            if (KEY_IDS[i] == v.getId()) {
                // The loop relies on PinButton declaring PINBUTTON_0 through PINBUTTON_9
                // consecutively.
                press(PinButton.values()[PinButton.PINBUTTON_0.ordinal() + i]);
            }
        }
    }

    public void press(PinButton button) {
        if (button == PinButton.PINBUTTON_DELETE) {
            if (pin.length() > 0) {
                pin.setLength(pin.length() - 1);
            } else if (setupCallback != null && firstPin != null) {
                // Delete on an empty confirmation goes back to choosing the PIN.
                firstPin = null;
                setupCallback.onCancel();
            }
        } else if (button != PinButton.PINBUTTON_DOT) {
            // The ordinal difference is the digit itself, appended as its decimal text;
            // PINBUTTON_DOT adds nothing.
            pin.append(button.ordinal() - PinButton.PINBUTTON_0.ordinal());
        }
        // A char array starts as '\0' characters, each replaced by a dot, so three digits show
        // "●●●".
        dots.setText(new String(new char[pin.length()]).replace('\0', '●'));
        if (pin.length() < PIN_LENGTH) return;
        String entered = pin.toString();
        // The pad is cleared before any callback runs, so a callback sees an empty pad and the
        // next key starts a new entry.
        resetPin();
        if (inputListener != null) {
            // Authenticate mode reads "PinLock" afresh on every fourth digit, so a PIN changed
            // elsewhere takes effect at once.
            if (entered.equals(AppPrefs.getString(getContext(), "PinLock"))) inputListener.onPinAccepted();
            else inputListener.onPinRejected();
        } else if (setupCallback != null) {
            if (firstPin == null) {
                firstPin = entered;
                setupCallback.onFirstPinEntered(entered);
            } else if (firstPin.equals(entered)) {
                setupCallback.onPinConfirmed(entered);
            } else {
                // A mismatch drops the first entry, so setup starts over from choosing a PIN.
                firstPin = null;
                setupCallback.onPinMismatch(entered);
            }
        }
    }
}
