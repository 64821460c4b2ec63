package com.evtevia.kit.model.cinema;

import java.io.Serializable;
import java.util.List;

import javax.annotation.Nullable;

/**
 * The cinema listings: the cinemas of the area and the movies playing in them.
 */
public interface KITCinemaInfo extends Serializable {

    @Nullable
    List<Cinema> cinemas();

    @Nullable
    List<KITMovie> movies();

    interface Cinema extends Serializable {
        String id();

        String name();

        @Nullable
        String address();
    }
}
