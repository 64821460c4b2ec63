/*
 * Adapts an org.json JSONObject to the SCRATCH node interfaces. Reads go through value(), which
 * folds JSON null into Java null so that missing and null properties read alike. They then convert
 * leniently: ints and booleans accept numbers or text, and dates come from epoch milliseconds or
 * several ISO-8601 text forms. Writes go through put(), which removes the property for a null
 * value. Dates are written in one UTC millisecond form that getDate's first pattern reads back.
 */
package com.dralanor.scratch.core.json.minimal;

import com.dralanor.scratch.core.json.SCRATCHJsonArray;
import com.dralanor.scratch.core.json.SCRATCHJsonNode;
import com.dralanor.scratch.core.json.SCRATCHMutableJsonNode;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * SCRATCHMutableJsonNode over an org.json JSONObject.
 */
public class MinimalJsonNode implements SCRATCHMutableJsonNode {

    /** Written by setDate; the first pattern getDate tries. */
    private static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
    /** Read in UTC unless the text has an offset; each must match the whole text. */
    private static final String[] READ_DATE_FORMATS = {DATE_FORMAT, "yyyy-MM-dd'T'HH:mm:ss'Z'", "yyyy-MM-dd'T'HH:mm:ss.SSSZ",
            "yyyy-MM-dd'T'HH:mm:ssZ", "yyyy-MM-dd'T'HH:mm:ss.SSS", "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd"};

    /**
     * Package-visible so MinimalJsonArray.addNode can store the wrapped object directly.
     */
    final JSONObject object;

    public MinimalJsonNode() {
        this(new JSONObject());
    }

    MinimalJsonNode(JSONObject object) {
        this.object = object;
    }

    @Nullable
    private Object value(String key) {
        Object value = object.opt(key);
        // Only hasProperty and getType see the difference between a missing property and an
        // explicit JSON null.
        return value == JSONObject.NULL ? null : value;
    }

    @Override
    public boolean hasProperty(String key) {
        return object.has(key);
    }

    @Nonnull
    @Override
    public Set<String> keySet() {
        // A new set is filled on each call, in the order the JSONObject's key iterator gives.
        Set<String> keys = new LinkedHashSet<>();
        for (Iterator<String> it = object.keys(); it.hasNext(); ) {
            keys.add(it.next());
        }
        return keys;
    }

    @Nullable
    @Override
    public Type getType(String key) {
        return typeOf(object.opt(key));
    }

    @Nullable
    static Type typeOf(@Nullable Object value) {
        if (value == null) {
            return null;
        } else if (value == JSONObject.NULL) {
            return Type.NULL;
        } else if (value instanceof JSONObject) {
            return Type.OBJECT;
        } else if (value instanceof JSONArray) {
            return Type.ARRAY;
        } else if (value instanceof Number) {
            return Type.NUMBER;
        } else if (value instanceof Boolean) {
            return Type.BOOLEAN;
        }
        // Any other value type is reported as STRING.
        return Type.STRING;
    }

    @Nonnull
    @Override
    public String getString(String key) {
        String value = getNullableString(key);
        return value == null ? "" : value;
    }

    @Nullable
    @Override
    public String getNullableString(String key) {
        Object value = value(key);
        return value == null ? null : value.toString();
    }

    @Override
    public int getInt(String key) {
        Integer value = getNullableInt(key);
        return value == null ? 0 : value;
    }

    @Nullable
    @Override
    public Integer getNullableInt(String key) {
        Object value = value(key);
        if (value instanceof Number) {
            // Fractions are truncated by intValue, e.g. 3.9 gives 3.
            return ((Number) value).intValue();
        }
        try {
            // Text is trimmed and then parsed, so " 42 " gives 42, while "4.2" or "abc" give null.
            return value == null ? null : Integer.valueOf(value.toString().trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    @Override
    public boolean getBoolean(String key) {
        Boolean value = getNullableBoolean(key);
        return value != null && value;
    }

    @Nullable
    @Override
    public Boolean getNullableBoolean(String key) {
        Object value = value(key);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        // String.valueOf turns a missing value into "null", which matches neither word, so the
        // result is null; "TRUE" and "False" are read case-insensitively.
        if ("true".equalsIgnoreCase(String.valueOf(value))) {
            return Boolean.TRUE;
        }
        return "false".equalsIgnoreCase(String.valueOf(value)) ? Boolean.FALSE : null;
    }

    @Nullable
    @Override
    public Date getDate(String key) {
        Object value = value(key);
        if (value instanceof Number) {
            return new Date(((Number) value).longValue());
        }
        if (value == null) {
            return null;
        }
        // "+01:00" → "+0100", the offset form SimpleDateFormat's Z reads.
        String text = value.toString().replaceFirst("([+-]\\d\\d):(\\d\\d)$", "$1$2");
        // Patterns are tried in order and the first that consumes the whole text wins. For
        // example, text ending in ".123Z" matches the first, while text with no zone and no
        // fraction falls through to the plain seconds pattern and is read as UTC.
        for (String format : READ_DATE_FORMATS) {
            ParsePosition position = new ParsePosition(0);
            Date date = utcFormat(format).parse(text, position);
            // parse stops at the first character it cannot use, so the position check rejects a
            // partial match, such as a date-only pattern leaving a time behind.
            if (date != null && position.getIndex() == text.length()) {
                return date;
            }
        }
        return null;
    }

    /**
     * Builds a new format on each call, since SimpleDateFormat holds parse state and is not
     * thread-safe; non-lenient parsing rejects out-of-range fields such as month 13.
     */
    private static SimpleDateFormat utcFormat(String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        format.setLenient(false);
        return format;
    }

    @Nullable
    @Override
    public SCRATCHJsonNode getJsonNode(String key) {
        Object value = value(key);
        return value instanceof JSONObject ? new MinimalJsonNode((JSONObject) value) : null;
    }

    @Nullable
    @Override
    public SCRATCHJsonArray getJsonArray(String key) {
        Object value = value(key);
        return value instanceof JSONArray ? new MinimalJsonArray((JSONArray) value) : null;
    }

    private void put(String key, @Nullable Object value) {
        if (value == null) {
            // Null clears the property instead of storing JSON null, so a later getType gives null
            // rather than NULL.
            object.remove(key);
            return;
        }
        try {
            object.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    @Override
    public void setString(String key, @Nullable String value) {
        put(key, value);
    }

    @Override
    public void setInt(String key, @Nullable Integer value) {
        put(key, value);
    }

    @Override
    public void setBoolean(String key, @Nullable Boolean value) {
        put(key, value);
    }

    @Override
    public void setDate(String key, @Nullable Date value) {
        // Formatted with a fresh UTC format, so getDate's first pattern reads it back to the same
        // millisecond.
        put(key, value == null ? null : utcFormat(DATE_FORMAT).format(value));
    }

    @Override
    public void setJsonNode(String key, @Nullable SCRATCHJsonNode value) {
        // Only MinimalJsonNode values are accepted; other implementations make the cast throw
        // ClassCastException.
        put(key, value == null ? null : ((MinimalJsonNode) value).object);
    }

    @Override
    public void setJsonArray(String key, @Nullable SCRATCHJsonArray value) {
        // Only MinimalJsonArray values are accepted; other implementations make the cast throw
        // ClassCastException.
        put(key, value == null ? null : ((MinimalJsonArray) value).array);
    }

    @Override
    public String toString() {
        return object.toString();
    }
}
