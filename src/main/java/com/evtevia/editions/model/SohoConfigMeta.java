/*
 * Describes the config model's single property, categories, to the shared base meta class. The
 * constructor hands the config instance, the two flags and this one-entry property list to the
 * base class.
 */
package com.evtevia.editions.model;

import com.dralanor.scratch.model.SCRATCHModelProperty;
import com.dralanor.scratch.model.impl.SCRATCHBaseModelMeta;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class SohoConfigMeta extends SCRATCHBaseModelMeta<SohoConfigImpl> {

    public static final SCRATCHModelProperty<List<SohoCategory>> categories = new SCRATCHModelProperty<List<SohoCategory>>("categories", "categories", "setCategories", List.class);
    /**
     * Unmodifiable list holding just the categories property, shared by every SohoConfigMeta
     * instance.
     */
    public static final List<? extends SCRATCHModelProperty> propertyFields = Collections.unmodifiableList(Arrays.asList(categories));

    public SohoConfigMeta(SohoConfigImpl sohoConfigImpl, boolean initAsProperties, boolean throwExceptionOnMissingProperty) {
        super(sohoConfigImpl, initAsProperties, throwExceptionOnMissingProperty, propertyFields);
    }

}
