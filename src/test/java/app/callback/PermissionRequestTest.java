/*
 * Checks PermissionRequest from the caller's side. Permissions that are already granted get
 * onGranted at once. When one is denied, the request starts PermissionActivity with only the
 * missing names in the "permissions" extra, and a result given to that activity comes back as
 * onDenied listing the denied names. Answers collect in order in a list shared by both requests.
 */
package app.callback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PermissionRequestTest {

    /**
     * One entry per callback, in arrival order, so the second request's answer sits at index 1.
     */
    private final ArrayList<String> answers = new ArrayList<>();

    private void request(Activity activity) {
        PermissionRequest.Builder builder = new PermissionRequest.Builder(activity);
        builder.callback = new ListCallback() {
            @Override
            public void onDenied(ArrayList<String> denied) {
                answers.add("denied " + denied);
            }

            @Override
            public void onGranted() {
                answers.add("granted");
            }
        };
        builder.permissions = new ArrayList<>(Arrays.asList(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION));
        builder.build().start();
    }

    @Test
    public void grantedAtOnceOrAskedAndAnswered() {
        Application app = RuntimeEnvironment.getApplication();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION);
        request(activity);
        assertEquals(Arrays.asList("granted"), answers);

        // Only location is now denied, so it must be the only name asked for.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        request(activity);
        Intent asked = shadowOf(activity).getNextStartedActivity();
        assertNotNull(asked);
        // Robolectric does not launch the started intent. Building the activity from that intent
        // runs the asking step by hand, and its result is then fed in directly.
        Activity asker = Robolectric.buildActivity(PermissionRequest.PermissionActivity.class, asked).setup().get();
        String[] names = asked.getStringArrayExtra("permissions");
        assertEquals(Arrays.asList(Manifest.permission.ACCESS_FINE_LOCATION), Arrays.asList(names));
        ((PermissionRequest.PermissionActivity) asker).onRequestPermissionsResult(1, names, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("denied [" + Manifest.permission.ACCESS_FINE_LOCATION + "]", answers.get(1));
    }
}
