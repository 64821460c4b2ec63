// Stand-in for the JW Player Android SDK 3.x (com.longtailvideo.jwplayer), not served anywhere: called members only.
package com.longtailvideo.jwplayer.media.ads;

/** Ads scheduled by the VMAP document at the tag URL, played from the given source. */
public class VMAPAdvertising extends AdvertisingBase {
    private final AdSource client;
    private final String tag;

    public VMAPAdvertising(AdSource client, String tag) {
        this.client = client;
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }
}
