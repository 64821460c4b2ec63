/*
 * Converts the cinema listings between JSON and the model in both directions, using three nested
 * static mappers; MovieMapper calls ShowtimeMapper for each movie's showtimes. The top-level
 * toObject builds a KITCinemaInfoImpl from the two arrays, and fromObject writes them back under
 * the same keys. At every level a null input gives null, and each list read returns an
 * unmodifiable list that keeps null entries in place. No field is checked or required, so partly
 * filled JSON yields a partly filled model.
 */
package com.evtevia.kit.model.cinema;

import com.dralanor.scratch.SCRATCHConfiguration;
import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.http.SCRATCHHttpJsonBidirectionalMapperImpl;
import com.dralanor.scratch.core.json.SCRATCHJsonArray;
import com.dralanor.scratch.core.json.SCRATCHJsonNode;
import com.dralanor.scratch.core.json.SCRATCHJsonRootNode;
import com.dralanor.scratch.core.json.SCRATCHMutableJsonArray;
import com.dralanor.scratch.core.json.SCRATCHMutableJsonNode;
import com.dralanor.scratch.core.json.map.SCRATCHJsonMapperImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * JSON mapping of extra/cinema.json:
 * {"cinemas":[{"id":"c1","name":"Cinéma du Parc","address":"3575, av. du Parc"}],
 *  "movies":[{"id":"m1","title":"...","posterImage":"https://...","thumbnailUrl":"https://...",
 *  "synopsis":"...","genre":"Drame","duration":112,"classification":"G","director":"...",
 *  "cast":["...","..."],"trailerUrl":"https://...","releaseDate":"2024-04-26T00:00:00.000Z",
 *  "showtimes":[{"cinemaId":"c1","date":"2024-05-01T23:30:00.000Z"}]}]}.
 * Each key is the getter name; dates are ISO-8601 or epoch milliseconds.
 */
public class KITCinemaInfoMapper extends SCRATCHHttpJsonBidirectionalMapperImpl<KITCinemaInfo> {

    @Override
    public KITCinemaInfo mapObject(SCRATCHJsonRootNode rootNode) {
        return toObject(rootNode.getObject());
    }

    /**
     * The object must be non-null, since fromObject returns null for it and toString on null
     * throws NullPointerException.
     */
    @Override
    public String objectToString(KITCinemaInfo object) {
        return fromObject(object).toString();
    }

    @Nullable
    public static KITCinemaInfo toObject(@Nullable SCRATCHJsonNode node) {
        if (node == null) {
            return null;
        }

        KITCinemaInfoImpl info = new KITCinemaInfoImpl();
        // When the array is absent and getJsonArray gives null, toList returns null, so the list
        // stays null rather than empty.
        info.setCinemas(CinemaMapper.toList(node.getJsonArray("cinemas")));
        info.setMovies(MovieMapper.toList(node.getJsonArray("movies")));
        return info;
    }

    @Nullable
    public static SCRATCHJsonNode fromObject(@Nullable KITCinemaInfo object) {
        // Writes into a new node from the shared JSON factory.
        return fromObject(object, SCRATCHConfiguration.jsonFactory().newMutableJsonNode());
    }

    @Nullable
    public static SCRATCHJsonNode fromObject(@Nullable KITCinemaInfo object, @Nonnull SCRATCHMutableJsonNode node) {
        // The target node is checked before the null-object return.
        Validate.notNull(node);
        if (object == null) {
            return null;
        }

        // A null list reaches setJsonArray as null, because fromList returns null for it.
        node.setJsonArray("cinemas", CinemaMapper.fromList(object.cinemas()));
        node.setJsonArray("movies", MovieMapper.fromList(object.movies()));
        return node;
    }

    public static class CinemaMapper {
        @Nullable
        public static KITCinemaInfo.Cinema toObject(@Nullable SCRATCHJsonNode node) {
            if (node == null) {
                return null;
            }

            KITCinemaInfoImpl.CinemaImpl cinema = new KITCinemaInfoImpl.CinemaImpl();
            cinema.setId(node.getNullableString("id"));
            cinema.setName(node.getNullableString("name"));
            cinema.setAddress(node.getNullableString("address"));
            return cinema;
        }

        @Nullable
        public static List<KITCinemaInfo.Cinema> toList(@Nullable SCRATCHJsonArray array) {
            if (array == null) {
                return null;
            }

            // Example: an array [cinema, null] gives a two-entry list whose second entry is null,
            // since toObject(null) returns null.
            List<KITCinemaInfo.Cinema> list = new ArrayList<>();
            for (int i = 0; i < array.size(); i++) {
                list.add(toObject(array.getNode(i)));
            }
            // Callers get an unmodifiable view; add or set on it throws
            // UnsupportedOperationException.
            return Collections.unmodifiableList(list);
        }

        @Nullable
        public static SCRATCHJsonNode fromObject(@Nullable KITCinemaInfo.Cinema object) {
            if (object == null) {
                return null;
            }

            // Each call builds a fresh node, so no node is shared between cinemas.
            SCRATCHMutableJsonNode node = SCRATCHConfiguration.jsonFactory().newMutableJsonNode();
            node.setString("id", object.id());
            node.setString("name", object.name());
            node.setString("address", object.address());
            return node;
        }

        @Nullable
        public static SCRATCHJsonArray fromList(@Nullable List<KITCinemaInfo.Cinema> list) {
            if (list == null) {
                return null;
            }

            SCRATCHMutableJsonArray array = SCRATCHConfiguration.jsonFactory().newMutableJsonArray();
            for (KITCinemaInfo.Cinema cinema : list) {
                // A null cinema gives a null node from fromObject, which is passed to addNode as
                // is.
                array.addNode(fromObject(cinema));
            }
            return array;
        }
    }

    public static class MovieMapper {
        @Nullable
        public static KITMovie toObject(@Nullable SCRATCHJsonNode node) {
            if (node == null) {
                return null;
            }

            // Reads thirteen keys named like the getters. Duration goes into an Integer that may
            // be null, cast becomes a string list through the shared helper, releaseDate goes
            // through getDate, and showtimes go to ShowtimeMapper.
            KITMovieImpl movie = new KITMovieImpl();
            movie.setId(node.getNullableString("id"));
            movie.setTitle(node.getNullableString("title"));
            movie.setPosterImage(node.getNullableString("posterImage"));
            movie.setThumbnailUrl(node.getNullableString("thumbnailUrl"));
            movie.setSynopsis(node.getNullableString("synopsis"));
            movie.setGenre(node.getNullableString("genre"));
            movie.setDuration(node.getNullableInt("duration"));
            movie.setClassification(node.getNullableString("classification"));
            movie.setDirector(node.getNullableString("director"));
            movie.setCast(SCRATCHJsonMapperImpl.jsonArrayToStringList(node.getJsonArray("cast")));
            movie.setTrailerUrl(node.getNullableString("trailerUrl"));
            movie.setReleaseDate(node.getDate("releaseDate"));
            movie.setShowtimes(ShowtimeMapper.toList(node.getJsonArray("showtimes")));
            return movie;
        }

        @Nullable
        public static List<KITMovie> toList(@Nullable SCRATCHJsonArray array) {
            if (array == null) {
                return null;
            }

            List<KITMovie> list = new ArrayList<>();
            for (int i = 0; i < array.size(); i++) {
                list.add(toObject(array.getNode(i)));
            }
            // Follows the same unmodifiable, null-keeping rule as CinemaMapper.toList.
            return Collections.unmodifiableList(list);
        }

        @Nullable
        public static SCRATCHJsonNode fromObject(@Nullable KITMovie object) {
            if (object == null) {
                return null;
            }

            // Writes the same thirteen keys that toObject reads, so a written movie reads back
            // under the same names.
            SCRATCHMutableJsonNode node = SCRATCHConfiguration.jsonFactory().newMutableJsonNode();
            node.setString("id", object.id());
            node.setString("title", object.title());
            node.setString("posterImage", object.posterImage());
            node.setString("thumbnailUrl", object.thumbnailUrl());
            node.setString("synopsis", object.synopsis());
            node.setString("genre", object.genre());
            node.setInt("duration", object.duration());
            node.setString("classification", object.classification());
            node.setString("director", object.director());
            // The cast list goes through the shared string-list helper, mirroring
            // jsonArrayToStringList on read.
            node.setJsonArray("cast", SCRATCHJsonMapperImpl.stringListToJsonArray(object.cast()));
            node.setString("trailerUrl", object.trailerUrl());
            node.setDate("releaseDate", object.releaseDate());
            node.setJsonArray("showtimes", ShowtimeMapper.fromList(object.showtimes()));
            return node;
        }

        @Nullable
        public static SCRATCHJsonArray fromList(@Nullable List<KITMovie> list) {
            if (list == null) {
                return null;
            }

            SCRATCHMutableJsonArray array = SCRATCHConfiguration.jsonFactory().newMutableJsonArray();
            for (KITMovie movie : list) {
                array.addNode(fromObject(movie));
            }
            return array;
        }
    }

    /**
     * Has no single-object method: each showtime is built inline within the loops.
     */
    public static class ShowtimeMapper {
        @Nullable
        public static List<KITMovie.Showtime> toList(@Nullable SCRATCHJsonArray array) {
            if (array == null) {
                return null;
            }

            List<KITMovie.Showtime> list = new ArrayList<>();
            for (int i = 0; i < array.size(); i++) {
                SCRATCHJsonNode node = array.getNode(i);
                // Null array entries are kept as null, so list positions match the JSON array.
                if (node == null) {
                    list.add(null);
                    continue;
                }
                // Each showtime reads cinemaId as a nullable string and date through getDate, the
                // same date read used for releaseDate.
                KITMovieImpl.ShowtimeImpl showtime = new KITMovieImpl.ShowtimeImpl();
                showtime.setCinemaId(node.getNullableString("cinemaId"));
                showtime.setDate(node.getDate("date"));
                list.add(showtime);
            }
            return Collections.unmodifiableList(list);
        }

        @Nullable
        public static SCRATCHJsonArray fromList(@Nullable List<KITMovie.Showtime> list) {
            if (list == null) {
                return null;
            }

            SCRATCHMutableJsonArray array = SCRATCHConfiguration.jsonFactory().newMutableJsonArray();
            for (KITMovie.Showtime showtime : list) {
                // Stays null for a null showtime, which is then added as a null node, mirroring
                // how toList keeps null entries.
                SCRATCHMutableJsonNode node = null;
                if (showtime != null) {
                    node = SCRATCHConfiguration.jsonFactory().newMutableJsonNode();
                    node.setString("cinemaId", showtime.cinemaId());
                    node.setDate("date", showtime.date());
                }
                array.addNode(node);
            }
            // Example: showtimes [s1, null] write an array of one node followed by a null node.
            return array;
        }
    }
}
