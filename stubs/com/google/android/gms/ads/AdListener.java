// Stand-in for Google Mobile Ads' ad listener (not served by any registry here; ad services are not
// rebuilt): onAdLoaded() is called once an ad has loaded.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }
}
