/*
 * Generic container whose children live under the ViewComponentMeta key. Its builder opens a
 * transaction on a new instance and takes alpha, view id and hidden flag. build() applies it and
 * returns that instance; children are set later with setChildComponents.
 */
package com.dralanor.scratch.viewmodel.layout.component;

import com.dralanor.scratch.viewmodel.FieldsTransaction;

import java.util.List;

import javax.annotation.Nonnull;

public class ViewComponentImpl extends BaseComponent implements ViewComponent {

    @Override
    public Object meta() {
        return new ViewComponentMeta(this);
    }

    public void setChildComponents(List<Component> childComponents) {
        updateField(ViewComponentMeta.childComponents, childComponents);
    }

    @Nonnull
    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private final ViewComponentImpl instance = new ViewComponentImpl();
        private final FieldsTransaction transaction = instance.updateFields();

        public Builder alpha(Double value) {
            transaction.put(ComponentMeta.alpha, value);
            return this;
        }

        public Builder viewId(Integer value) {
            transaction.put(ComponentMeta.viewId, value);
            return this;
        }

        public Builder isHidden(Boolean value) {
            transaction.put(ComponentMeta.isHidden, value);
            return this;
        }

        @Nonnull
        public ViewComponentImpl build() {
            // Runs the builder's apply; calling build() again applies the same transaction again
            // on the same instance.
            transaction.apply();
            return instance;
        }
    }
}
