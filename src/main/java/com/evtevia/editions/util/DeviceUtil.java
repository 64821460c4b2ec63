package com.evtevia.editions.util;

import android.content.Context;

public final class DeviceUtil {
    /**
     * Android's tablet threshold: smallest screen width of 600 dp or more.
     */
    private static final int TABLET_SMALLEST_WIDTH_DP = 600;

    private DeviceUtil() {
    }

    public static boolean isTablet(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= TABLET_SMALLEST_WIDTH_DP;
    }
}
