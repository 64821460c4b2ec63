// Stand-in for the maker's DI library (com.dralanor.itch), which is not served anywhere.
package com.dralanor.itch.core.property;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A property resolver whose properties can be set at any time; every later lookup sees them.
 */
public class ItchDynamicPropertyResolver implements ItchPropertyResolver {

    private static final Pattern PLACEHOLDER = Pattern.compile("\\{([^{}]+)\\}");

    private final Map<String, Object> properties = new HashMap<>();

    /** Sets a property; null is a value too (the property then is known, and resolves to ""). */
    public synchronized void put(String name, String value) {
        properties.put(name, value);
    }

    @Override
    public synchronized Object get(String name) {
        return properties.get(name);
    }

    @Override
    public synchronized boolean contains(String name) {
        return properties.containsKey(name);
    }

    @Override
    public synchronized String resolve(String value) {
        if (value == null) {
            return null;
        }
        Matcher matcher = PLACEHOLDER.matcher(value);
        StringBuffer resolved = new StringBuffer();
        while (matcher.find()) {
            String name = matcher.group(1);
            String replacement = matcher.group();
            if (properties.containsKey(name)) {
                Object property = properties.get(name);
                replacement = property == null ? "" : property.toString();
            }
            matcher.appendReplacement(resolved, Matcher.quoteReplacement(replacement));
        }
        matcher.appendTail(resolved);
        return resolved.toString();
    }
}
