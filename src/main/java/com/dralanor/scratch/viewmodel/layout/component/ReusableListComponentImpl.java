/*
 * Scrolling list component holding its children under the view meta's childComponents key. It
 * holds a pull-to-refresh action under a key declared in this class. Its builder takes no values
 * and returns a new, empty list component.
 */
package com.dralanor.scratch.viewmodel.layout.component;

import com.dralanor.scratch.viewmodel.PropertyField;
import com.dralanor.scratch.viewmodel.components.control.action.Action;

import java.util.List;

import javax.annotation.Nonnull;

public class ReusableListComponentImpl extends BaseComponent implements ReusableListComponent {
    public static final PropertyField<Action> onPullToRefreshAction = new PropertyField<>("onPullToRefreshAction", "getOnPullToRefreshAction", "setOnPullToRefreshAction", Action.class);

    @Override
    public Object meta() {
        return new ViewComponentMeta(this);
    }

    @Override
    public List<Component> childComponents() {
        // Reads the same key that setChildComponents writes.
        return getField(ViewComponentMeta.childComponents);
    }

    public void setChildComponents(List<Component> childComponents) {
        updateField(ViewComponentMeta.childComponents, childComponents);
    }

    public void setOnPullToRefreshAction(Action action) {
        updateField(onPullToRefreshAction, action);
    }

    public Action getOnPullToRefreshAction() {
        return getField(onPullToRefreshAction);
    }

    @Nonnull
    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        @Nonnull
        public ReusableListComponentImpl build() {
            // Nothing is put on the new instance, so the children and refresh action must be set
            // afterwards with the setters.
            return new ReusableListComponentImpl();
        }
    }
}
