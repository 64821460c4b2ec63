/*
 * Converts weather answers between SCRATCH JSON nodes and the model, in both directions. Reading
 * goes node → toObject → DetailsMapper for "current" and for each entry of "forecast.list";
 * writing walks the same path back through fromObject and DetailsMapper.fromList. At every level a
 * null input gives a null output. Reading ends with applyDefaults, so a parsed weather has a
 * forecast list, while writing leaves out the "forecast" key when there is no forecast.
 */
package com.evtevia.kit.model.weather;

import com.dralanor.scratch.SCRATCHConfiguration;
import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.http.SCRATCHHttpJsonBidirectionalMapperImpl;
import com.dralanor.scratch.core.json.SCRATCHJsonArray;
import com.dralanor.scratch.core.json.SCRATCHJsonNode;
import com.dralanor.scratch.core.json.SCRATCHJsonRootNode;
import com.dralanor.scratch.core.json.SCRATCHMutableJsonArray;
import com.dralanor.scratch.core.json.SCRATCHMutableJsonNode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * JSON mapping of the weather service answer (also the stored current_weather.json):
 * {"current":{details},"forecast":{"list":[{details},...]}}, where details is
 * {"date":"2024-05-01T14:00:00.000Z","name":"Montréal","temperature":18,"feelsLike":17,
 * "minTemperature":12,"maxTemperature":20,"humidity":55,"windSpeed":14,"description":"clear sky",
 * "iconUrl":"https://.../01d.png"}. Numbers are whole; date is ISO-8601 or epoch milliseconds.
 */
public class KITWeatherMapper extends SCRATCHHttpJsonBidirectionalMapperImpl<KITWeather> {

    @Override
    public KITWeather mapObject(SCRATCHJsonRootNode rootNode) {
        // A root whose getObject() gives null is mapped to a null weather.
        return toObject(rootNode.getObject());
    }

    @Override
    public String objectToString(KITWeather object) {
        // Serialises into a fresh mutable node made by the configured JSON factory.
        return fromObject(object).toString();
    }

    @Nullable
    public static KITWeather toObject(@Nullable SCRATCHJsonNode node) {
        if (node == null) {
            return null;
        }

        KITWeatherImpl weather = new KITWeatherImpl();
        // When getJsonNode gives null for "current", DetailsMapper returns null and current stays
        // null.
        weather.setCurrent(DetailsMapper.toObject(node.getJsonNode("current")));
        SCRATCHJsonNode forecastNode = node.getJsonNode("forecast");
        // Example: {"current":{...}} without "forecast" leaves forecast null until applyDefaults
        // gives it an empty list; {"forecast":{}} has a null "list", which
        // ForecastImpl.applyDefaults turns into an empty ArrayList.
        if (forecastNode != null) {
            KITWeatherImpl.ForecastImpl forecast = new KITWeatherImpl.ForecastImpl();
            forecast.setList(DetailsMapper.toList(forecastNode.getJsonArray("list")));
            weather.setForecast(forecast.applyDefaults());
        }
        return weather.applyDefaults();
    }

    @Nullable
    public static SCRATCHJsonNode fromObject(@Nullable KITWeather object) {
        return fromObject(object, SCRATCHConfiguration.jsonFactory().newMutableJsonNode());
    }

    @Nullable
    public static SCRATCHJsonNode fromObject(@Nullable KITWeather object, @Nonnull SCRATCHMutableJsonNode node) {
        // The target node is checked before the null-object shortcut, so a null node fails even
        // when there is nothing to write.
        Validate.notNull(node);
        if (object == null) {
            return null;
        }

        node.setJsonNode("current", DetailsMapper.fromObject(object.current()));
        // The key is skipped only for a null forecast; a forecast whose list is null still gets a
        // "forecast" node, and fromList hands its "list" entry a null array.
        if (object.forecast() != null) {
            SCRATCHMutableJsonNode forecastNode = SCRATCHConfiguration.jsonFactory().newMutableJsonNode();
            forecastNode.setJsonArray("list", DetailsMapper.fromList(object.forecast().list()));
            node.setJsonNode("forecast", forecastNode);
        }
        return node;
    }

    public static class DetailsMapper {
        @Nullable
        public static KITWeatherDetails toObject(@Nullable SCRATCHJsonNode node) {
            if (node == null) {
                return null;
            }

            KITWeatherDetailsImpl details = new KITWeatherDetailsImpl();
            // Both date forms listed in the class comment are left to getDate.
            details.setDate(node.getDate("date"));
            details.setName(node.getNullableString("name"));
            // Read as nullable so a missing key gives null rather than a substitute number; the
            // same holds for every reading below.
            details.setTemperature(node.getNullableInt("temperature"));
            details.setFeelsLike(node.getNullableInt("feelsLike"));
            details.setMinTemperature(node.getNullableInt("minTemperature"));
            details.setMaxTemperature(node.getNullableInt("maxTemperature"));
            details.setHumidity(node.getNullableInt("humidity"));
            details.setWindSpeed(node.getNullableInt("windSpeed"));
            details.setDescription(node.getNullableString("description"));
            details.setIconUrl(node.getNullableString("iconUrl"));
            return details;
        }

        @Nullable
        public static List<KITWeatherDetails> toList(@Nullable SCRATCHJsonArray array) {
            if (array == null) {
                return null;
            }

            List<KITWeatherDetails> list = new ArrayList<>();
            // Entries keep their array order, and a null node yields a null element, as toObject
            // passes null through.
            for (int i = 0; i < array.size(); i++) {
                list.add(toObject(array.getNode(i)));
            }
            // Wrapped read-only, so callers cannot add to or remove from a forecast parsed from
            // JSON.
            return Collections.unmodifiableList(list);
        }

        @Nullable
        public static SCRATCHJsonNode fromObject(@Nullable KITWeatherDetails object) {
            if (object == null) {
                return null;
            }

            SCRATCHMutableJsonNode node = SCRATCHConfiguration.jsonFactory().newMutableJsonNode();
            // Every key is written, including those whose value is null; what the JSON ends up
            // holding for a null value is up to the node's setters.
            node.setDate("date", object.date());
            node.setString("name", object.name());
            node.setInt("temperature", object.temperature());
            node.setInt("feelsLike", object.feelsLike());
            node.setInt("minTemperature", object.minTemperature());
            node.setInt("maxTemperature", object.maxTemperature());
            node.setInt("humidity", object.humidity());
            node.setInt("windSpeed", object.windSpeed());
            node.setString("description", object.description());
            node.setString("iconUrl", object.iconUrl());
            return node;
        }

        @Nullable
        public static SCRATCHJsonArray fromList(@Nullable List<KITWeatherDetails> list) {
            if (list == null) {
                return null;
            }

            SCRATCHMutableJsonArray array = SCRATCHConfiguration.jsonFactory().newMutableJsonArray();
            for (KITWeatherDetails details : list) {
                // A null element in the list becomes a null node in the array, by way of
                // fromObject's null shortcut.
                array.addNode(fromObject(details));
            }
            return array;
        }
    }
}
