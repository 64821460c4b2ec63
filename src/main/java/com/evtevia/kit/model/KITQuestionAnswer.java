/*
 * Read-only view of one answer choice: its id, availability flag and title map.
 */
package com.evtevia.kit.model;

import java.io.Serializable;
import java.util.Map;

public interface KITQuestionAnswer extends Serializable {
    String id();

    boolean available();

    Map<String, String> title();
}
