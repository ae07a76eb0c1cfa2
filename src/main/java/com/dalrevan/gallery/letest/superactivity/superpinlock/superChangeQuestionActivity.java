/*
 * Stores a new security question and answer, chosen on a spinner and typed into a field. The
 * llDone button's listener is given this activity.
 */
package com.dalrevan.gallery.letest.superactivity.superpinlock;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dalrevan.gallery.R;

import app.gallery.AppPrefs;
import app.ui.lock.ChangeQuestionSubmitListener;

/**
 * Replaces the security question and answer that reveal a forgotten PIN.
 */
public class superChangeQuestionActivity extends AppCompatActivity {

    public Activity activity = this;
    public Spinner questionSpinner;
    public EditText answerField;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.superlayout_question);
        questionSpinner = findViewById(R.id.spQuestion);
        answerField = findViewById(R.id.edtAnswer);
        findViewById(R.id.llDone).setOnClickListener(new ChangeQuestionSubmitListener(this));
    }

    public void saveSecurityQuestion() {
        // The question is stored as the spinner's displayed text, which the lock screen later
        // shows as is, and the answer is stored exactly as typed.
        AppPrefs.setValue(this, "SecurityQue", questionSpinner.getSelectedItem().toString());
        AppPrefs.setValue(this, "SecurityAns", answerField.getText().toString());
        Toast.makeText(this, "Security question saved", Toast.LENGTH_SHORT).show();
        finish();
    }
}
