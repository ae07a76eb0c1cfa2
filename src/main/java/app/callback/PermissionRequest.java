/*
 * start first narrows the list to permissions not yet granted. If none remain, the callback hears
 * at once. Otherwise the request parks itself in the static pending slot and opens
 * PermissionActivity with only the missing names. When the answer comes, the activity takes and
 * clears pending, closes itself and checks the request's whole list again, so the callback
 * reflects the actual grant state.
 */
package app.callback;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;

/**
 * Asks for runtime permissions and tells the callback the answer: onGranted() when all are
 * granted, onDenied(denied) otherwise. The question is asked from a small screen of its own,
 * so the answer reaches this request whatever the calling screen does with its own results.
 */
public class PermissionRequest {

    /**
     * start sets this and the result handler takes and clears it. A second start before the answer
     * overwrites it, so only the latest request is told.
     */
    static PermissionRequest pending;

    public final Context context;
    public final ListCallback callback;
    public final ArrayList<String> permissions;

    PermissionRequest(Builder builder) {
        this.context = builder.context;
        this.callback = builder.callback;
        this.permissions = builder.permissions;
    }

    public void start() {
        ArrayList<String> denied = denied(context, permissions);
        if (denied.isEmpty()) {
            callback.onGranted();
            return;
        }
        pending = this;
        Intent intent = new Intent(context, PermissionActivity.class);
        intent.putExtra("permissions", denied.toArray(new String[0]));
        // Starting an activity from a context that is not an Activity requires a new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    static ArrayList<String> denied(Context context, ArrayList<String> permissions) {
        ArrayList<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied;
    }

    /**
     * callback must be set before start, because start and the result handler call it without a
     * check. permissions starts empty, and start reports an empty list as granted.
     */
    public static class Builder {
        public final Context context;
        public ListCallback callback;
        public ArrayList<String> permissions = new ArrayList<>();

        public Builder(Context context) {
            this.context = context;
        }

        public PermissionRequest build() {
            return new PermissionRequest(this);
        }
    }

    /**
     * The invisible screen that asks the system and hands the answer to the pending request.
     */
    public static class PermissionActivity extends Activity implements ActivityCompat.OnRequestPermissionsResultCallback {

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // A restored activity has already asked, so the request is made only on first
            // creation.
            if (savedInstanceState == null) {
                ActivityCompat.requestPermissions(this, getIntent().getStringArrayExtra("permissions"), 1);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] names, int[] results) {
            // Clearing the slot before calling back means a repeated result finds nothing and
            // answers no one. A null slot just closes the screen.
            PermissionRequest request = pending;
            pending = null;
            finish();
            if (request != null) {
                ArrayList<String> denied = denied(this, request.permissions);
                if (denied.isEmpty()) {
                    request.callback.onGranted();
                } else {
                    request.callback.onDenied(denied);
                }
            }
        }
    }
}
