package com.unity3d.ads;

import android.app.Activity;

/**
 * Stands in for the Unity Ads SDK (not served here) with the calls this app makes. It has no ad
 * network, so no ad is ever ready, and show reports an error to the listener given to
 * initialize. Nothing here can make an ad available; test code plays a finished ad by calling
 * the listener the app registered, as the SDK would after an ad ran.
 */
public class UnityAds {

    public enum FinishState {
        ERROR, SKIPPED, COMPLETED
    }

    public enum UnityAdsError {
        NOT_INITIALIZED, INITIALIZE_FAILED, INVALID_ARGUMENT, SHOW_ERROR, INTERNAL_ERROR
    }

    private static IUnityAdsListener listener;
    private static boolean initialized;

    public static void initialize(Activity activity, String gameId, IUnityAdsListener adsListener,
                                  boolean testMode) {
        listener = adsListener;
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static boolean isReady() {
        return false;
    }

    public static void show(Activity activity) {
        if (listener != null) {
            listener.onUnityAdsError(UnityAdsError.SHOW_ERROR, "No ad is ready to show.");
        }
    }
}
