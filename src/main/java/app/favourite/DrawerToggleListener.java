package app.favourite;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.dalrevan.gallery.letest.superactivity.MainActivity;

/**
 * Both overrides only forward to the superclass, so the behaviour is entirely the superclass's.
 */
public class DrawerToggleListener extends b.b.k.c_2 {
    public DrawerToggleListener(MainActivity ma, Activity a, DrawerLayout dl, Toolbar tb, int oa, int ca) {
        super(a, dl, tb, oa, ca);
    }

    @Override
    public void a(View v) {
        super.a(v);
    }

    @Override
    public void b(View v) {
        super.b(v);
    }
}
