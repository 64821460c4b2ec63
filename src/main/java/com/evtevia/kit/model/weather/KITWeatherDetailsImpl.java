/*
 * Mutable record of one weather reading, used for the current conditions and for each forecast
 * entry: a date, a place name, whole-number readings, a description and an icon URL. Values come
 * in through the setters or the Builder and go out through the interface accessors. equals and
 * hashCode cover all ten fields, while toString shows four of them. The Builder fills one instance
 * that it owns, and build() hands back that same object.
 */
package com.evtevia.kit.model.weather;

import java.util.Date;
import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class KITWeatherDetailsImpl implements KITWeatherDetails {

    /**
     * Package-private, so code in this package can also assign these fields directly; no setter
     * checks its argument, so any of them, date included, may hold null.
     */
    Date date;
    String name;
    Integer temperature;
    Integer feelsLike;
    Integer minTemperature;
    Integer maxTemperature;
    Integer humidity;
    Integer windSpeed;
    String description;
    String iconUrl;

    @Override
    public Date date() {
        return date;
    }

    @Nullable
    @Override
    public String name() {
        return name;
    }

    @Nullable
    @Override
    public Integer temperature() {
        return temperature;
    }

    @Nullable
    @Override
    public Integer feelsLike() {
        return feelsLike;
    }

    @Nullable
    @Override
    public Integer minTemperature() {
        return minTemperature;
    }

    @Nullable
    @Override
    public Integer maxTemperature() {
        return maxTemperature;
    }

    @Nullable
    @Override
    public Integer humidity() {
        return humidity;
    }

    @Nullable
    @Override
    public Integer windSpeed() {
        return windSpeed;
    }

    @Nullable
    @Override
    public String description() {
        return description;
    }

    @Nullable
    @Override
    public String iconUrl() {
        return iconUrl;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public void setName(@Nullable String name) {
        this.name = name;
    }

    public void setTemperature(@Nullable Integer temperature) {
        this.temperature = temperature;
    }

    public void setFeelsLike(@Nullable Integer feelsLike) {
        this.feelsLike = feelsLike;
    }

    public void setMinTemperature(@Nullable Integer minTemperature) {
        this.minTemperature = minTemperature;
    }

    public void setMaxTemperature(@Nullable Integer maxTemperature) {
        this.maxTemperature = maxTemperature;
    }

    public void setHumidity(@Nullable Integer humidity) {
        this.humidity = humidity;
    }

    public void setWindSpeed(@Nullable Integer windSpeed) {
        this.windSpeed = windSpeed;
    }

    public void setDescription(@Nullable String description) {
        this.description = description;
    }

    public void setIconUrl(@Nullable String iconUrl) {
        this.iconUrl = iconUrl;
    }

    /**
     * Requires the exact same runtime class, so a subclass or another KITWeatherDetails
     * implementation holding the same values is not equal. Objects.equals treats two nulls as a
     * match, and dates match when Date.equals reports the same instant.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        KITWeatherDetailsImpl that = (KITWeatherDetailsImpl) o;
        return Objects.equals(date, that.date) && Objects.equals(name, that.name)
                && Objects.equals(temperature, that.temperature) && Objects.equals(feelsLike, that.feelsLike)
                && Objects.equals(minTemperature, that.minTemperature) && Objects.equals(maxTemperature, that.maxTemperature)
                && Objects.equals(humidity, that.humidity) && Objects.equals(windSpeed, that.windSpeed)
                && Objects.equals(description, that.description) && Objects.equals(iconUrl, that.iconUrl);
    }

    /**
     * Hashes exactly the fields that equals compares; a field added to one must be added to the
     * other, or equal objects could land in different hash buckets.
     */
    @Override
    public int hashCode() {
        return Objects.hash(date, name, temperature, feelsLike, minTemperature, maxTemperature, humidity, windSpeed, description, iconUrl);
    }

    @Override
    public String toString() {
        // Only date, name, temperature and description are printed, so two objects with the same
        // text here can still differ in the other six fields.
        return "KITWeatherDetails{date=" + date + ", name=" + name + ", temperature=" + temperature + ", description=" + description + '}';
    }

    @Nonnull
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Each Builder makes its instance once, when the Builder is created, and every call writes
     * through to it at once. Calling build() twice yields the same object, and calls made after
     * build() still change that object.
     */
    public static class Builder {
        private final KITWeatherDetailsImpl instance = new KITWeatherDetailsImpl();

        public Builder date(Date date) {
            instance.setDate(date);
            return this;
        }

        public Builder name(@Nullable String name) {
            instance.setName(name);
            return this;
        }

        public Builder temperature(@Nullable Integer temperature) {
            instance.setTemperature(temperature);
            return this;
        }

        public Builder feelsLike(@Nullable Integer feelsLike) {
            instance.setFeelsLike(feelsLike);
            return this;
        }

        public Builder minTemperature(@Nullable Integer minTemperature) {
            instance.setMinTemperature(minTemperature);
            return this;
        }

        public Builder maxTemperature(@Nullable Integer maxTemperature) {
            instance.setMaxTemperature(maxTemperature);
            return this;
        }

        public Builder humidity(@Nullable Integer humidity) {
            instance.setHumidity(humidity);
            return this;
        }

        public Builder windSpeed(@Nullable Integer windSpeed) {
            instance.setWindSpeed(windSpeed);
            return this;
        }

        public Builder description(@Nullable String description) {
            instance.setDescription(description);
            return this;
        }

        public Builder iconUrl(@Nullable String iconUrl) {
            instance.setIconUrl(iconUrl);
            return this;
        }

        @Nonnull
        public KITWeatherDetailsImpl build() {
            // Returns the instance without copying or validating it; unset fields stay null.
            return instance;
        }
    }
}
