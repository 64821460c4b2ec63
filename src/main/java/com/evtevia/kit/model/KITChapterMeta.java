/*
 * Describes each chapter field as a SCRATCHModelProperty and hands the full set to
 * SCRATCHBaseModelMeta, together with the wrapped KITChapterImpl and two freeze flags. Each
 * property pairs string names with the name of the matching KITChapterImpl setter and a runtime
 * class. For the map and list fields only the raw Map or List class can be given, because Java
 * erases the type arguments. propertyFields lists the fourteen properties in the order the impl
 * uses for equals, hashCode and toString. A new chapter field needs a constant here and an entry
 * in that list.
 */
package com.evtevia.kit.model;

import com.dralanor.scratch.model.SCRATCHModelProperty;
import com.dralanor.scratch.model.impl.SCRATCHBaseModelMeta;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class KITChapterMeta extends SCRATCHBaseModelMeta<KITChapterImpl> {

    public static final SCRATCHModelProperty<String> id = new SCRATCHModelProperty<String>("id", "id", "setId", String.class);
    public static final SCRATCHModelProperty<Map<String, String>> author = new SCRATCHModelProperty<Map<String, String>>("author", "author", "setAuthor", Map.class);
    public static final SCRATCHModelProperty<Map<String, String>> caption = new SCRATCHModelProperty<Map<String, String>>("caption", "caption", "setCaption", Map.class);
    public static final SCRATCHModelProperty<Map<String, String>> credits = new SCRATCHModelProperty<Map<String, String>>("credits", "credits", "setCredits", Map.class);
    public static final SCRATCHModelProperty<Map<String, String>> text = new SCRATCHModelProperty<Map<String, String>>("text", "text", "setText", Map.class);
    public static final SCRATCHModelProperty<Map<String, String>> html = new SCRATCHModelProperty<Map<String, String>>("html", "html", "setHtml", Map.class);
    public static final SCRATCHModelProperty<String> textClass = new SCRATCHModelProperty<String>("textClass", "textClass", "setTextClass", String.class);
    public static final SCRATCHModelProperty<VideoType> contentType = new SCRATCHModelProperty<VideoType>("contentType", "contentType", "setContentType", com.evtevia.kit.model.VideoType.class);
    public static final SCRATCHModelProperty<ContentType> type = new SCRATCHModelProperty<ContentType>("type", "type", "setType", com.evtevia.kit.model.ContentType.class);
    public static final SCRATCHModelProperty<String> thumbnailUrl = new SCRATCHModelProperty<String>("thumbnailUrl", "thumbnailUrl", "setThumbnailUrl", String.class);
    public static final SCRATCHModelProperty<String> url = new SCRATCHModelProperty<String>("url", "url", "setUrl", String.class);
    /**
     * Described with Boolean.class although the impl stores a primitive boolean, since a generic
     * type argument cannot be primitive.
     */
    public static final SCRATCHModelProperty<Boolean> monetizationEnabled = new SCRATCHModelProperty<Boolean>("monetizationEnabled", "monetizationEnabled", "setMonetizationEnabled", Boolean.class);
    public static final SCRATCHModelProperty<List<KITVisual>> photos = new SCRATCHModelProperty<List<KITVisual>>("photos", "photos", "setPhotos", List.class);
    public static final SCRATCHModelProperty<List<KITPageExcerpt>> contents = new SCRATCHModelProperty<List<KITPageExcerpt>>("contents", "contents", "setContents", List.class);

    /**
     * Unmodifiable, so this shared static list cannot be changed by any meta instance or caller.
     */
    public static final List<? extends SCRATCHModelProperty> propertyFields = Collections.unmodifiableList(Arrays.asList(
            id, author, caption, credits, text, html, textClass, contentType, type, thumbnailUrl, url, monetizationEnabled, photos, contents));

    public KITChapterMeta(KITChapterImpl object, boolean freezeRequests, boolean freezeResponses) {
        super(object, freezeRequests, freezeResponses, propertyFields);
    }
}
