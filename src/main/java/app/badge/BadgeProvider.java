/*
 * Contract for setting an app icon badge count, plus the package names a provider supports.
 */
package app.badge;

import android.content.ComponentName;
import android.content.Context;

import java.util.List;

public interface BadgeProvider {
    void setBadgeCount(Context context, ComponentName launcherComponentName, int count) throws BadgeException;

    List<String> getPackages();
}
