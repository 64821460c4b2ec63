package com.evtevia.temp.service.device;

import com.evtevia.kit.model.KITSize;

/**
 * What the app needs to know of the device it runs on. Sizes are in points.
 */
public interface DeviceService {

    Platform getPlatform();

    /**
     * The screen size in points, portrait or landscape as it is now.
     */
    KITSize getDeviceSize();

    int getStatusBarHeight();

    boolean isTablet();

    /**
     * The application version name, e.g. "5.2.0"; may be null.
     */
    String getVersion();

    /**
     * The application build number as a decimal string, e.g. "42".
     */
    String getBuildNumber();
}
