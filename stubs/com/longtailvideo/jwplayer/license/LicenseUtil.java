// Stand-in for the JW Player Android SDK 3.x (com.longtailvideo.jwplayer), not served anywhere: called members only.
package com.longtailvideo.jwplayer.license;

import android.content.Context;

/**
 * The player's licence check. A JW Player key can only be validated by the real SDK, so this
 * stand-in refuses every key: the player then reports a licence error and plays nothing.
 */
public final class LicenseUtil {
    private static String licenseError = "No license key set";

    private LicenseUtil() {
    }

    public static synchronized void setLicenseKey(Context context, String licenseKey) {
        licenseError = licenseKey == null || licenseKey.isEmpty() ? "No license key set" : "Invalid license key";
    }

    /** Why the player may not play; never null, since no key is accepted. */
    public static synchronized String getLicenseError() {
        return licenseError;
    }
}
