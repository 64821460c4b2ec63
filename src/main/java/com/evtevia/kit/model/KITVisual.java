/*
 * Defines the read side of a media item, such as a video, image or gallery, and derives display
 * values from it. Subclasses supply the raw fields. The concrete methods here merge caption and
 * credit maps key by key, collect every media URL, including those of nested photos, and pick one
 * main URL according to content type. Because photos holds further visuals, the URL methods walk
 * nested items.
 */
package com.evtevia.kit.model;

import com.dralanor.scratch.core.SCRATCHCollectionUtils;
import com.dralanor.scratch.core.SCRATCHStringUtils;
import com.dralanor.scratch.model.SCRATCHMutableCopyable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class KITVisual implements SCRATCHMutableCopyable<KITVisual> {

    public abstract VideoType contentType();

    public abstract Integer count();

    public abstract ContentType type();

    public abstract Map<String, String> credits();

    public abstract Map<String, String> caption();

    public abstract Boolean generatingRenditions();

    // Videos and images
    public abstract String url();

    public abstract String thumbnailUrl();

    public abstract String videoUrl();

    public abstract boolean monetizationEnabled();

    // Visual gallery
    public abstract List<KITVisual> photos();

    /**
     * Merges caption and credits per key, trimming and joining with a newline. Example: caption
     * {en:"Sunset "} and credits {en:" AP", fr:"AFP"} give {en:"Sunset\nAP", fr:"AFP"}. With no
     * caption, the credits are copied as they are, untrimmed.
     */
    public Map<String, String> captionAndCredits() {
        Map<String, String> captionAndCredits = new HashMap<>();
        if (hasCaption()) {
            captionAndCredits.putAll(caption());
        }
        if (hasCredits()) {
            if (SCRATCHCollectionUtils.isNullOrEmpty(captionAndCredits)) {
                captionAndCredits.putAll(credits());
            } else {
                for (String key : credits().keySet()) {
                    String credit = credits().get(key);
                    if (SCRATCHStringUtils.isNotEmpty(credit)) {
                        String value = credit.trim();
                        if (captionAndCredits.containsKey(key)) {
                            value = captionAndCredits.get(key).trim() + "\n" + credit.trim();
                        }
                        captionAndCredits.put(key, value);
                    }
                }
            }
        }
        return captionAndCredits;
    }

    public boolean hasCaption() {
        return SCRATCHCollectionUtils.isNotEmpty(caption());
    }

    public boolean hasCredits() {
        return SCRATCHCollectionUtils.isNotEmpty(credits());
    }

    public List<String> getAllMediaUrls() {
        List<String> urls = new ArrayList<>();
        // Video and article items contribute only their thumbnail, while a null type still lets
        // url through.
        if (type() != ContentType.video && type() != ContentType.article && url() != null) {
            urls.add(url());
        }
        if (thumbnailUrl() != null) {
            urls.add(thumbnailUrl());
        }
        if (photos() != null) {
            // Nested photos are walked depth-first, so their URLs follow this item's own URLs.
            for (KITVisual photo : photos()) {
                urls.addAll(photo.getAllMediaUrls());
            }
        }
        return urls;
    }

    public String mainUrl() {
        return mainUrl(null);
    }

    public String mainUrl(ContentType fallbackContentType) {
        // A video, whether marked by the caller's fallback or by its own type, always answers with
        // its thumbnail, even when that is null and a url exists.
        if ((fallbackContentType != null && fallbackContentType.equals(ContentType.video)) || (type() != null && type().equals(ContentType.video))) {
            return thumbnailUrl();
        }

        if (url() != null) {
            return url();
        } else if (SCRATCHCollectionUtils.isNotEmpty(photos())) {
            // Only the first photo is consulted, and its url may itself be null.
            return photos().get(0).url();
        }
        return null;
    }
}
