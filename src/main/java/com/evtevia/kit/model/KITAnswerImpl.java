/*
 * Holds one answer's id and vote count in package-private fields, with value equality, copying and
 * a fluent builder built on the KITAnswer getters. The copy constructor, newCopy() and
 * builder(source) all go through copyFrom(). applyDefaults() and validateNonnull() return this
 * unchanged, so a missing id stays null and a missing count stays 0.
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
 * Mutable KITAnswer, filled by KITAnswerMapper and by Builder.
 */
public class KITAnswerImpl extends KITAnswer implements SCRATCHMutableCopyable<KITAnswer> {

    String id;
    /**
     * Primitive, so it is 0 until set and can never be null.
     */
    int count;

    public KITAnswerImpl() {
    }

    public KITAnswerImpl(KITAnswer source) {
        this();
        copyFrom(source);
    }

    @Override
    public String id() {
        return id;
    }

    @Override
    public int count() {
        return count;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setCount(int count) {
        this.count = count;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        // id is compared with Objects.equals, so two null ids match, and count with ==; for
        // example, an answer with id a and count 3 equals another with id a and count 3, but not
        // one with count 4. The getClass() test rules out instances of any other KITAnswer
        // subclass.
        KITAnswer that = (KITAnswer) o;
        return Objects.equals(id(), that.id())
                && count() == that.count();
    }

    @Override
    public int hashCode() {
        // Built from the same id and count that equals compares.
        return Objects.hash(id(), count());
    }

    @Override
    public String toString() {
        return "KITAnswer{" +
                "id=" + id +
                ", count=" + count +
                "}";
    }

    @Nonnull
    public KITAnswer validateNonnull() {
        List<String> nullFields = new ArrayList<>();
        if (!nullFields.isEmpty()) {
            throw new SCRATCHModelNullFieldException("Null nonnull fields: " + SCRATCHStringUtils.join(nullFields, ", "));
        }
        return this;
    }

    @Nonnull
    @Override
    public KITAnswerImpl newCopy() {
        return new KITAnswerImpl(this);
    }

    /**
     * Nested models, lists and maps are copied, so the two objects share no mutable part.
     */
    @Override
    public void copyFrom(@Nonnull KITAnswer source) {
        // Sharing the id reference is harmless because String is immutable; the count is a
        // primitive, so its value is copied.
        this.id = source.id();
        this.count = source.count();
    }

    @Nonnull
    public static Builder builder() {
        return new Builder();
    }

    @Nonnull
    public static Builder builder(@Nonnull KITAnswer source) {
        return new Builder(source);
    }

    public KITAnswerImpl applyDefaults() {
        return this;
    }

    /**
     * build() hands out the builder's own instance.
     */
    public static class Builder {

        private final KITAnswerImpl instance;

        public Builder() {
            instance = new KITAnswerImpl();
        }

        public Builder(@Nonnull KITAnswer source) {
            instance = new KITAnswerImpl(source);
        }

        public Builder id(String id) {
            instance.setId(id);
            return this;
        }

        public Builder count(int count) {
            instance.setCount(count);
            return this;
        }

        @Nonnull
        public KITAnswerImpl build() {
            // Returns the builder's own instance, so setter calls on the builder after build()
            // still change the answer already returned.
            return instance.applyDefaults();
        }
    }
}
