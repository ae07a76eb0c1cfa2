package app.favourite;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.dalrevan.gallery.letest.superactivity.MainActivity;

/**
 * Both overrides only forward to the superclass, so the behaviour is entirely the superclass's.
 */
public class DrawerToggleListener extends ActionBarDrawerToggle {
    public DrawerToggleListener(MainActivity ma, Activity a, DrawerLayout dl, Toolbar tb, int oa, int ca) {
        super(a, dl, tb, oa, ca);
    }

    @Override
    public void onDrawerOpened(View v) {
        super.onDrawerOpened(v);
    }

    @Override
    public void onDrawerClosed(View v) {
        super.onDrawerClosed(v);
    }
}
