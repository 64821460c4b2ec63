package com.evtevia.kit.model.weather;

import java.io.Serializable;
import java.util.List;

/**
 * Current conditions and forecast at one place.
 */
public interface KITWeather extends Serializable {

    /**
     * The conditions now; its name() is the place.
     */
    KITWeatherDetails current();

    Forecast forecast();

    interface Forecast extends Serializable {
        /**
         * Forecast slots in time order (typically every 3 hours over the next days).
         */
        List<KITWeatherDetails> list();
    }
}
