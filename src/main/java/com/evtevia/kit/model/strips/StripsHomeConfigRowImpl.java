/*
 * Mutable value for one strips home row: a Type, a maximum cell count and an optional ad unit.
 * Rows come from the mapper, the Builder or the copy constructor. The first two finish with
 * applyDefaults, while the copy constructor keeps the source values as they are. Equality compares
 * all three fields and needs the exact same class.
 */
package com.evtevia.kit.model.strips;

import java.io.Serializable;
import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Value object for one strips home row.
 */
public class StripsHomeConfigRowImpl implements StripsHomeConfigRow, Serializable {

    /**
     * Cells shown in a row whose config gives no maximum.
     */
    public static final int DEFAULT_MAX_NUMBER_OF_CELLS = 8;

    /**
     * This stays null until applyDefaults; its getKey value is what the mapper writes to JSON.
     */
    Type type;
    /**
     * Boxed, so a missing maximum can be told apart from a given one until applyDefaults fills in
     * 8.
     */
    Integer maxNumberOfCells;
    String adUnit;

    public StripsHomeConfigRowImpl() {
    }

    /**
     * No defaults are applied here, so copying a row with a null type keeps the type null.
     */
    public StripsHomeConfigRowImpl(StripsHomeConfigRow source) {
        this.type = source.type();
        this.maxNumberOfCells = source.maxNumberOfCells();
        this.adUnit = source.adUnit();
    }

    @Override
    public Type type() {
        return type;
    }

    @Override
    public Integer maxNumberOfCells() {
        return maxNumberOfCells;
    }

    @Nullable
    @Override
    public String adUnit() {
        return adUnit;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public void setMaxNumberOfCells(Integer maxNumberOfCells) {
        this.maxNumberOfCells = maxNumberOfCells;
    }

    public void setAdUnit(@Nullable String adUnit) {
        this.adUnit = adUnit;
    }

    /**
     * A missing or unknown type becomes NONE and a missing maximum DEFAULT_MAX_NUMBER_OF_CELLS, so
     * type() and maxNumberOfCells() never give null.
     */
    public StripsHomeConfigRowImpl applyDefaults() {
        if (type == null) {
            type = Type.NONE;
        }
        // Only null is replaced; a given maximum of 0 or a negative one is kept as is.
        if (maxNumberOfCells == null) {
            maxNumberOfCells = DEFAULT_MAX_NUMBER_OF_CELLS;
        }
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        StripsHomeConfigRowImpl that = (StripsHomeConfigRowImpl) o;
        // type is compared with == because enum constants are single instances.
        return type == that.type && Objects.equals(maxNumberOfCells, that.maxNumberOfCells) && Objects.equals(adUnit, that.adUnit);
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, maxNumberOfCells, adUnit);
    }

    @Override
    public String toString() {
        return "StripsHomeConfigRow{type=" + type + ", maxNumberOfCells=" + maxNumberOfCells + ", adUnit=" + adUnit + '}';
    }

    @Nonnull
    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        /**
         * build applies defaults to this one instance and returns it. So
         * builder().type(EDITIONS).build() gives maxNumberOfCells 8, and building again returns
         * the same object.
         */
        private final StripsHomeConfigRowImpl instance = new StripsHomeConfigRowImpl();

        public Builder type(Type type) {
            instance.setType(type);
            return this;
        }

        public Builder maxNumberOfCells(Integer maxNumberOfCells) {
            instance.setMaxNumberOfCells(maxNumberOfCells);
            return this;
        }

        public Builder adUnit(@Nullable String adUnit) {
            instance.setAdUnit(adUnit);
            return this;
        }

        @Nonnull
        public StripsHomeConfigRowImpl build() {
            return instance.applyDefaults();
        }
    }
}
