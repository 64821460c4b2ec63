package com.evtevia.kit.util;

/**
 * Makes a media URL absolute: a relative one (as content JSON may give) is resolved against the
 * API base URL, an absolute one is kept. Applying it again gives the same URL, which matters since
 * download paths modify a URL twice and checks once.
 */
public class MediaPathModifier {
    private final ApiUrlHelper apiUrlHelper;

    public MediaPathModifier(ApiUrlHelper apiUrlHelper) {
        this.apiUrlHelper = apiUrlHelper;
    }

    public String modify(String url) {
        String baseUrl = apiUrlHelper.apiBaseUrl();
        if (url == null || url.isEmpty() || url.contains("://") || url.startsWith(baseUrl)) {
            return url;
        }
        return baseUrl + (url.startsWith("/") ? url.substring(1) : url);
    }
}
