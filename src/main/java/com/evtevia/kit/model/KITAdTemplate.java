/*
 * Abstract, serializable read-only view of an ad template: its template name, target device,
 * provider, ad unit id and a map of targeting key-value pairs.
 */
package com.evtevia.kit.model;

import java.io.Serializable;
import java.util.Map;

public abstract class KITAdTemplate implements Serializable {

    public abstract String templateName();

    public abstract DeviceType device();

    public abstract String provider();

    public abstract String adUnitId();

    public abstract Map<String, String> targetingParameters();

    public enum DeviceType {
        tablet, phone
    }
}
