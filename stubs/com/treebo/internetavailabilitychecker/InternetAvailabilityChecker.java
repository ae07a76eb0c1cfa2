/* Stand-in for com.treebo:internetavailabilitychecker (not served): tells each listener whether
   ConnectivityManager has a connected active network, when it is added and on every connectivity change,
   on the main thread. It never pings the internet. */
package com.treebo.internetavailabilitychecker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Reports a listener as connected as soon as the active network says it is connected, whereas the
 * library goes on to check that the internet can actually be reached before it reports true.
 */
public class InternetAvailabilityChecker {

    private static InternetAvailabilityChecker instance;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<InternetConnectivityListener> listeners = new ArrayList<>();
    private BroadcastReceiver receiver;

    private InternetAvailabilityChecker(Context context) {
        this.context = context.getApplicationContext();
    }

    public static InternetAvailabilityChecker init(Context context) {
        if (instance == null) {
            instance = new InternetAvailabilityChecker(context);
        }
        return instance;
    }

    public static InternetAvailabilityChecker getInstance() {
        if (instance == null) {
            throw new IllegalStateException("call init(Context) in your application class before calling getInstance()");
        }
        return instance;
    }

    public void addInternetConnectivityListener(InternetConnectivityListener listener) {
        if (listener == null || listeners.contains(listener)) {
            return;
        }
        listeners.add(listener);
        if (receiver == null) {
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context c, Intent intent) {
                    if (isInitialStickyBroadcast()) {
                        return; // the state at registration is reported below
                    }
                    for (InternetConnectivityListener l : new ArrayList<>(listeners)) {
                        report(l);
                    }
                }
            };
            context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
        report(listener);
    }

    public void removeInternetConnectivityChangeListener(InternetConnectivityListener listener) {
        listeners.remove(listener);
        if (listeners.isEmpty() && receiver != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }
    }

    private void report(final InternetConnectivityListener listener) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        final boolean connected = info != null && info.isConnected();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listeners.contains(listener)) {
                    listener.onInternetConnectivityChanged(connected);
                }
            }
        });
    }
}
