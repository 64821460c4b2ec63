/*
 * Declares the visual model's properties for the shared model-meta base, with one constant per
 * KITVisualImpl field giving its name, the matching setter name and its value class.
 * propertyFields gathers all eleven in field order and is what the constructor passes to the base.
 * A field added to KITVisualImpl therefore also needs a constant and a list entry here.
 */
package com.evtevia.kit.model;

import com.dralanor.scratch.model.SCRATCHModelProperty;
import com.dralanor.scratch.model.impl.SCRATCHBaseModelMeta;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class KITVisualMeta extends SCRATCHBaseModelMeta<KITVisualImpl> {

    public static final SCRATCHModelProperty<VideoType> contentType = new SCRATCHModelProperty<>("contentType", "contentType", "setContentType", VideoType.class);
    public static final SCRATCHModelProperty<Integer> count = new SCRATCHModelProperty<>("count", "count", "setCount", Integer.class);
    public static final SCRATCHModelProperty<ContentType> type = new SCRATCHModelProperty<>("type", "type", "setType", ContentType.class);
    /**
     * Map.class and List.class are raw class tokens, so these properties do not carry key, value
     * or element types.
     */
    public static final SCRATCHModelProperty<Map<String, String>> credits = new SCRATCHModelProperty<>("credits", "credits", "setCredits", Map.class);
    public static final SCRATCHModelProperty<Map<String, String>> caption = new SCRATCHModelProperty<>("caption", "caption", "setCaption", Map.class);
    public static final SCRATCHModelProperty<Boolean> generatingRenditions = new SCRATCHModelProperty<>("generatingRenditions", "generatingRenditions", "setGeneratingRenditions", Boolean.class);
    public static final SCRATCHModelProperty<String> url = new SCRATCHModelProperty<>("url", "url", "setUrl", String.class);
    public static final SCRATCHModelProperty<String> thumbnailUrl = new SCRATCHModelProperty<>("thumbnailUrl", "thumbnailUrl", "setThumbnailUrl", String.class);
    public static final SCRATCHModelProperty<String> videoUrl = new SCRATCHModelProperty<>("videoUrl", "videoUrl", "setVideoUrl", String.class);
    /**
     * Described with Boolean.class, while the model field and its setter use primitive boolean.
     */
    public static final SCRATCHModelProperty<Boolean> monetizationEnabled = new SCRATCHModelProperty<>("monetizationEnabled", "monetizationEnabled", "setMonetizationEnabled", Boolean.class);
    public static final SCRATCHModelProperty<List<KITVisual>> photos = new SCRATCHModelProperty<>("photos", "photos", "setPhotos", List.class);

    @SuppressWarnings("rawtypes")
    public static final List<? extends SCRATCHModelProperty> propertyFields = Collections.unmodifiableList(
            Arrays.asList(
                    contentType
                    , count
                    , type
                    , credits
                    , caption
                    , generatingRenditions
                    , url
                    , thumbnailUrl
                    , videoUrl
                    , monetizationEnabled
                    , photos                    ));

    public KITVisualMeta(KITVisualImpl model, boolean dirtyMarker, boolean checkUnmappedFields) {
        // dirtyMarker and checkUnmappedFields pass straight to the base constructor, together with
        // the property list.
        super(model, dirtyMarker, checkUnmappedFields, KITVisualMeta.propertyFields);
    }

}
