/*
 * Mutable item model with a name, a type and a stats URL, plus value equality, copying and a
 * builder. Every field is a String or an enum constant, so copyFrom and newCopy copy references
 * and still give an independent object. The builder wraps a single instance that it mutates in
 * place and returns from build.
 */
package com.evtevia.editions.model;

import com.dralanor.scratch.core.SCRATCHStringUtils;
import com.dralanor.scratch.model.SCRATCHModelNullFieldException;
import com.dralanor.scratch.model.SCRATCHMutableCopyable;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;

public class SohoItemImpl implements SohoItem, SCRATCHMutableCopyable<SohoItem>{

    String name;
    SohoItem.Type type;
    String statsUrl;

    /**
     * Fills the new object through copyFrom, so a null initialValue throws NullPointerException.
     */
    public SohoItemImpl(SohoItem initialValue) {
        this();
        copyFrom(initialValue);
    }

    public SohoItemImpl() {
    }

    @Override
    public String name() {
        return name;
    }

    @Override
    public Type type() {
        return type;
    }

    @Override
    public String statsUrl() {
        return statsUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(SohoItem.Type type) {
        this.type = type;
    }

    public void setStatsUrl(String statsUrl) {
        this.statsUrl = statsUrl;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) { return true; }
        // The getClass check means another SohoItem implementation never equals this one, even
        // with the same three values. Each field is compared with null-safe equals.
        if (o == null || getClass() != o.getClass()) { return false; }
        SohoItem that = (SohoItem) o;
        if (name() != null ? !name().equals(that.name()) : that.name() != null) { return false; }
        if (type() != null ? !type().equals(that.type()) : that.type() != null) { return false; }
        if (statsUrl() != null ? !statsUrl().equals(that.statsUrl()) : that.statsUrl() != null) { return false; }
        return true;
    }

    @Override
    public int hashCode() {
        int result = 0;
        // Fields are folded in order as name, type, statsUrl, each multiplied by 31 on every later
        // step. With only name set, the result is 961 * name.hashCode(). With all three null, it
        // is 0.
        result = 31 * result + (name() != null ? name().hashCode() : 0);
        result = 31 * result + (type() != null ? type().hashCode() : 0);
        result = 31 * result + (statsUrl() != null ? statsUrl().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "SohoItem{" +
            "name=" + name +
            ", type=" + type +
            ", statsUrl=" + statsUrl +
            '}';
    }

    @Nonnull
    public SohoItem validateNonnull() {
        List<String> nullFields = new ArrayList<String>();
        if (!nullFields.isEmpty()) {
            throw new SCRATCHModelNullFieldException("Null nonnull fields: " + SCRATCHStringUtils.join(nullFields, ", "));
        }
        return this;
    }

    @Override
    @Nonnull
    public SohoItemImpl newCopy() {
        return new SohoItemImpl(this);
    }

    @Override
    public void copyFrom(@Nonnull SohoItem copyFrom) {
        // Overwrites all three fields, including with nulls from the source.
        this.name = copyFrom.name();
        this.type = copyFrom.type();
        this.statsUrl = copyFrom.statsUrl();
    }

    @Nonnull
    public static Builder builder() {
        return new Builder();
    }

    @Nonnull
    public static Builder builder(@Nonnull SohoItem source) {
        return new Builder(source);
    }

    public static class Builder {

        private final SohoItemImpl instance;

        public Builder() {
            this.instance = new SohoItemImpl();
        }

        /**
         * Starts from a copy of source, so builder calls never change source.
         */
        public Builder(@Nonnull SohoItem source) {
            instance = new SohoItemImpl(source);
        }

        public Builder name(String name) {
            instance.setName(name);
            return this;
        }

        public Builder type(SohoItem.Type type) {
            instance.setType(type);
            return this;
        }

        public Builder statsUrl(String statsUrl) {
            instance.setStatsUrl(statsUrl);
            return this;
        }

        @Nonnull
        public SohoItemImpl build() {
            // Returns the same wrapped instance on every call, so builder calls made after build
            // still change the returned object.
            return instance.applyDefaults();
        }
    }

    public SohoItemImpl applyDefaults() {
        return this;
    }

}
