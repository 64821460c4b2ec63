/*
 * HTML label that KITLayoutFactory creates for "htmlLabel" nodes, or that code builds with its
 * builder.
 */
package com.evtevia.kit.layout.evtevia;

import javax.annotation.Nonnull;

public class HtmlLabelComponentImpl extends HtmlLabelComponentBase {

    @Nonnull
    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private final HtmlLabelComponentImpl instance = new HtmlLabelComponentImpl();

        /**
         * setText runs immediately on the instance, and build returns that same instance.
         */
        public Builder text(String value) {
            instance.setText(value);
            return this;
        }

        @Nonnull
        public HtmlLabelComponentImpl build() {
            return instance;
        }
    }
}
