/*
 * Mutable, copyable site model holding a hierarchy and an etag, built the same way as the section
 * model. copyFrom, which the copy constructor and newCopy both use, wraps the source hierarchy in
 * a new KITHierarchyImpl, and equals, hashCode and toString cover both fields. The Builder edits
 * one instance through the setters and returns it from build without copying.
 */
package com.evtevia.kit.model;

import com.dralanor.scratch.core.SCRATCHStringUtils;
import com.dralanor.scratch.model.SCRATCHModelNullFieldException;
import com.dralanor.scratch.model.SCRATCHMutableCopyable;

import java.util.ArrayList;

import javax.annotation.Nonnull;

public class KITSiteImpl extends KITSite implements SCRATCHMutableCopyable<KITSite> {


    KITHierarchy hierarchy;
    String etag;

    public KITSiteImpl(KITSite copyable) {
        this();
        copyFrom(copyable);
    }

    public KITSiteImpl() {
    }

    @Override
    public KITHierarchy hierarchy() {
        return hierarchy;
    }

    @Override
    public String etag() {
        return etag;
    }

    public void setHierarchy(KITHierarchy hierarchy) {
        this.hierarchy = hierarchy;
    }

    public void setEtag(String etag) {
        this.etag = etag;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Exact class match, so only KITSiteImpl instances can be equal.
        if (o == null || getClass() != o.getClass()) return false;

        KITSite that = (KITSite) o;

        // Relies on the hierarchy's own equals; a null on both sides counts as equal.
        if (hierarchy() != null ? !hierarchy().equals(that.hierarchy()) : that.hierarchy() != null) return false;
        return etag() != null ? etag().equals(that.etag()) : that.etag() == null;

    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals, so equal sites hash alike; with both fields null the
        // result is 0.
        int result = hierarchy() != null ? hierarchy().hashCode() : 0;
        result = 31 * result + (etag() != null ? etag().hashCode() : 0);

        return result;
    }

    @Override
    public String toString() {
        KITHierarchy hierarchy = this.hierarchy;
        String etag = this.etag;
        return "KITSite{"           +
                "hierarchy=" + hierarchy + ", "+
                "etag="      + etag      +
                "}";
    }
    @Nonnull
    public KITSite validateNonnull() {
        ArrayList<String> nullFields = new ArrayList<>();
        if (!nullFields.isEmpty()) {
            throw new SCRATCHModelNullFieldException("Null nonnull fields: " + SCRATCHStringUtils.join(nullFields, ", "));
        }
        return this;
    }

    @Override
    @Nonnull
    public KITSiteImpl newCopy() {
        return new KITSiteImpl(this);
    }


    @Override
    public void copyFrom(@Nonnull KITSite source) {
        // A null hierarchy stays null; otherwise it is rebuilt through KITHierarchyImpl's copy
        // constructor, so this site never holds the source's hierarchy object.
        hierarchy = source.hierarchy() == null ? null : new KITHierarchyImpl(source.hierarchy());
        etag = source.etag();
    }

    @Nonnull
    public static Builder builder() {
        return new Builder();
    }

    @Nonnull
    public static Builder builder(@Nonnull KITSite copyable) {
        return new Builder(copyable);
    }

    public KITSiteImpl applyDefaults() {
        return this;
    }

    public static class Builder {
        /**
         * Every setter call edits this instance, and build returns it without copying.
         */
        private final KITSiteImpl instance;

        public Builder() {
            this.instance = new KITSiteImpl();
        }

        /**
         * Starts from a copy of copyable made through copyFrom.
         */
        public Builder(@Nonnull KITSite copyable) {
            this.instance = new KITSiteImpl(copyable);
        }

        public Builder hierarchy(KITHierarchy value) {
            this.instance.setHierarchy(value);
            return this;
        }

        public Builder etag(String value) {
            this.instance.setEtag(value);
            return this;
        }

        @Nonnull
        public KITSiteImpl build() {
            return this.instance.applyDefaults();
        }

    }

}
