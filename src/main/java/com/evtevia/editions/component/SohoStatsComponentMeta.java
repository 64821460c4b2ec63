/*
 * Lists the property fields of a soho stats component: the four common ones from ComponentMeta,
 * then sohoConfig, described by its name, getter, setter and SohoConfig type.
 */
package com.evtevia.editions.component;

import com.dralanor.scratch.viewmodel.PropertyField;
import com.dralanor.scratch.viewmodel.layout.component.Component;
import com.dralanor.scratch.viewmodel.layout.component.ComponentMeta;
import com.evtevia.editions.model.SohoConfig;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class SohoStatsComponentMeta extends ComponentMeta {
    public static final PropertyField<SohoConfig> sohoConfig = new PropertyField<>("sohoConfig", "getSohoConfig", "setSohoConfig", SohoConfig.class);

    /**
     * Unmodifiable, because every meta instance shares this one static list.
     */
    public static final List<? extends PropertyField> propertyFields = Collections.unmodifiableList(Arrays.asList(
            isHidden, alpha, viewId, selected, sohoConfig));

    public SohoStatsComponentMeta(Component component) {
        super(component, propertyFields);
    }
}
