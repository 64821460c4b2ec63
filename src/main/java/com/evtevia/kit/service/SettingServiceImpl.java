package com.evtevia.kit.service;

import com.dralanor.scratch.core.storage.SCRATCHKeyValueStorage;

import javax.annotation.Nullable;

/**
 * Reads the settings from the key/value storage, with defaults for the keys never stored.
 */
public class SettingServiceImpl implements SettingService {
    public static final String DOWNLOAD_AUTOMATICALLY_KEY = "setting_download_automatically";
    public static final String DOWNLOAD_ON_WIFI_ONLY_KEY = "setting_download_on_wifi_only";
    public static final String NUMBER_OF_EDITIONS_SAVED_KEY = "setting_number_of_editions_saved";

    private static final boolean DEFAULT_DOWNLOAD_AUTOMATICALLY = true;
    private static final boolean DEFAULT_DOWNLOAD_ON_WIFI_ONLY = true;
    private static final long DEFAULT_NUMBER_OF_EDITIONS_SAVED = 5;

    private final SCRATCHKeyValueStorage storage;

    public SettingServiceImpl(SCRATCHKeyValueStorage storage) {
        this.storage = storage;
    }

    @Override
    public boolean isDownloadAutomatically() {
        return Boolean.parseBoolean(storage.getString(DOWNLOAD_AUTOMATICALLY_KEY, String.valueOf(DEFAULT_DOWNLOAD_AUTOMATICALLY)));
    }

    @Override
    public boolean isDownloadOnWifiOnly() {
        return Boolean.parseBoolean(storage.getString(DOWNLOAD_ON_WIFI_ONLY_KEY, String.valueOf(DEFAULT_DOWNLOAD_ON_WIFI_ONLY)));
    }

    @Nullable
    @Override
    public Integer getLastResultNumberOfEditionsSaved() {
        return (int) storage.getLong(NUMBER_OF_EDITIONS_SAVED_KEY, DEFAULT_NUMBER_OF_EDITIONS_SAVED);
    }
}
