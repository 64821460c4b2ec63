/*
 * Describes a crossword as a serializable game: a grid of columns by rows, the words placed on it,
 * and separate lists of horizontal and vertical clues. Words and clues locate cells by x/y
 * coordinates and carry an orientation, whose key is the lowercase string held by the enum.
 */
package com.evtevia.editions.model;

import com.dralanor.scratch.core.entity.SCRATCHKeyType;

import java.io.Serializable;
import java.util.List;

public interface Crossword extends Game, Serializable {
    Type gameType();

    int columns();

    int rows();

    @SuppressWarnings("unused")
    List<Word> words();

    List<Clue> horizontalClues();

    List<Clue> verticalClues();

    @SuppressWarnings({"WeakerAccess", "unused"})
    enum Orientation implements SCRATCHKeyType, Serializable {
        // Each constant's key is the string given here, which getKey returns.
        HORIZONTAL("horizontal"),
        VERTICAL("vertical");

        private final String type;

        Orientation(String type) {
            this.type = type;
        }

        @Override
        public String getKey() {
            return type;
        }
    }

    @SuppressWarnings("WeakerAccess")
    interface Coordinate extends Serializable {
        int x();

        int y();
    }


    @SuppressWarnings("unused")
    interface Word extends Serializable {
        List<Coordinate> coordinates();

        Orientation orientation();

        int index();

        String word();
    }

    @SuppressWarnings("unused")
    interface Clue extends Serializable {
        Coordinate coordinate();

        Orientation orientation();

        String value();
    }
}
