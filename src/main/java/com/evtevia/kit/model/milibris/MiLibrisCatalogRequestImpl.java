/*
 * Catalog request value built only through builder(), which sets the package-private fields
 * directly because there are no setters. limit stays null unless the builder sets it.
 */
package com.evtevia.kit.model.milibris;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class MiLibrisCatalogRequestImpl implements MiLibrisCatalogRequest {

    String businessMid;
    Integer limit;

    @Override
    public String businessMid() {
        return businessMid;
    }

    @Nullable
    @Override
    public Integer limit() {
        return limit;
    }

    @Override
    public String toString() {
        return "MiLibrisCatalogRequest{businessMid=" + businessMid + ", limit=" + limit + '}';
    }

    @Nonnull
    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        /**
         * build returns this same instance every time, so a builder call made after build also
         * changes the request already handed out.
         */
        private final MiLibrisCatalogRequestImpl instance = new MiLibrisCatalogRequestImpl();

        public Builder businessMid(String businessMid) {
            instance.businessMid = businessMid;
            return this;
        }

        public Builder limit(@Nullable Integer limit) {
            instance.limit = limit;
            return this;
        }

        @Nonnull
        public MiLibrisCatalogRequestImpl build() {
            return instance;
        }
    }
}
