/*
 * Holds a platform key and a store product id in a mutable model that can be set field by field,
 * compared, printed and copied. The source-taking constructor and newCopy both run copyFrom, which
 * takes both strings from the source as they are. Builder writes into one instance. build returns
 * that instance after applyDefaults, which here changes nothing.
 */
package com.evtevia.kit.model;

import com.dralanor.scratch.core.SCRATCHStringUtils;
import com.dralanor.scratch.model.SCRATCHModelNullFieldException;
import com.dralanor.scratch.model.SCRATCHMutableCopyable;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.annotation.Nonnull;

/**
 * Mutable KITProductInfo, filled by KITProductInfoMapper and by Builder.
 */
public class KITProductInfoImpl extends KITProductInfo implements SCRATCHMutableCopyable<KITProductInfo> {

    /**
     * Package-private and nullable. The model does no check on the platform value, so any string,
     * including null, is kept.
     */
    String platform;
    String productId;

    public KITProductInfoImpl() {
    }

    public KITProductInfoImpl(KITProductInfo source) {
        this();
        copyFrom(source);
    }

    @Override
    public String platform() {
        return platform;
    }

    @Override
    public String productId() {
        return productId;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // getClass rather than instanceof, so only another KITProductInfoImpl can be equal. Both
        // platform and productId must match through Objects.equals, where two nulls count as
        // equal.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        KITProductInfo that = (KITProductInfo) o;
        return Objects.equals(platform(), that.platform())
                && Objects.equals(productId(), that.productId());
    }

    @Override
    public int hashCode() {
        // Built from the same two getters as equals, so equal objects always hash alike.
        return Objects.hash(platform(), productId());
    }

    @Override
    public String toString() {
        return "KITProductInfo{" +
                "platform=" + platform +
                ", productId=" + productId +
                "}";
    }

    @Nonnull
    public KITProductInfo validateNonnull() {
        List<String> nullFields = new ArrayList<>();
        // No field is checked, so the list stays empty and the method returns this.
        if (!nullFields.isEmpty()) {
            throw new SCRATCHModelNullFieldException("Null nonnull fields: " + SCRATCHStringUtils.join(nullFields, ", "));
        }
        return this;
    }

    @Nonnull
    @Override
    public KITProductInfoImpl newCopy() {
        return new KITProductInfoImpl(this);
    }

    /**
     * Nested models, lists and maps are copied, so the two objects share no mutable part.
     */
    @Override
    public void copyFrom(@Nonnull KITProductInfo source) {
        // Both values are immutable strings, so copying the references leaves source and copy with
        // no shared mutable state. A null source throws NullPointerException.
        this.platform = source.platform();
        this.productId = source.productId();
    }

    @Nonnull
    public static Builder builder() {
        return new Builder();
    }

    @Nonnull
    public static Builder builder(@Nonnull KITProductInfo source) {
        return new Builder(source);
    }

    public KITProductInfoImpl applyDefaults() {
        return this;
    }

    /**
     * build() hands out the builder's own instance.
     */
    public static class Builder {

        private final KITProductInfoImpl instance;

        public Builder() {
            instance = new KITProductInfoImpl();
        }

        public Builder(@Nonnull KITProductInfo source) {
            instance = new KITProductInfoImpl(source);
        }

        public Builder platform(String platform) {
            instance.setPlatform(platform);
            return this;
        }

        public Builder productId(String productId) {
            instance.setProductId(productId);
            return this;
        }

        @Nonnull
        public KITProductInfoImpl build() {
            // Returns the builder's instance itself, so calling platform or productId on the
            // builder later changes the object already handed out.
            return instance.applyDefaults();
        }
    }
}
