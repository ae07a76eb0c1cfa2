/* Stand-in for com.treebo:internetavailabilitychecker (not served): see InternetAvailabilityChecker. */
package com.treebo.internetavailabilitychecker;

public interface InternetConnectivityListener {
    void onInternetConnectivityChanged(boolean isConnected);
}
