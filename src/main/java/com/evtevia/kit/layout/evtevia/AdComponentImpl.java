/*
 * Stores an ad slot's settings as observable fields of the component, keyed by the property fields
 * of AdComponentMeta, and reads them back through the AdComponent getters. The Builder records
 * each setting in a single fields transaction opened on a new instance, and build applies them all
 * at once.
 */
package com.evtevia.kit.layout.evtevia;

import com.dralanor.scratch.viewmodel.FieldsTransaction;
import com.dralanor.scratch.viewmodel.layout.component.BaseComponent;
import com.dralanor.scratch.viewmodel.layout.component.Component;
import com.dralanor.scratch.viewmodel.layout.component.properties.ChildAlignment;
import com.evtevia.kit.model.KITAdTemplate;
import com.evtevia.kit.model.KITSize;

import java.util.List;

import javax.annotation.Nonnull;

public class AdComponentImpl extends BaseComponent implements AdComponent {

    @Override
    public Object meta() {
        // Each call builds a new meta object that describes this component through the field list
        // of AdComponentMeta.
        return new AdComponentMeta(this);
    }

    @Override
    public KITAdTemplate adTemplate() {
        return getField(AdComponentMeta.adTemplate);
    }

    @Override
    public boolean hideWhenContentTooSmall() {
        // The field holds a nullable Boolean, and comparing it with Boolean.TRUE turns an unset
        // (null) value into false instead of throwing on unboxing.
        return Boolean.TRUE.equals(getField(AdComponentMeta.hideWhenContentTooSmall));
    }

    @Override
    public Component getLoadingPlaceholder() {
        return getField(AdComponentMeta.loadingPlaceholder);
    }

    @Override
    public Component getNoContentPlaceholder() {
        return getField(AdComponentMeta.noContentPlaceholder);
    }

    @Override
    public ChildAlignment getChildAlignment() {
        return getField(AdComponentMeta.childAlignment);
    }

    @Nonnull
    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        /**
         * The transaction is opened once, when the builder is created. The setters below only
         * record values in it, so none of them reaches the instance's fields until build applies
         * the transaction.
         */
        private final AdComponentImpl instance = new AdComponentImpl();
        private final FieldsTransaction transaction = instance.updateFields();

        public Builder adTemplate(KITAdTemplate value) {
            transaction.put(AdComponentMeta.adTemplate, value);
            return this;
        }

        public Builder sizes(List<KITSize> value) {
            transaction.put(AdComponentMeta.sizes, value);
            return this;
        }

        public Builder loadingPlaceholder(Component value) {
            transaction.put(AdComponentMeta.loadingPlaceholder, value);
            return this;
        }

        public Builder noContentPlaceholder(Component value) {
            transaction.put(AdComponentMeta.noContentPlaceholder, value);
            return this;
        }

        /**
         * The boxed parameter allows null to be stored, and hideWhenContentTooSmall then reads
         * null as false.
         */
        public Builder hideWhenContentTooSmall(Boolean value) {
            transaction.put(AdComponentMeta.hideWhenContentTooSmall, value);
            return this;
        }

        @Nonnull
        public AdComponentImpl build() {
            transaction.apply();
            return instance;
        }
    }
}
