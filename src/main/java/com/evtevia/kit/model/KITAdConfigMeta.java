/*
 * Lists the three KITAdConfigImpl ad-template properties as SCRATCHModelProperty constants and
 * hands the list to SCRATCHBaseModelMeta, together with the model and the two flags given to the
 * constructor.
 */
package com.evtevia.kit.model;

import com.dralanor.scratch.model.SCRATCHModelProperty;
import com.dralanor.scratch.model.impl.SCRATCHBaseModelMeta;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Property table for KITAdConfigImpl: key, getter name, setter name and value class of each field.
 */
public class KITAdConfigMeta extends SCRATCHBaseModelMeta<KITAdConfigImpl> {

    public static final SCRATCHModelProperty<KITAdTemplate> articleDynamic = new SCRATCHModelProperty<>("articleDynamic", "articleDynamic", "setArticleDynamic", KITAdTemplate.class);
    public static final SCRATCHModelProperty<KITAdTemplate> breakingNews = new SCRATCHModelProperty<>("breakingNews", "breakingNews", "setBreakingNews", KITAdTemplate.class);
    public static final SCRATCHModelProperty<KITAdTemplate> mostPopular = new SCRATCHModelProperty<>("mostPopular", "mostPopular", "setMostPopular", KITAdTemplate.class);

    /**
     * Kept in the same order as the fields of KITAdConfigImpl; the list is unmodifiable, so the
     * property set can't change at runtime.
     */
    public static final List<? extends SCRATCHModelProperty> propertyFields = Collections.unmodifiableList(Arrays.asList(
            articleDynamic,
            breakingNews,
            mostPopular
    ));

    /**
     * Passes both flags through to the base class unchanged.
     */
    public KITAdConfigMeta(KITAdConfigImpl model, boolean listenProperties, boolean observeProperties) {
        super(model, listenProperties, observeProperties, propertyFields);
    }
}
