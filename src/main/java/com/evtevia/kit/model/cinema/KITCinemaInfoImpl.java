/*
 * Mutable holders for the cinema listings and for each cinema, filled through setters by
 * KITCinemaInfoMapper. Lists are stored as passed, without copies, and both classes compare by
 * value over their fields.
 */
package com.evtevia.kit.model.cinema;

import java.util.List;
import java.util.Objects;

import javax.annotation.Nullable;

public class KITCinemaInfoImpl implements KITCinemaInfo {

    /**
     * Package-private, so code in this package may also set it directly.
     */
    List<Cinema> cinemas;
    List<KITMovie> movies;

    @Nullable
    @Override
    public List<Cinema> cinemas() {
        return cinemas;
    }

    @Nullable
    @Override
    public List<KITMovie> movies() {
        return movies;
    }

    public void setCinemas(@Nullable List<Cinema> cinemas) {
        this.cinemas = cinemas;
    }

    public void setMovies(@Nullable List<KITMovie> movies) {
        this.movies = movies;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        KITCinemaInfoImpl that = (KITCinemaInfoImpl) o;
        // List equality is element-wise and order-sensitive, so the same cinemas in another order
        // make two listings unequal.
        return Objects.equals(cinemas, that.cinemas) && Objects.equals(movies, that.movies);
    }

    @Override
    public int hashCode() {
        return Objects.hash(cinemas, movies);
    }

    @Override
    public String toString() {
        return "KITCinemaInfo{cinemas=" + cinemas + ", movies=" + movies + '}';
    }

    /**
     * Fields take any value the setters give, null included; equality and hash use all three.
     */
    public static class CinemaImpl implements Cinema {
        String id;
        String name;
        String address;

        @Override
        public String id() {
            return id;
        }

        @Override
        public String name() {
            return name;
        }

        @Nullable
        @Override
        public String address() {
            return address;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setAddress(@Nullable String address) {
            this.address = address;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            CinemaImpl that = (CinemaImpl) o;
            return Objects.equals(id, that.id) && Objects.equals(name, that.name) && Objects.equals(address, that.address);
        }

        @Override
        public int hashCode() {
            return Objects.hash(id, name, address);
        }

        @Override
        public String toString() {
            // The address is left out of the text, although equals and hashCode include it.
            return "Cinema{id=" + id + ", name=" + name + '}';
        }
    }
}
