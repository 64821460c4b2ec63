/*
 * Concrete image component; its builder takes no values, so build() returns a bare new instance on
 * each call.
 */
package com.dralanor.scratch.viewmodel.layout.component;

import javax.annotation.Nonnull;

public class ImageComponentImpl extends ImageComponentBase {

    @Nonnull
    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        @Nonnull
        public ImageComponentImpl build() {
            return new ImageComponentImpl();
        }
    }
}
