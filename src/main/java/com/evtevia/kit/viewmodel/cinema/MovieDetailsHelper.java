/*
 * Filters a movie's screenings by the cinema chosen when the helper was built and turns them into
 * display lines in the given locale; with no cinema chosen every screening is kept and each line
 * also names its cinema, looked up in the cinema info.
 */
package com.evtevia.kit.viewmodel.cinema;

import com.evtevia.kit.model.cinema.KITCinemaInfo;
import com.evtevia.kit.model.cinema.KITMovie;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.annotation.Nullable;

/**
 * The screenings of a movie as the cinema pages show them: those of the selected cinema (of every
 * cinema when none is selected), one line per screening, e.g. "Lundi 3 mars 19:30 · Cinéma du Parc".
 */
public class MovieDetailsHelper {
    private final KITCinemaInfo cinemaInfo;
    @Nullable
    private final String selectedCinemaId;
    private final Locale locale;

    public MovieDetailsHelper(KITCinemaInfo cinemaInfo, @Nullable String selectedCinemaId, Locale locale) {
        this.cinemaInfo = cinemaInfo;
        this.selectedCinemaId = selectedCinemaId;
        this.locale = locale;
    }

    public List<KITMovie.Showtime> showtimes(KITMovie movie) {
        List<KITMovie.Showtime> showtimes = new ArrayList<>();
        if (movie.showtimes() != null) {
            for (KITMovie.Showtime showtime : movie.showtimes()) {
                // A null selection matches every screening; otherwise the cinema ids must be
                // equal, so a screening with a null cinema id is kept only when nothing is
                // selected.
                if (selectedCinemaId == null || selectedCinemaId.equals(showtime.cinemaId())) {
                    showtimes.add(showtime);
                }
            }
        }
        return showtimes;
    }

    public List<String> showtimeLines(KITMovie movie) {
        // A new formatter per call, since SimpleDateFormat keeps mutable state between format
        // calls and is not safe to share across threads.
        SimpleDateFormat format = new SimpleDateFormat("EEEE d MMMM HH:mm", locale);
        List<String> lines = new ArrayList<>();
        for (KITMovie.Showtime showtime : showtimes(movie)) {
            String line = format.format(showtime.date());
            lines.add(selectedCinemaId == null ? line + " · " + cinemaName(showtime.cinemaId()) : line);
        }
        return lines;
    }

    @Nullable
    public String cinemaName(@Nullable String cinemaId) {
        if (cinemaInfo.cinemas() != null) {
            for (KITCinemaInfo.Cinema cinema : cinemaInfo.cinemas()) {
                // The first cinema with an equal id wins; a null id, or one absent from the list,
                // gives null.
                if (cinema.id().equals(cinemaId)) {
                    return cinema.name();
                }
            }
        }
        return null;
    }
}
