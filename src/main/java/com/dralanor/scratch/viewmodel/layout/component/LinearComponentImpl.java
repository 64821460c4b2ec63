/*
 * Linear container whose child list is stored under the ViewComponentMeta key, so its meta is the
 * same five-field view meta the generic container uses. The builder opens a transaction on a fresh
 * instance and puts the hidden flag and children into it. build() then applies it and returns that
 * instance.
 */
package com.dralanor.scratch.viewmodel.layout.component;

import com.dralanor.scratch.viewmodel.FieldsTransaction;

import java.util.List;

import javax.annotation.Nonnull;

public class LinearComponentImpl extends BaseComponent implements LinearComponent {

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
        private final LinearComponentImpl instance = new LinearComponentImpl();
        private final FieldsTransaction transaction = instance.updateFields();

        public Builder isHidden(Boolean value) {
            transaction.put(ComponentMeta.isHidden, value);
            return this;
        }

        public Builder childComponents(List<Component> value) {
            transaction.put(ViewComponentMeta.childComponents, value);
            return this;
        }

        @Nonnull
        public LinearComponentImpl build() {
            // A second build() applies the same transaction again on the same object.
            transaction.apply();
            return instance;
        }
    }
}
