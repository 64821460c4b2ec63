package com.evtevia.kit.viewmodel.impl;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import javax.annotation.Nullable;

/**
 * The ad (VMAP) URL of a video: the configured URL with the content id and section key added as
 * parameters. Videos without monetization get no ads (null).
 */
public final class VmapUrlBuilder {
    private VmapUrlBuilder() {
    }

    @Nullable
    public static String build(@Nullable String vmapUrl, boolean monetizationEnabled, @Nullable String contentId, @Nullable String sectionKey) {
        if (vmapUrl == null || vmapUrl.isEmpty() || !monetizationEnabled) {
            return null;
        }
        StringBuilder url = new StringBuilder(vmapUrl);
        appendParameter(url, "contentId", contentId);
        appendParameter(url, "sectionKey", sectionKey);
        return url.toString();
    }

    private static void appendParameter(StringBuilder url, String name, @Nullable String value) {
        if (value == null) {
            return;
        }
        url.append(url.indexOf("?") < 0 ? '?' : '&').append(name).append('=');
        try {
            url.append(URLEncoder.encode(value, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
