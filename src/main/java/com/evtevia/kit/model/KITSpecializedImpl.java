/*
 * Mutable implementation of the specialized-page model. It is filled through setters, by copying
 * another instance, or through the nested builder, which writes into a single instance. Copying
 * rebuilds the two-level meta map. Equality and hash both go through the two accessors, so
 * instances with the same type and meta compare equal.
 */
package com.evtevia.kit.model;

import com.dralanor.scratch.core.SCRATCHStringUtils;
import com.dralanor.scratch.model.SCRATCHModelNullFieldException;
import com.dralanor.scratch.model.SCRATCHMutableCopyable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.annotation.Nonnull;

/**
 * Mutable KITSpecialized, filled by KITSpecializedMapper and by Builder.
 */
public class KITSpecializedImpl extends KITSpecialized implements SCRATCHMutableCopyable<KITSpecialized> {

    String type;
    Map<String, Map<String, String>> meta;

    public KITSpecializedImpl() {
    }

    /**
     * A null source fails with NullPointerException on its first accessor call in copyFrom.
     */
    public KITSpecializedImpl(KITSpecialized source) {
        this();
        copyFrom(source);
    }

    @Override
    public String type() {
        return type;
    }

    @Override
    public Map<String, Map<String, String>> meta() {
        return meta;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setMeta(Map<String, Map<String, String>> meta) {
        this.meta = meta;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        // The getClass check above already limits o to this exact class, so equal objects are
        // always two KITSpecializedImpl instances. Comparing through the accessors keeps this
        // consistent with hashCode.
        KITSpecialized that = (KITSpecialized) o;
        return Objects.equals(type(), that.type())
                && Objects.equals(meta(), that.meta());
    }

    @Override
    public int hashCode() {
        return Objects.hash(type(), meta());
    }

    @Override
    public String toString() {
        return "KITSpecialized{" +
                "type=" + type +
                ", meta=" + meta +
                "}";
    }

    @Nonnull
    public KITSpecialized validateNonnull() {
        List<String> nullFields = new ArrayList<>();
        if (!nullFields.isEmpty()) {
            throw new SCRATCHModelNullFieldException("Null nonnull fields: " + SCRATCHStringUtils.join(nullFields, ", "));
        }
        return this;
    }

    @Nonnull
    @Override
    public KITSpecializedImpl newCopy() {
        return new KITSpecializedImpl(this);
    }

    /**
     * Nested models, lists and maps are copied, so the two objects share no mutable part.
     */
    @Override
    public void copyFrom(@Nonnull KITSpecialized source) {
        this.type = source.type();
        this.meta = copyMeta(source.meta());
    }

    /**
     * The outer map becomes a LinkedHashMap in the source's iteration order. Each inner locale map
     * becomes a HashMap, so its order is not kept, and a null inner map stays null. Keys and
     * string values are immutable and are reused.
     */
    private static Map<String, Map<String, String>> copyMeta(Map<String, Map<String, String>> from) {
        if (from == null) {
            return null;
        }
        Map<String, Map<String, String>> to = new LinkedHashMap<>();
        for (Map.Entry<String, Map<String, String>> entry : from.entrySet()) {
            to.put(entry.getKey(), entry.getValue() == null ? null : new HashMap<>(entry.getValue()));
        }
        return to;
    }

    @Nonnull
    public static Builder builder() {
        return new Builder();
    }

    @Nonnull
    public static Builder builder(@Nonnull KITSpecialized source) {
        return new Builder(source);
    }

    /**
     * Returns this instance unchanged; both build() and the mapper pass their result through it.
     */
    public KITSpecializedImpl applyDefaults() {
        return this;
    }

    /**
     * build() hands out the builder's own instance.
     */
    public static class Builder {

        /**
         * Created once per builder, so calls made after build() still change the object already
         * returned.
         */
        private final KITSpecializedImpl instance;

        public Builder() {
            instance = new KITSpecializedImpl();
        }

        public Builder(@Nonnull KITSpecialized source) {
            instance = new KITSpecializedImpl(source);
        }

        public Builder type(String type) {
            instance.setType(type);
            return this;
        }

        public Builder meta(Map<String, Map<String, String>> meta) {
            instance.setMeta(meta);
            return this;
        }

        @Nonnull
        public KITSpecializedImpl build() {
            return instance.applyDefaults();
        }
    }
}
