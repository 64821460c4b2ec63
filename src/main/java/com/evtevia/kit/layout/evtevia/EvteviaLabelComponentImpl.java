/*
 * Plain-text label with a builder that writes the text straight to the instance.
 */
package com.evtevia.kit.layout.evtevia;

import com.dralanor.scratch.viewmodel.layout.component.LabelComponentBase;

import javax.annotation.Nonnull;

/**
 * A plain-text label.
 */
public class EvteviaLabelComponentImpl extends LabelComponentBase {

    @Nonnull
    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        /**
         * There is no transaction here: text calls setText at once, so build only returns the
         * instance.
         */
        private final EvteviaLabelComponentImpl instance = new EvteviaLabelComponentImpl();

        public Builder text(String value) {
            instance.setText(value);
            return this;
        }

        @Nonnull
        public EvteviaLabelComponentImpl build() {
            return instance;
        }
    }
}
