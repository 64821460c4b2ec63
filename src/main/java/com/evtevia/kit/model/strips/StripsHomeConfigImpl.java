/*
 * Mutable holder for the strips home rows. The mapper and the Builder fill rows and then call
 * applyDefaults, which leaves a non-null list. StripsHomeDefaultConfig extends this class with a
 * fixed pair of rows. Equality is judged through the StripsHomeConfig interface, so a config read
 * from JSON equals the default config when their rows match.
 */
package com.evtevia.kit.model.strips;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.annotation.Nonnull;

/**
 * Mutable strips home config. The copy constructor copies each row.
 */
public class StripsHomeConfigImpl implements StripsHomeConfig {

    List<StripsHomeConfigRow> rows;

    public StripsHomeConfigImpl() {
    }

    /**
     * If the source row list is null, rows stays null here. Each row is copied with the
     * StripsHomeConfigRowImpl copy constructor, which takes the fields as they are and applies no
     * defaults.
     */
    public StripsHomeConfigImpl(StripsHomeConfig source) {
        if (source.rows() != null) {
            List<StripsHomeConfigRow> copy = new ArrayList<>();
            for (StripsHomeConfigRow row : source.rows()) {
                // A null row stays null, so indices match the source.
                copy.add(row == null ? null : new StripsHomeConfigRowImpl(row));
            }
            this.rows = copy;
        }
    }

    @Override
    public List<StripsHomeConfigRow> rows() {
        return rows;
    }

    public void setRows(List<StripsHomeConfigRow> rows) {
        this.rows = rows;
    }

    /**
     * A missing row list becomes empty.
     */
    public StripsHomeConfigImpl applyDefaults() {
        if (rows == null) {
            rows = new ArrayList<>();
        }
        return this;
    }

    /**
     * Equal to any StripsHomeConfig with equal rows, the default config included.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof StripsHomeConfig)) return false;
        return Objects.equals(rows, ((StripsHomeConfig) o).rows());
    }

    @Override
    public int hashCode() {
        // The hash covers rows alone, matching equals, so equal configs of different classes hash
        // alike.
        return Objects.hashCode(rows);
    }

    @Override
    public String toString() {
        return "StripsHomeConfig{rows=" + rows + '}';
    }

    @Nonnull
    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private final StripsHomeConfigImpl instance = new StripsHomeConfigImpl();

        public Builder rows(List<StripsHomeConfigRow> rows) {
            instance.setRows(rows);
            return this;
        }

        @Nonnull
        public StripsHomeConfigImpl build() {
            // Unlike the other builders, build fills a null row list with an empty one before
            // returning the instance.
            return instance.applyDefaults();
        }
    }
}
