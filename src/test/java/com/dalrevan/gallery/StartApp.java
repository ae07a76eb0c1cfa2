package com.dalrevan.gallery;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.config.ConfigurationRegistry;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Not a test (its name does not end in Test, so a plain `mvn test` skips it): starts the app for a
 * person to see, doing only what the device and its user would. Storage is mounted; the activity
 * the manifest names for MAIN/LAUNCHER is started; a screen that asks for permissions is answered
 * Allow; each activity started next is started in turn; the last one still open is printed.
 *   mvn -q test -Dtest=StartApp
 *   mvn -q test -Dtest=StartApp -Dpng=target/start.png -Drobolectric.graphicsMode=NATIVE   (x86_64 only)
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        intent.setClassName(app, app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        Activity shown = null;
        for (; intent != null; intent = shadowOf(app).getNextStartedActivity()) {
            if (intent.getComponent() == null) {
                continue; // the system's permission question: answered below, as Allow
            }
            Class<?> type = Class.forName(intent.getComponent().getClassName());
            System.out.println("started " + type.getName());
            if (!Activity.class.isAssignableFrom(type)) {
                System.out.println("  (not an activity yet)");
                break;
            }
            Activity activity = Robolectric.buildActivity(type.asSubclass(Activity.class), intent).setup().get();
            ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
            if (asked != null) {
                shadowOf(app).grantPermissions(asked.requestedPermissions);
                activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
            }
            if (!activity.isFinishing()) {
                shown = activity;
            }
        }

        // Play 1.5 s of frames, as a device would: background loads land and views settle
        View root = shown.getWindow().getDecorView();
        Bitmap frame = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 30; i++) {
            Thread.sleep(5);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
            root.draw(new Canvas(frame));
        }
        StringBuilder out = new StringBuilder("\n=== " + shown.getClass().getSimpleName() + " \"" + shown.getTitle() + "\" ===\n");
        dump(root, "", out);
        System.out.println(out);

        String png = System.getProperty("png");
        if (png != null && ConfigurationRegistry.get(GraphicsMode.Mode.class) != GraphicsMode.Mode.NATIVE) {
            System.out.println("no picture: -Dpng needs -Drobolectric.graphicsMode=NATIVE (x86_64 only)");
        } else if (png != null) {
            try (FileOutputStream file = new FileOutputStream(png)) {
                frame.compress(Bitmap.CompressFormat.PNG, 100, file);
            }
            System.out.println("wrote " + png);
        }
    }

    /** Each view that is not gone: class, #id and "text". */
    private static void dump(View v, String indent, StringBuilder out) {
        if (v.getVisibility() == View.GONE) {
            return;
        }
        out.append(indent).append(v.getClass().getSimpleName());
        if (v.getId() != View.NO_ID) {
            try {
                out.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
            } catch (Resources.NotFoundException generatedId) {
                out.append(" #").append(v.getId());
            }
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.append(" \"").append(((TextView) v).getText()).append('"');
        }
        out.append('\n');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                dump(((ViewGroup) v).getChildAt(i), indent + "  ", out);
            }
        }
    }
}
