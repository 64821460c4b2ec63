package com.evtevia.kit.model;

import java.io.Serializable;
import java.util.Map;

/**
 * Data of a specialized page: its kind and its meta values, each a localized map (meta key → locale → text).
 */
public abstract class KITSpecialized implements Serializable {

    public abstract String type();

    public abstract Map<String, Map<String, String>> meta();

}
