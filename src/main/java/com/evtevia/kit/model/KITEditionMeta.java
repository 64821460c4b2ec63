/*
 * Describes the edition model's properties to the SCRATCH model meta base. Each static
 * SCRATCHModelProperty pairs a property name with its getter name, setter name and value class,
 * and propertyFields passes the full set to the base constructor. Generic element types are erased
 * at runtime, so list and map properties can only register the raw List or Map class, which is why
 * each declaration suppresses unchecked warnings.
 */
package com.evtevia.kit.model;

import com.dralanor.scratch.model.SCRATCHModelProperty;
import com.dralanor.scratch.model.impl.SCRATCHBaseModelMeta;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class KITEditionMeta extends SCRATCHBaseModelMeta<KITEditionImpl> {

    @SuppressWarnings("unchecked")
    public static final SCRATCHModelProperty<List<KITSectionExcerpt>> sections = new SCRATCHModelProperty<>("sections", "sections", "setSections", List.class);
    @SuppressWarnings("unchecked")
    public static final SCRATCHModelProperty<KITPdf> pdf = new SCRATCHModelProperty<>("pdf", "pdf", "setPdf", KITPdf.class);
    @SuppressWarnings("unchecked")
    public static final SCRATCHModelProperty<String> etag = new SCRATCHModelProperty<>("etag", "etag", "setEtag", String.class);
    @SuppressWarnings("unchecked")
    public static final SCRATCHModelProperty<String> url = new SCRATCHModelProperty<>("url", "url", "setUrl", String.class);
    @SuppressWarnings("unchecked")
    public static final SCRATCHModelProperty<Date> timestamp = new SCRATCHModelProperty<>("timestamp", "timestamp", "setTimestamp", Date.class);
    @SuppressWarnings("unchecked")
    public static final SCRATCHModelProperty<EditionType> editionType = new SCRATCHModelProperty<>("editionType", "editionType", "setEditionType", EditionType.class);
    @SuppressWarnings("unchecked")
    public static final SCRATCHModelProperty<Date> date = new SCRATCHModelProperty<>("date", "date", "setDate", Date.class);
    @SuppressWarnings("unchecked")
    public static final SCRATCHModelProperty<Date> publicationDate = new SCRATCHModelProperty<>("publicationDate", "publicationDate", "setPublicationDate", Date.class);
    @SuppressWarnings("unchecked")
    public static final SCRATCHModelProperty<List<KITProductInfo>> productInfo = new SCRATCHModelProperty<>("productInfo", "productInfo", "setProductInfo", List.class);
    @SuppressWarnings("unchecked")
    public static final SCRATCHModelProperty<Map<String,String>> name = new SCRATCHModelProperty<>("name", "name", "setName", Map.class);

    /**
     * This order is the order the base class receives; wrapping it as unmodifiable keeps callers
     * from changing the shared static list.
     */
    public static final List<? extends SCRATCHModelProperty> propertyFields = Collections.unmodifiableList(Arrays.asList(
        sections,
        pdf,
        etag,
        url,
        timestamp,
        editionType,
        date,
        publicationDate,
        productInfo,
        name
    ));

    /**
     * Forwards the item and both flags unchanged, together with the shared property list.
     */
    public KITEditionMeta(KITEditionImpl item, boolean isNew, boolean isPartialUpdate) {
        super(item, isNew, isPartialUpdate, propertyFields);
    }

}
