package com.evtevia.kit.util;

import com.evtevia.kit.storage.FileDescriptor;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.annotation.Nullable;

/**
 * Finds the static resources (images, scripts, style sheets) an offline HTML chapter loads, and
 * points them to their downloaded copies.
 */
public final class HtmlOfflineHelper {

    /**
     * src="…" of any tag, and href="…" of link tags; absolute http(s) URLs only.
     */
    private static final Pattern RESOURCE_URL = Pattern.compile(
            "(?:\\bsrc|<link\\b[^>]*?\\bhref)\\s*=\\s*[\"'](https?://[^\"'\\s]+)[\"']", Pattern.CASE_INSENSITIVE);

    private HtmlOfflineHelper() {
    }

    public static Set<String> findAllUrlsInHtmlString(@Nullable String html) {
        Set<String> urls = new HashSet<>();
        if (html != null) {
            Matcher matcher = RESOURCE_URL.matcher(html);
            while (matcher.find()) {
                urls.add(matcher.group(1));
            }
        }
        return urls;
    }

    /**
     * The URLs of every language's HTML.
     */
    public static Set<String> findAllUrlsInLocalizedHtmlString(Map<String, String> localizedHtml) {
        Set<String> urls = new HashSet<>();
        for (String html : localizedHtml.values()) {
            urls.addAll(findAllUrlsInHtmlString(html));
        }
        return urls;
    }

    /**
     * Replaces each occurrence of the descriptor's remote URL by its local file URL.
     */
    public static String replaceRemoteUrlsByLocalUrlsInHtmlString(String html, FileDescriptor localFileDescriptor) {
        String remoteUrl = localFileDescriptor.getRemoteUrl();
        if (remoteUrl == null || remoteUrl.isEmpty()) {
            return html;
        }
        return html.replace(remoteUrl, "file://" + localFileDescriptor.getGeneratedFilePath());
    }
}
