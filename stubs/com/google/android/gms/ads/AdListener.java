// Stand-in for Google Mobile Ads 19.x (com.google.android.gms.ads.AdListener): called members only.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
