// Stand-in for Google Mobile Ads' AdMob adapter (not served by any registry here; ad services are
// not rebuilt). The app only names this class as the key of its network extras.
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
}
