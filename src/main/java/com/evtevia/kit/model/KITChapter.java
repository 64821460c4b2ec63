/*
 * An abstract chapter model. Besides its accessors, it collects the URLs a chapter depends on:
 * media URLs from its own fields and photos, and static resource URLs found in its localized
 * offline HTML.
 */
package com.evtevia.kit.model;

import com.evtevia.kit.util.HtmlOfflineHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class KITChapter implements Serializable {

    public abstract String id();

    public abstract String url();

    public abstract String thumbnailUrl();

    public abstract ContentType type();

    public abstract List<KITPageExcerpt> contents();

	public abstract List<KITVisual> photos();

	public abstract String textClass();

	public abstract Map<String, String> text();

	public abstract Map<String, String> html();

	public abstract Map<String, String> caption();

	public abstract Map<String, String> credits();

	public abstract Map<String, String> author();

	public abstract VideoType contentType();

	public abstract boolean monetizationEnabled();


    /**
     * URLs come in this order: url, then the thumbnail, then each photo's media URLs; duplicates
     * are kept, and null photos lists are skipped.
     */
    public List<String> getAllMediaUrls() {
        List<String> allUrls = new ArrayList<>();

        // The main url counts as media except for video and article chapters; a null type passes
        // this test, so its url is included.
        if (type() != ContentType.video && type() != ContentType.article && url() != null) {
            allUrls.add(url());
        }

        if (thumbnailUrl() != null) {
            allUrls.add(thumbnailUrl());
        }

        if (photos() != null) {
            for (KITVisual kitVisual : photos()) {
                allUrls.addAll(kitVisual.getAllMediaUrls());
            }
        }

        return allUrls;
    }

    public Set<String> getAllStaticResourcesUrls() {
        // Only html_offline chapters with an html map are scanned; every other chapter gets an
        // immutable empty set.
        if (type() == ContentType.html_offline && html() != null) {
            return HtmlOfflineHelper.findAllUrlsInLocalizedHtmlString(html());
        }
        return Collections.emptySet();
    }
}
