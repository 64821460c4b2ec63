/*
 * Abstract serializable author record whose subclasses supply the accessors, plus a helper that
 * collects its media URLs.
 */
package com.evtevia.kit.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class KITAuthor implements Serializable {
    public abstract String name();
    public abstract String source();
    public abstract String twitter();
    public abstract String email();
    public abstract String location();
    public abstract Map<String, String> description();
    public abstract String imageUrl();
    public abstract String coverUrl();

    /**
     * Builds a fresh list on each call, image URL first and then cover URL, skipping nulls. When
     * both are null it returns an empty list, never null.
     */
    public List<String> getAllMediaUrls() {
        List<String> urls = new ArrayList<>();
        if (imageUrl() != null) {
            urls.add(imageUrl());
        }
        if (coverUrl() != null) {
            urls.add(coverUrl());
        }
        return urls;
    }
}
