/*
 * Converts between SCRATCHJsonArray and List<String> in both directions, returning null for null
 * input. New arrays come from the factory set in SCRATCHConfiguration, so the result's
 * implementation follows that configuration.
 */
package com.dralanor.scratch.core.json.map;

import com.dralanor.scratch.SCRATCHConfiguration;
import com.dralanor.scratch.core.json.SCRATCHJsonArray;
import com.dralanor.scratch.core.json.SCRATCHMutableJsonArray;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.annotation.Nullable;

/**
 * Conversions between JSON arrays and lists of strings; null maps to null both ways.
 */
public class SCRATCHJsonMapperImpl {

    private SCRATCHJsonMapperImpl() {
    }

    @Nullable
    public static List<String> jsonArrayToStringList(@Nullable SCRATCHJsonArray array) {
        if (array == null) {
            return null;
        }
        List<String> list = new ArrayList<>(array.size());
        for (int i = 0; i < array.size(); i++) {
            // JSON null elements become null entries; the list is sized up front from
            // array.size().
            list.add(array.getString(i));
        }
        return Collections.unmodifiableList(list);
    }

    @Nullable
    public static SCRATCHJsonArray stringListToJsonArray(@Nullable List<String> list) {
        if (list == null) {
            return null;
        }
        SCRATCHMutableJsonArray array = SCRATCHConfiguration.jsonFactory().newMutableJsonArray();
        for (String value : list) {
            // Null entries become JSON null in the array.
            array.addString(value);
        }
        return array;
    }
}
