/*
 * Declares the read-only shape of a calendar event: three string-to-string maps for text, start
 * and end dates, a type, a visual and a calendar integer. KITCalendarEventImpl supplies the
 * fields, and the mapper handles the JSON.
 */
package com.evtevia.kit.model;

import com.dralanor.scratch.core.entity.SCRATCHKeyType;

import java.io.Serializable;
import java.util.Date;
import java.util.Map;

public abstract class KITCalendarEvent implements Serializable {

    public abstract Map<String, String> title();
    public abstract Map<String, String> location();
    public abstract Map<String, String> description();
    public abstract Date eventStart();
    public abstract Date eventEnd();
    public abstract Type eventType();
    public abstract KITVisual visual();
    public abstract Integer calendar();

    public static enum Type implements SCRATCHKeyType{
        EVENTS("EVENTS"),
        ACTIVITIES("ACTIVITIES"),
        STORES("STORES"),
        MENU("MENU"),
        TRIPS("TRIPS"),
        MOVIES("MOVIES");

        /**
         * Each key equals its constant's name and is the string the mapper writes to and reads
         * from JSON.
         */
        private final String key;

        private Type(String key) {
            this.key = key;
        }

        public String getKey() {
            return key;
        }
    }
}
