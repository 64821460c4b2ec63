/*
 * Describes each of the seven KITEditionExcerpt properties by key, getter name, setter name and
 * value type, and gathers them in propertyFields for the base meta class. The base class receives
 * that list together with a model object and two flags.
 */
package com.evtevia.kit.model;

import com.dralanor.scratch.model.SCRATCHModelProperty;
import com.dralanor.scratch.model.impl.SCRATCHBaseModelMeta;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class KITEditionExcerptMeta extends SCRATCHBaseModelMeta<KITEditionExcerptImpl> {

    public static final SCRATCHModelProperty<String> url = new SCRATCHModelProperty<String>("url", "url", "setUrl", String.class);

    public static final SCRATCHModelProperty<Date> timestamp = new SCRATCHModelProperty<Date>("timestamp", "timestamp", "setTimestamp", Date.class);

    public static final SCRATCHModelProperty<EditionType> editionType = new SCRATCHModelProperty<EditionType>("editionType", "editionType", "setEditionType", EditionType.class);

    public static final SCRATCHModelProperty<Date> date = new SCRATCHModelProperty<Date>("date", "date", "setDate", Date.class);

    public static final SCRATCHModelProperty<Date> publicationDate = new SCRATCHModelProperty<Date>("publicationDate", "publicationDate", "setPublicationDate", Date.class);

    /**
     * Generic types cannot be named as class literals, so the list and map properties give the raw
     * List and Map classes.
     */
    public static final SCRATCHModelProperty<List<KITProductInfo>> productInfo = new SCRATCHModelProperty<>("productInfo", "productInfo", "setProductInfo", List.class);

    public static final SCRATCHModelProperty<Map<String, String>> name = new SCRATCHModelProperty<>("name", "name", "setName", Map.class);

    /**
     * Listed in the same order as the fields of KITEditionExcerptImpl; the list is unmodifiable,
     * so callers cannot add or remove properties.
     */
    public static final List<? extends SCRATCHModelProperty> propertyFields = Collections.unmodifiableList(Arrays.asList(
            url,
            timestamp,
            editionType,
            date,
            publicationDate,
            productInfo,
            name
    ));

    public KITEditionExcerptMeta(final KITEditionExcerptImpl modelObject, final boolean nonnullCheck, final boolean validate) {
        super(modelObject, nonnullCheck, validate, propertyFields);
    }

}
