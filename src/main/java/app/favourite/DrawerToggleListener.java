/*
 * Ties a DrawerLayout to a Toolbar through ActionBarDrawerToggle, which drives the toolbar's
 * navigation icon and uses the two string resources as the open and close descriptions. The open
 * and close overrides only delegate to the base class.
 */
package app.favourite;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.dalrevan.gallery.letest.superactivity.MainActivity;

public class DrawerToggleListener extends ActionBarDrawerToggle {
    /**
     * Only the last five arguments reach the base constructor; the MainActivity argument is not
     * stored.
     */
    public DrawerToggleListener(MainActivity mainActivity, Activity activity, DrawerLayout drawerLayout, Toolbar toolbar, int openDrawerContentDescRes, int closeDrawerContentDescRes) {
        super(activity, drawerLayout, toolbar, openDrawerContentDescRes, closeDrawerContentDescRes);
    }

    /**
     * Calling super keeps the base class's icon state in step with the drawer; any added behaviour
     * belongs after this call.
     */
    @Override
    public void onDrawerOpened(View drawerView) {
        super.onDrawerOpened(drawerView);
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        super.onDrawerClosed(drawerView);
    }
}
