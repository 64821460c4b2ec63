package com.evtevia.kit.viewmodel.home.strips.impl;

import com.dralanor.scratch.viewmodel.layout.component.ViewComponentImpl;

/**
 * The menu of the strips home (phones): a row of the menu button and the menu content (the view
 * with contentViewId), which slides in from above while shouldExpand is true.
 */
public class StripsHomeMenuComponent extends ViewComponentImpl {
    private final int contentViewId;
    private final boolean showButtonWhenExpanded;

    public StripsHomeMenuComponent(int contentViewId, boolean showButtonWhenExpanded) {
        this.contentViewId = contentViewId;
        this.showButtonWhenExpanded = showButtonWhenExpanded;
        setShouldExpand(false);
    }

    @Override
    public Object meta() {
        return new StripsHomeMenuComponentMeta(this);
    }

    public int contentViewId() {
        return contentViewId;
    }

    public boolean showButtonWhenExpanded() {
        return showButtonWhenExpanded;
    }

    public void setShouldExpand(boolean shouldExpand) {
        updateField(StripsHomeMenuComponentMeta.shouldExpand, shouldExpand);
    }

    public boolean shouldExpand() {
        return Boolean.TRUE.equals(getField(StripsHomeMenuComponentMeta.shouldExpand));
    }
}
