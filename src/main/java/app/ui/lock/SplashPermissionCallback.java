package app.ui.lock;

import android.content.Intent;

import com.dalrevan.gallery.letest.superactivity.MainActivity;
import com.dalrevan.gallery.letest.superactivity.superpinlock.Splash_Activity;

import java.util.ArrayList;

public class SplashPermissionCallback implements d.p.a.b_2 {
    public final Splash_Activity activity;

    public SplashPermissionCallback(Splash_Activity activity){
        this.activity = activity;
    }

    // storage permission denied
    @Override
    public void a(ArrayList<String> list) {
        e.a.a.e_2.a(activity, "Storage Permission is Necessary..").show();
    }

    // permission granted
    @Override
    public void a() {
        Intent intent = new Intent(activity, MainActivity.class);
        activity.startActivity(intent);
    }
}
