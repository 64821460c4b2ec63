/*
 * Declares the game model, which exposes only its type, and the enum of game types with string
 * keys used for JSON mapping.
 */
package com.evtevia.editions.model;

import com.dralanor.scratch.core.entity.SCRATCHKeyType;

import java.io.Serializable;

public interface Game extends Serializable {
    Type gameType();

    enum Type implements SCRATCHKeyType, Serializable {
        CROSSWORD("CROSSWORD");

        private final String key;

        Type(String key) {
            this.key = key;
        }

        @Override
        public String getKey() {
            return this.key;
        }

        /**
         * Linear, case-sensitive scan over the keys: "CROSSWORD" gives CROSSWORD, while
         * "crossword", an unknown key or null gives null.
         */
        public static Type fromValue(String value) {
            if (value != null) {
                for (Type type : values()) {
                    if (type.key.equals(value)) {
                        return type;
                    }
                }
            }

            return null;
        }

        public String toValue() {
            return this.key;
        }
    }
}
