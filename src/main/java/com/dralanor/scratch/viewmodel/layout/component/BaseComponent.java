/*
 * Base for the components here: it reads and writes values through ComponentMeta's PropertyField
 * keys on the inherited field store. Subclasses replace meta() to add their own fields.
 */
package com.dralanor.scratch.viewmodel.layout.component;

import com.dralanor.scratch.viewmodel.SimpleViewModel;

/**
 * Field store and the properties every component has (hidden, alpha, view id, selected).
 */
public abstract class BaseComponent extends SimpleViewModel implements Component {

    @Override
    public Object meta() {
        // Builds a new meta object on each call, listing only the four shared fields.
        return new ComponentMeta(this, ComponentMeta.propertyFields);
    }

    public Integer getViewId() {
        return getField(ComponentMeta.viewId);
    }

    public void setViewId(Integer viewId) {
        updateField(ComponentMeta.viewId, viewId);
    }

    public void setIsHidden(Boolean isHidden) {
        updateField(ComponentMeta.isHidden, isHidden);
    }

    public void setAlpha(Double alpha) {
        updateField(ComponentMeta.alpha, alpha);
    }

    public void setSelected(Boolean selected) {
        updateField(ComponentMeta.selected, selected);
    }
}
