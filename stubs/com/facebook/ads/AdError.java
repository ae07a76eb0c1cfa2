/* Stand-in for Facebook Audience Network (com.facebook.android:audience-network-sdk, not served): nothing is shown, loads report no fill. */
package com.facebook.ads;

public class AdError {

    /** What every load hears: the request was fine, but no ad was there to serve. */
    public static final AdError NO_FILL = new AdError(1001, "No fill");

    private final int errorCode;
    private final String errorMessage;

    public AdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
