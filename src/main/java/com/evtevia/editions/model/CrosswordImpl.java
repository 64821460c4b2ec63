/*
 * Holds a crossword as plain mutable data: the grid size, the answer words with their cells, the
 * across and down clues, and the game type. The coordinate, clue and word parts are nested classes
 * built the same way. Each part is filled through setters, and applyDefaults returns it unchanged.
 * Value equality runs down through the nested parts, so two crosswords built from the same data
 * compare equal. Fields are package-private, so code in this package can also set them directly.
 */
package com.evtevia.editions.model;

import java.util.List;
import java.util.Objects;

/**
 * Mutable crossword filled by CrosswordMapper. Equal when every field is equal; the nested parts
 * compare the same way.
 */
public class CrosswordImpl implements Crossword {

    int columns;
    int rows;
    List<Word> words;
    List<Clue> horizontalClues;
    List<Clue> verticalClues;
    Game.Type gameType;

    @Override
    public Game.Type gameType() {
        return gameType;
    }

    @Override
    public int columns() {
        return columns;
    }

    @Override
    public int rows() {
        return rows;
    }

    @Override
    public List<Word> words() {
        return words;
    }

    @Override
    public List<Clue> horizontalClues() {
        return horizontalClues;
    }

    @Override
    public List<Clue> verticalClues() {
        return verticalClues;
    }

    public void setColumns(int columns) {
        this.columns = columns;
    }

    public void setRows(int rows) {
        this.rows = rows;
    }

    /**
     * The list is stored as given, not copied, so later changes by the caller show through
     * words(); the clue setters work the same way.
     */
    public void setWords(List<Word> words) {
        this.words = words;
    }

    public void setHorizontalClues(List<Clue> horizontalClues) {
        this.horizontalClues = horizontalClues;
    }

    public void setVerticalClues(List<Clue> verticalClues) {
        this.verticalClues = verticalClues;
    }

    public void setGameType(Game.Type gameType) {
        this.gameType = gameType;
    }

    /**
     * No defaults: missing lists stay null.
     */
    public CrosswordImpl applyDefaults() {
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        CrosswordImpl that = (CrosswordImpl) o;
        // Lists are compared with List.equals, so order matters: the same clues in another order
        // make two crosswords unequal. getClass() rather than instanceof keeps a subclass from
        // ever equaling a CrosswordImpl.
        return columns == that.columns && rows == that.rows && Objects.equals(words, that.words)
                && Objects.equals(horizontalClues, that.horizontalClues) && Objects.equals(verticalClues, that.verticalClues)
                && gameType == that.gameType;
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields equals compares, so equal crosswords always hash alike.
        return Objects.hash(columns, rows, words, horizontalClues, verticalClues, gameType);
    }

    @Override
    public String toString() {
        // Nested parts print through their own toString, so a coordinate shows as (3,4).
        return "Crossword{columns=" + columns + ", rows=" + rows + ", words=" + words
                + ", horizontalClues=" + horizontalClues + ", verticalClues=" + verticalClues + ", gameType=" + gameType + '}';
    }

    public static class CoordinateImpl implements Coordinate {
        int x;
        int y;

        @Override
        public int x() {
            return x;
        }

        @Override
        public int y() {
            return y;
        }

        public void setX(int x) {
            this.x = x;
        }

        public void setY(int y) {
            this.y = y;
        }

        /**
         * Like the other parts' applyDefaults, this returns the same object untouched, so it can
         * be chained after the setters.
         */
        public CoordinateImpl applyDefaults() {
            return this;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            CoordinateImpl that = (CoordinateImpl) o;
            return x == that.x && y == that.y;
        }

        @Override
        public int hashCode() {
            // For example, (1,2) hashes to 31 + 2 = 33, and so does (0,33); only equal coordinates
            // are required to share a hash.
            return 31 * x + y;
        }

        @Override
        public String toString() {
            return "(" + x + "," + y + ")";
        }
    }

    public static class ClueImpl implements Clue {
        String value;
        Coordinate coordinate;
        Orientation orientation;

        @Override
        public Coordinate coordinate() {
            return coordinate;
        }

        @Override
        public Orientation orientation() {
            return orientation;
        }

        @Override
        public String value() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public void setCoordinate(Coordinate coordinate) {
            this.coordinate = coordinate;
        }

        public void setOrientation(Orientation orientation) {
            this.orientation = orientation;
        }

        public ClueImpl applyDefaults() {
            return this;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            ClueImpl that = (ClueImpl) o;
            // Coordinates are compared with equals, so two clues whose cells were built separately
            // but hold the same x and y are equal; orientation is compared by reference.
            return Objects.equals(value, that.value) && Objects.equals(coordinate, that.coordinate) && orientation == that.orientation;
        }

        @Override
        public int hashCode() {
            return Objects.hash(value, coordinate, orientation);
        }

        @Override
        public String toString() {
            return "Clue{value=" + value + ", coordinate=" + coordinate + ", orientation=" + orientation + '}';
        }
    }

    public static class WordImpl implements Word {
        String word;
        Orientation orientation;
        List<Coordinate> coordinates;
        int index;

        @Override
        public List<Coordinate> coordinates() {
            return coordinates;
        }

        @Override
        public Orientation orientation() {
            return orientation;
        }

        @Override
        public int index() {
            return index;
        }

        @Override
        public String word() {
            return word;
        }

        public void setWord(String word) {
            this.word = word;
        }

        public void setOrientation(Orientation orientation) {
            this.orientation = orientation;
        }

        /**
         * Stored as given, not copied, like the crossword's own lists.
         */
        public void setCoordinates(List<Coordinate> coordinates) {
            this.coordinates = coordinates;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public WordImpl applyDefaults() {
            return this;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            WordImpl that = (WordImpl) o;
            // index is part of equality, so the same word and cells at two different indexes count
            // as different words.
            return index == that.index && Objects.equals(word, that.word) && orientation == that.orientation
                    && Objects.equals(coordinates, that.coordinates);
        }

        @Override
        public int hashCode() {
            return Objects.hash(word, orientation, coordinates, index);
        }

        @Override
        public String toString() {
            return "Word{word=" + word + ", orientation=" + orientation + ", index=" + index + ", coordinates=" + coordinates + '}';
        }
    }
}
