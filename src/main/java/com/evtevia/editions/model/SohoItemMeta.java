/*
 * Describes the item model's three properties, name, type and statsUrl, to the shared base meta
 * class. Each property is built from two name strings, a setter name and a value class. The
 * constructor hands the item instance, the two flags and the fixed property list to the base
 * class.
 */
package com.evtevia.editions.model;

import com.dralanor.scratch.model.SCRATCHModelProperty;
import com.dralanor.scratch.model.impl.SCRATCHBaseModelMeta;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class SohoItemMeta extends SCRATCHBaseModelMeta<SohoItemImpl> {

    public static final SCRATCHModelProperty<String> name = new SCRATCHModelProperty<String>("name", "name", "setName", String.class);
    /**
     * Its value class is the SohoItem.Type enum, not String, even though JSON stores the type as a
     * string key.
     */
    public static final SCRATCHModelProperty<SohoItem.Type> type = new SCRATCHModelProperty<SohoItem.Type>("type", "type", "setType", SohoItem.Type.class);
    public static final SCRATCHModelProperty<String> statsUrl = new SCRATCHModelProperty<String>("statsUrl", "statsUrl", "setStatsUrl", String.class);
    /**
     * Fixed, unmodifiable list in the order name, type, statsUrl, shared by every SohoItemMeta
     * instance.
     */
    public static final List<? extends SCRATCHModelProperty> propertyFields = Collections.unmodifiableList(Arrays.asList(name, type, statsUrl));

    public SohoItemMeta(SohoItemImpl sohoItemImpl, boolean initAsProperties, boolean throwExceptionOnMissingProperty) {
        super(sohoItemImpl, initAsProperties, throwExceptionOnMissingProperty, propertyFields);
    }

}
