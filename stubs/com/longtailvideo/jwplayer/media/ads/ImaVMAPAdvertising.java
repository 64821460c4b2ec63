// Stand-in for the JW Player Android SDK 3.x (com.longtailvideo.jwplayer), not served anywhere: called members only.
package com.longtailvideo.jwplayer.media.ads;

/** Ads scheduled by the VMAP document at the tag URL, played through Google IMA. */
public class ImaVMAPAdvertising extends AdvertisingBase {
    private final String tag;

    public ImaVMAPAdvertising(String tag) {
        this.tag = tag;
    }
}
