// Stand-in for Google Mobile Ads' interstitial (not served by any registry here; ad services are not
// rebuilt). With no network, a load completes on the main thread and then tells the listener; showing
// only counts the ad as shown.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class InterstitialAd {
    private final Handler mainThread = new Handler(Looper.getMainLooper());
    private String adUnitId;
    private AdListener listener;
    private boolean loaded;
    int shown;

    public InterstitialAd(Context context) {
    }

    /** Sets the ad unit id. */
    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** Loads an ad for the request. */
    public void loadAd(AdRequest request) {
        // The ad unit id is not checked here, unlike Google Mobile Ads, which throws if none was
        // set.
        mainThread.post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                if (listener != null) {
                    listener.onAdLoaded();
                }
            }
        });
    }

    /** Sets the listener told when an ad has loaded. */
    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /** Whether an ad has loaded. */
    public boolean isLoaded() {
        return loaded;
    }

    /** Shows the loaded ad. */
    public void show() {
        if (loaded) {
            shown++;
        }
    }
}
