/*
 * Concrete button with a fluent builder. The builder creates one instance and opens a field
 * transaction on it at once. Each builder method puts one value into that transaction, and build()
 * applies it and returns the same instance. On a built button, selectedBackgroundColor is set
 * directly rather than through the builder.
 */
package com.dralanor.scratch.viewmodel.layout.component;

import com.dralanor.scratch.viewmodel.FieldsTransaction;
import com.dralanor.scratch.viewmodel.ImageResource;
import com.dralanor.scratch.viewmodel.components.control.action.Action;

import javax.annotation.Nonnull;

public class ButtonComponentImpl extends ButtonComponentBase {

    public void setSelectedBackgroundColor(ComponentRGBColor color) {
        updateField(ButtonComponentMeta.selectedBackgroundColor, color);
    }

    @Nonnull
    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private final ButtonComponentImpl instance = new ButtonComponentImpl();
        /**
         * Opened once per builder, so every put before build() goes into the same transaction.
         */
        private final FieldsTransaction transaction = instance.updateFields();

        public Builder imageResource(ImageResource value) {
            transaction.put(ButtonComponentMeta.imageResource, value);
            return this;
        }

        public Builder highlightedColor(ComponentRGBColor value) {
            transaction.put(ButtonComponentMeta.highlightedColor, value);
            return this;
        }

        public Builder isHighlightBorderless(Boolean value) {
            transaction.put(ButtonComponentMeta.isHighlightBorderless, value);
            return this;
        }

        public Builder text(String value) {
            transaction.put(ButtonComponentMeta.text, value);
            return this;
        }

        public Builder onTap(Action value) {
            transaction.put(ButtonComponentMeta.onTap, value);
            return this;
        }

        public Builder id(String value) {
            transaction.put(ButtonComponentMeta.id, value);
            return this;
        }

        /**
         * Uses the shared ComponentMeta key, since isHidden is one of the four base fields.
         */
        public Builder isHidden(Boolean value) {
            transaction.put(ComponentMeta.isHidden, value);
            return this;
        }

        @Nonnull
        public ButtonComponentImpl build() {
            // Applies the puts made since the builder was created; a second build() call applies
            // this same transaction again and returns the same object.
            transaction.apply();
            return instance;
        }
    }
}
