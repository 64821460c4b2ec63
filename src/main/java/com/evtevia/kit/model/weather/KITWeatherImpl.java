/*
 * Weather answer made of the current reading and a forecast list. applyDefaults replaces a missing
 * forecast with one whose list is empty, and Builder.build() calls it, so a built object has a
 * non-null forecast and list, while current may still be null. Equality is by value over both
 * parts, down to ForecastImpl's list.
 */
package com.evtevia.kit.model.weather;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.annotation.Nonnull;

public class KITWeatherImpl implements KITWeather {

    KITWeatherDetails current;
    /**
     * Null until a setter or applyDefaults assigns it.
     */
    Forecast forecast;

    @Override
    public KITWeatherDetails current() {
        return current;
    }

    @Override
    public Forecast forecast() {
        return forecast;
    }

    public void setCurrent(KITWeatherDetails current) {
        this.current = current;
    }

    public void setForecast(Forecast forecast) {
        this.forecast = forecast;
    }

    /**
     * A missing forecast becomes an empty one, so forecast().list() can always be read.
     */
    public KITWeatherImpl applyDefaults() {
        // Only the forecast is defaulted; a null current is left as it is.
        if (forecast == null) {
            forecast = new ForecastImpl().applyDefaults();
        }
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        KITWeatherImpl that = (KITWeatherImpl) o;
        return Objects.equals(current, that.current) && Objects.equals(forecast, that.forecast);
    }

    @Override
    public int hashCode() {
        return Objects.hash(current, forecast);
    }

    @Override
    public String toString() {
        return "KITWeather{current=" + current + ", forecast=" + forecast + '}';
    }

    @Nonnull
    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private final KITWeatherImpl instance = new KITWeatherImpl();

        public Builder current(KITWeatherDetails current) {
            instance.setCurrent(current);
            return this;
        }

        /**
         * Wraps the given list in a new ForecastImpl. A null list becomes an empty ArrayList, and
         * a non-null list is stored as given, not copied.
         */
        public Builder forecast(List<KITWeatherDetails> list) {
            ForecastImpl forecast = new ForecastImpl();
            forecast.setList(list);
            instance.setForecast(forecast.applyDefaults());
            return this;
        }

        @Nonnull
        public KITWeatherImpl build() {
            // Applies defaults to the Builder's own instance and returns it, so repeated calls
            // yield the same object.
            return instance.applyDefaults();
        }
    }

    /**
     * List holder whose equals relies on List.equals, so order matters: two forecasts with the
     * same entries in a different order are not equal.
     */
    public static class ForecastImpl implements Forecast {
        List<KITWeatherDetails> list;

        @Override
        public List<KITWeatherDetails> list() {
            return list;
        }

        public void setList(List<KITWeatherDetails> list) {
            this.list = list;
        }

        public ForecastImpl applyDefaults() {
            // A new ArrayList, so a defaulted forecast list can be added to, unlike the
            // unmodifiable lists built by KITWeatherMapper.
            if (list == null) {
                list = new ArrayList<>();
            }
            return this;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            return Objects.equals(list, ((ForecastImpl) o).list);
        }

        @Override
        public int hashCode() {
            return Objects.hashCode(list);
        }

        @Override
        public String toString() {
            return "Forecast{list=" + list + '}';
        }
    }
}
