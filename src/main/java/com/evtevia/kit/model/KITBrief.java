/*
 * Serializable read-only contract for a brief: a preview flag, creation and update dates, a type,
 * and a nested ContentBrief that adds an id, a title map, a visual and its own dates.
 */
package com.evtevia.kit.model;

import com.dralanor.scratch.core.entity.SCRATCHKeyType;

import java.io.Serializable;
import java.util.Date;
import java.util.Map;

public interface KITBrief extends Serializable {
    boolean availableInPreview();
    Date createdDate();
    Date lastUpdatedDate();
    KITBrief.Type type();
    ContentBrief contentBrief();

    interface ContentBrief extends Serializable {
        boolean availableInPreview();
        Date creationDate();
        String id();
        Date modificationDate();
        Map<String, String> title();
        Type type();
        KITVisual visual();
    }

    /**
     * Each constant carries the key that getKey returns; BRIEF's key is "brief".
     */
    enum Type implements SCRATCHKeyType {
        BRIEF("brief");

        private final String key;

        Type(String key) {
            this.key = key;
        }

        @Override
        public String getKey() {
            return key;
        }
    }

}
