/*
 * Describes the category model's two properties, items and title, to the shared base meta class.
 * Each property is built from two name strings, a setter name and a value class. The constructor
 * hands the category instance, the two flags and the fixed property list to the base class.
 */
package com.evtevia.editions.model;

import com.dralanor.scratch.model.SCRATCHModelProperty;
import com.dralanor.scratch.model.impl.SCRATCHBaseModelMeta;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class SohoCategoryMeta extends SCRATCHBaseModelMeta<SohoCategoryImpl> {

    public static final SCRATCHModelProperty<List<SohoItem>> items = new SCRATCHModelProperty<List<SohoItem>>("items", "items", "setItems", List.class);
    public static final SCRATCHModelProperty<String> title = new SCRATCHModelProperty<String>("title", "title", "setTitle", String.class);
    /**
     * Fixed, unmodifiable list in the order items, title, passed unchanged to every
     * SohoCategoryMeta instance.
     */
    public static final List<? extends SCRATCHModelProperty> propertyFields = Collections.unmodifiableList(Arrays.asList(items, title));

    public SohoCategoryMeta(SohoCategoryImpl sohoCategoryImpl, boolean initAsProperties, boolean throwExceptionOnMissingProperty) {
        super(sohoCategoryImpl, initAsProperties, throwExceptionOnMissingProperty, propertyFields);
    }

}
