package com.evtevia.kit.model.cinema;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import javax.annotation.Nullable;

/**
 * A movie of the listings, with its screenings.
 */
public interface KITMovie extends Serializable {

    String id();

    String title();

    /**
     * Large poster image URL (details screen).
     */
    @Nullable
    String posterImage();

    /**
     * Small image URL (list cell).
     */
    @Nullable
    String thumbnailUrl();

    @Nullable
    String synopsis();

    @Nullable
    String genre();

    /**
     * Running time in minutes.
     */
    @Nullable
    Integer duration();

    /**
     * Rating class, e.g. "G" or "13+".
     */
    @Nullable
    String classification();

    @Nullable
    String director();

    @Nullable
    List<String> cast();

    @Nullable
    String trailerUrl();

    @Nullable
    Date releaseDate();

    @Nullable
    List<Showtime> showtimes();

    /**
     * One screening: in which cinema (KITCinemaInfo.Cinema.id()) and when.
     */
    interface Showtime extends Serializable {
        String cinemaId();

        Date date();
    }
}
