/*
 * Holds one latitude/longitude pair that cannot change after construction. The constructor does no
 * range or NaN check and stores the doubles as given.
 */
package com.evtevia.kit.model;

import java.io.Serializable;

/**
 * A geographic position in decimal degrees.
 */
public class KITLocationCoordinate implements Serializable {

    private final double latitude;
    private final double longitude;

    public KITLocationCoordinate(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double latitude() {
        return latitude;
    }

    public double longitude() {
        return longitude;
    }
}
