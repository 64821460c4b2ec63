/*
 * Mutable value holder for one movie and its showtimes, filled through setters by MovieMapper.
 * Getters return the stored objects as they are, so lists and dates are shared with whoever set
 * them. equals and hashCode cover all thirteen fields, while toString shows only id, title and
 * showtimes. ShowtimeImpl applies the same pattern to a cinema id and a date.
 */
package com.evtevia.kit.model.cinema;

import java.util.Date;
import java.util.List;
import java.util.Objects;

import javax.annotation.Nullable;

public class KITMovieImpl implements KITMovie {

    String id;
    String title;
    String posterImage;
    String thumbnailUrl;
    String synopsis;
    String genre;
    /**
     * Integer rather than int, so a movie without a running time holds null instead of 0.
     */
    Integer duration;
    String classification;
    String director;
    List<String> cast;
    String trailerUrl;
    /**
     * Date is mutable and is not copied here, so changing the returned Date changes this movie's
     * release date and its hash code.
     */
    Date releaseDate;
    /**
     * Entries may be null, as ShowtimeMapper keeps null JSON nodes as null showtimes.
     */
    List<Showtime> showtimes;

    @Override
    public String id() {
        return id;
    }

    @Override
    public String title() {
        return title;
    }

    @Nullable
    @Override
    public String posterImage() {
        return posterImage;
    }

    @Nullable
    @Override
    public String thumbnailUrl() {
        return thumbnailUrl;
    }

    @Nullable
    @Override
    public String synopsis() {
        return synopsis;
    }

    @Nullable
    @Override
    public String genre() {
        return genre;
    }

    @Nullable
    @Override
    public Integer duration() {
        return duration;
    }

    @Nullable
    @Override
    public String classification() {
        return classification;
    }

    @Nullable
    @Override
    public String director() {
        return director;
    }

    @Nullable
    @Override
    public List<String> cast() {
        return cast;
    }

    @Nullable
    @Override
    public String trailerUrl() {
        return trailerUrl;
    }

    @Nullable
    @Override
    public Date releaseDate() {
        return releaseDate;
    }

    @Nullable
    @Override
    public List<Showtime> showtimes() {
        return showtimes;
    }

    /**
     * Setters assign without checks; null is accepted for every field.
     */
    public void setId(String id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPosterImage(@Nullable String posterImage) {
        this.posterImage = posterImage;
    }

    public void setThumbnailUrl(@Nullable String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public void setSynopsis(@Nullable String synopsis) {
        this.synopsis = synopsis;
    }

    public void setGenre(@Nullable String genre) {
        this.genre = genre;
    }

    public void setDuration(@Nullable Integer duration) {
        this.duration = duration;
    }

    public void setClassification(@Nullable String classification) {
        this.classification = classification;
    }

    public void setDirector(@Nullable String director) {
        this.director = director;
    }

    public void setCast(@Nullable List<String> cast) {
        this.cast = cast;
    }

    public void setTrailerUrl(@Nullable String trailerUrl) {
        this.trailerUrl = trailerUrl;
    }

    public void setReleaseDate(@Nullable Date releaseDate) {
        this.releaseDate = releaseDate;
    }

    public void setShowtimes(@Nullable List<Showtime> showtimes) {
        this.showtimes = showtimes;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The exact-class check means a KITMovie from another implementation never equals this
        // one, even with the same values.
        if (o == null || getClass() != o.getClass()) return false;
        KITMovieImpl that = (KITMovieImpl) o;
        // Lists compare element by element in order, so showtimes compare through
        // ShowtimeImpl.equals; Date.equals compares millisecond instants.
        return Objects.equals(id, that.id) && Objects.equals(title, that.title)
                && Objects.equals(posterImage, that.posterImage) && Objects.equals(thumbnailUrl, that.thumbnailUrl)
                && Objects.equals(synopsis, that.synopsis) && Objects.equals(genre, that.genre)
                && Objects.equals(duration, that.duration) && Objects.equals(classification, that.classification)
                && Objects.equals(director, that.director) && Objects.equals(cast, that.cast)
                && Objects.equals(trailerUrl, that.trailerUrl) && Objects.equals(releaseDate, that.releaseDate)
                && Objects.equals(showtimes, that.showtimes);
    }

    @Override
    public int hashCode() {
        // Uses the same thirteen fields as equals, so equal movies get equal hash codes.
        return Objects.hash(id, title, posterImage, thumbnailUrl, synopsis, genre, duration, classification, director,
                cast, trailerUrl, releaseDate, showtimes);
    }

    @Override
    public String toString() {
        // Only three fields appear; showtimes print through ShowtimeImpl.toString.
        return "KITMovie{id=" + id + ", title=" + title + ", showtimes=" + showtimes + '}';
    }

    public static class ShowtimeImpl implements Showtime {
        String cinemaId;
        /**
         * Shares the Date by reference in the same way as the movie's release date.
         */
        Date date;

        @Override
        public String cinemaId() {
            return cinemaId;
        }

        @Override
        public Date date() {
            return date;
        }

        public void setCinemaId(String cinemaId) {
            this.cinemaId = cinemaId;
        }

        public void setDate(Date date) {
            this.date = date;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            ShowtimeImpl that = (ShowtimeImpl) o;
            // Two showtimes are equal when both cinema id and instant match; null equals null
            // through Objects.equals.
            return Objects.equals(cinemaId, that.cinemaId) && Objects.equals(date, that.date);
        }

        @Override
        public int hashCode() {
            return Objects.hash(cinemaId, date);
        }

        @Override
        public String toString() {
            return "Showtime{cinemaId=" + cinemaId + ", date=" + date + '}';
        }
    }
}
