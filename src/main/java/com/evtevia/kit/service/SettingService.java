package com.evtevia.kit.service;

import javax.annotation.Nullable;

/**
 * The user's download settings.
 */
public interface SettingService {
    /**
     * Whether the newest edition is downloaded as soon as it is listed.
     */
    boolean isDownloadAutomatically();

    /**
     * Whether automatic downloads wait for a Wi-Fi connection.
     */
    boolean isDownloadOnWifiOnly();

    /**
     * How many of the newest editions the cleaner keeps in full; null keeps none.
     */
    @Nullable
    Integer getLastResultNumberOfEditionsSaved();
}
