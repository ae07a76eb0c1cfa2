/*
 * Robolectric tests of the PIN screens: first-time setup, changing the PIN, changing the security
 * question, and the lock screen with its forgot-PIN path. The public helpers type digits through
 * superPinView.KEY_IDS, read text and visibility, and submit a question with an answer. Results
 * are checked in the AppPrefs keys PinLock, SecurityQue, SecurityAns and OneTime, and through
 * finishing or the activity result.
 */
package com.dalrevan.gallery.letest.superactivity.superpinlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.dalrevan.gallery.R;
import com.dalrevan.gallery.letest.superactivity.superPrivateActivity;
import com.dalrevan.gallery.letest.superpinlock.superPinView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.gallery.AppPrefs;

@RunWith(RobolectricTestRunner.class)
public class PinLockTest {

    /**
     * Each digit character indexes KEY_IDS by its value, for example '7' - '0' = 7. A non-digit
     * character would index outside the array.
     */
    public static void type(Activity activity, String digits) {
        for (char c : digits.toCharArray()) {
            activity.findViewById(superPinView.KEY_IDS[c - '0']).performClick();
        }
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /**
     * Sets the spinner position and the answer text, then presses done. Position 1 stores the
     * first-pet question and position 2 stores the birth-city question.
     */
    public static void answer(Activity activity, int question, String answer) {
        ((Spinner) activity.findViewById(R.id.spQuestion)).setSelection(question);
        ((EditText) activity.findViewById(R.id.edtAnswer)).setText(answer);
        activity.findViewById(R.id.llDone).performClick();
    }

    @Test
    public void firstSetupStoresPinQuestionAnswerAndOpensTheVault() {
        superSetLockSuperPinActivity setup = Robolectric.buildActivity(superSetLockSuperPinActivity.class).setup().get();
        // The first four digits are taken as the new PIN and the screen asks to confirm it. A
        // mismatched confirmation discards the entry and asks for a new PIN.
        type(setup, "1234");
        assertEquals("Confirm your PIN", text(setup, R.id.tvPinTitle));
        type(setup, "5678");
        assertEquals("PINs did not match, enter a new PIN", text(setup, R.id.tvPinTitle));
        assertFalse(shown(setup, R.id.layoutQuestion));
        type(setup, "2580");
        // "259", then a delete that removes the 9, then "80" makes the confirmation 2580, which
        // matches and reveals the question layout.
        type(setup, "259");
        setup.findViewById(R.id.pinDelete).performClick();
        type(setup, "80");
        assertTrue(shown(setup, R.id.layoutQuestion));

        // An empty answer is rejected with a toast and the screen stays open.
        answer(setup, 1, "");
        assertEquals("Please write your answer", ShadowToast.getTextOfLatestToast());
        assertFalse(setup.isFinishing());
        answer(setup, 1, "Rex");
        assertEquals("2580", AppPrefs.getString(setup, "PinLock"));
        assertEquals("What was the name of your first pet?", AppPrefs.getString(setup, "SecurityQue"));
        assertEquals("Rex", AppPrefs.getString(setup, "SecurityAns"));
        // Setup sets OneTime to a value other than "0".
        assertNotEquals("0", AppPrefs.getString(setup, "OneTime"));
        assertEquals(superPrivateActivity.class.getName(), shadowOf(setup).getNextStartedActivity().getComponent().getClassName());
        assertTrue(setup.isFinishing());
    }

    @Test
    public void changePinStoresTheNewPin() {
        superChangePassActivity change = Robolectric.buildActivity(superChangePassActivity.class).setup().get();
        type(change, "1111");
        // After four digits and a delete, the title asks for a new PIN. The same PIN entered twice
        // then stores it and closes the screen.
        change.findViewById(R.id.pinDelete).performClick();
        assertEquals("Enter a new PIN", text(change, R.id.tvPinTitle));
        type(change, "4321");
        type(change, "4321");
        assertEquals("4321", AppPrefs.getString(change, "PinLock"));
        assertTrue(change.isFinishing());

        change = Robolectric.buildActivity(superChangePassActivity.class).setup().get();
        // The close button finishes the screen without any PIN entry.
        change.findViewById(R.id.tvPinClose).performClick();
        assertTrue(change.isFinishing());
    }

    @Test
    public void changeQuestionStoresTheNewQuestionAndAnswer() {
        superChangeQuestionActivity change = Robolectric.buildActivity(superChangeQuestionActivity.class).setup().get();
        answer(change, 2, "");
        assertEquals("Please write your answer", ShadowToast.getTextOfLatestToast());
        answer(change, 2, "Pune");
        assertEquals("In which city were you born?", AppPrefs.getString(change, "SecurityQue"));
        assertEquals("Pune", AppPrefs.getString(change, "SecurityAns"));
        assertTrue(change.isFinishing());
    }

    @Test
    public void lockScreenRevealsThePinOnTheRightAnswerAndOpensOnTheRightPin() {
        // The stored PIN is 1234 and the stored answer is "blue".
        AppPrefs.setValue(RuntimeEnvironment.getApplication(), "PinLock", "1234");
        AppPrefs.setValue(RuntimeEnvironment.getApplication(), "SecurityAns", "blue");
        superSuperPinLockScreenActivity lock = Robolectric.buildActivity(superSuperPinLockScreenActivity.class).setup().get();
        // Three wrong PINs are entered, and the forgot link appears only after the third.
        type(lock, "0000");
        type(lock, "1111");
        assertFalse(shown(lock, R.id.tvForgotpass));
        type(lock, "2222");
        assertTrue(shown(lock, R.id.tvForgotpass));

        lock.findViewById(R.id.tvForgotpass).performClick();
        assertTrue(shown(lock, R.id.layoutForgotPass));
        assertFalse(shown(lock, R.id.layoutLock));
        // The PIN field is enabled while the forgot layout shows and disabled again after going
        // back.
        assertTrue(lock.findViewById(R.id.edtPass).isEnabled());
        lock.answerField.setText("red");
        lock.findViewById(R.id.llDone).performClick();
        // A wrong answer leaves the reveal text empty, and the right answer shows the stored PIN.
        assertEquals("", text(lock, R.id.txtPass));
        lock.answerField.setText("blue");
        lock.findViewById(R.id.llDone).performClick();
        assertEquals("Your password is :- 1234", text(lock, R.id.txtPass));

        lock.findViewById(R.id.btnBack).performClick();
        assertTrue(shown(lock, R.id.layoutLock));
        assertFalse(lock.findViewById(R.id.edtPass).isEnabled());
        type(lock, "1234");
        // The correct PIN sets RESULT_OK and finishes the lock screen.
        assertEquals(Activity.RESULT_OK, shadowOf(lock).getResultCode());
        assertTrue(lock.isFinishing());
    }
}
