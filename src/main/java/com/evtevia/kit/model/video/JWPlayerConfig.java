package com.evtevia.kit.model.video;

import java.io.Serializable;

import javax.annotation.Nullable;

/**
 * Video player settings from the runtime config.
 */
public interface JWPlayerConfig extends Serializable {

    /**
     * The player licence key for Android; the player refuses to play without a valid one.
     */
    @Nullable
    String androidLicenseKey();

    /**
     * VMAP ad schedule URL template (see VmapUrlBuilder); null plays without ads.
     */
    @Nullable
    String vmapUrl();

    /**
     * True to play the VMAP schedule through Google IMA, false for the player's own VAST client.
     */
    @Nullable
    Boolean vmapIma();
}
