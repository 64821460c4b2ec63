/*
 * Holds a web page component's url, html and layout sizes as string property fields.
 * KITLayoutFactory creates it for "htmlPage" nodes, and code can build it with the builder.
 */
package com.evtevia.kit.layout.evtevia;

import com.dralanor.scratch.viewmodel.FieldsTransaction;
import com.dralanor.scratch.viewmodel.PropertyField;
import com.dralanor.scratch.viewmodel.layout.component.BaseComponent;

import javax.annotation.Nonnull;

/**
 * A web page shown inside the screen: its url, else its html. Width and height are layout sizes
 * ("parent", "content", or a number of points).
 */
public class HtmlPageComponentImpl extends BaseComponent {
    public static final PropertyField<String> url = new PropertyField<>("url", "getUrl", "setUrl", String.class);
    /**
     * Width and height are strings so that one field can hold "parent", "content" or a number of
     * points.
     */
    public static final PropertyField<String> width = new PropertyField<>("width", "getWidth", "setWidth", String.class);
    public static final PropertyField<String> height = new PropertyField<>("height", "getHeight", "setHeight", String.class);
    public static final PropertyField<String> html = new PropertyField<>("html", "getHtml", "setHtml", String.class);

    @Nonnull
    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private final HtmlPageComponentImpl instance = new HtmlPageComponentImpl();
        /**
         * The builder's setters record their values in this single transaction, and none of them
         * reaches the instance until build applies it.
         */
        private final FieldsTransaction transaction = instance.updateFields();

        public Builder url(String value) {
            transaction.put(HtmlPageComponentImpl.url, value);
            return this;
        }

        public Builder width(String value) {
            transaction.put(HtmlPageComponentImpl.width, value);
            return this;
        }

        public Builder height(String value) {
            transaction.put(HtmlPageComponentImpl.height, value);
            return this;
        }

        @Nonnull
        public HtmlPageComponentImpl build() {
            transaction.apply();
            return instance;
        }
    }
}
