/*
 * Immutable-looking product value filled only through its Builder, which writes the
 * package-private fields directly. equals() and hashCode() compare all seven fields, and
 * toString() shows an abridged form. Nothing is checked while building: productId and type may
 * stay null even though their getters carry no @Nullable.
 */
package com.evtevia.kit.purchase;

import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Value object built by the store layer. Equal when every field is equal.
 */
public class InAppProductImpl implements InAppProduct {

    /**
     * Package-private so the nested Builder can assign these fields without setters.
     */
    String productId;
    String title;
    String description;
    Double price;
    String formattedPrice;
    Type type;
    Period period;

    @Override
    public String productId() {
        return productId;
    }

    @Nullable
    @Override
    public String title() {
        return title;
    }

    @Nullable
    @Override
    public String description() {
        return description;
    }

    @Nullable
    @Override
    public Double price() {
        return price;
    }

    @Nullable
    @Override
    public String formattedPrice() {
        return formattedPrice;
    }

    @Override
    public Type type() {
        return type;
    }

    @Nullable
    @Override
    public Period period() {
        return period;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // getClass() is compared rather than instanceof, so a subclass instance is never equal to
        // an InAppProductImpl.
        if (o == null || getClass() != o.getClass()) return false;
        InAppProductImpl that = (InAppProductImpl) o;
        // Objects.equals compares the Double price by value: 4.99 equals 4.99, and two null prices
        // are equal.
        return Objects.equals(productId, that.productId) && Objects.equals(title, that.title)
                && Objects.equals(description, that.description) && Objects.equals(price, that.price)
                && Objects.equals(formattedPrice, that.formattedPrice) && type == that.type && period == that.period;
    }

    @Override
    public int hashCode() {
        // Hashes the same seven fields equals() compares, so equal products share a hash code.
        return Objects.hash(productId, title, description, price, formattedPrice, type, period);
    }

    @Override
    public String toString() {
        // Title and description are left out, and the "price" label shows formattedPrice, e.g.
        // "4,99 $", not the numeric price.
        return "InAppProduct{productId=" + productId + ", type=" + type + ", period=" + period + ", price=" + formattedPrice + '}';
    }

    @Nonnull
    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        /**
         * One instance is created per Builder and written in place by every setter.
         */
        private final InAppProductImpl instance = new InAppProductImpl();

        public Builder productId(String productId) {
            instance.productId = productId;
            return this;
        }

        public Builder title(@Nullable String title) {
            instance.title = title;
            return this;
        }

        public Builder description(@Nullable String description) {
            instance.description = description;
            return this;
        }

        public Builder price(@Nullable Double price) {
            instance.price = price;
            return this;
        }

        public Builder formattedPrice(@Nullable String formattedPrice) {
            instance.formattedPrice = formattedPrice;
            return this;
        }

        public Builder type(Type type) {
            instance.type = type;
            return this;
        }

        public Builder period(@Nullable Period period) {
            instance.period = period;
            return this;
        }

        @Nonnull
        public InAppProductImpl build() {
            // Returns the same instance on every call, not a copy. Calling a setter after build()
            // changes the product already handed out, and two build() calls return one object.
            return instance;
        }
    }
}
