/*
 * Describes the properties of the crossword model and its three nested parts to the SCRATCH model
 * framework, with one Meta class per Impl class. Each property is a static SCRATCHModelProperty
 * that gives the property's name, accessor and setter as strings, plus its value type. Each class
 * gathers its properties into an unmodifiable propertyFields list, which the constructor hands to
 * SCRATCHBaseModelMeta together with the target object and two flags. The strings repeat method
 * names used in CrosswordMapper, such as columns() and setColumns, so renaming a model method
 * means editing these strings too.
 */
package com.evtevia.editions.model;

import com.dralanor.scratch.model.SCRATCHModelProperty;
import com.dralanor.scratch.model.impl.SCRATCHBaseModelMeta;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class CrosswordMeta extends SCRATCHBaseModelMeta<CrosswordImpl> {
    public final static SCRATCHModelProperty<Integer> columns = new SCRATCHModelProperty<>("columns", "columns", "setColumns", Integer.class);
    public final static SCRATCHModelProperty<Integer> rows = new SCRATCHModelProperty<>("rows", "rows", "setRows", Integer.class);
    /**
     * List-valued properties use the raw List.class because a generic type such as
     * List<Crossword.Word> has no class literal; the element type exists only in the generic
     * parameter.
     */
    public final static SCRATCHModelProperty<List<Crossword.Word>> words = new SCRATCHModelProperty<>("words", "words", "setWords", List.class);
    public final static SCRATCHModelProperty<List<Crossword.Clue>> horizontalClues = new SCRATCHModelProperty<>("horizontalClues", "horizontalClues", "setHorizontalClues", List.class);
    public final static SCRATCHModelProperty<List<Crossword.Clue>> verticalClues = new SCRATCHModelProperty<>("verticalClues", "verticalClues", "setVerticalClues", List.class);
    public final static SCRATCHModelProperty<Game.Type> gameType = new SCRATCHModelProperty<>("gameType", "gameType", "setGameType", Game.Type.class);

    /**
     * The order follows the field declarations: columns, rows, words, horizontalClues,
     * verticalClues, gameType. A property left out of this list is not passed to the base class.
     */
    public static final List<? extends SCRATCHModelProperty> propertyFields = Collections.unmodifiableList(Arrays.asList(columns, rows, words, horizontalClues, verticalClues, gameType));

    /**
     * Both flags are passed through unchanged to the base class along with propertyFields.
     */
    public CrosswordMeta(CrosswordImpl object, boolean isNonNullsValidated, boolean freezeObject) {
        super(object, isNonNullsValidated, freezeObject, propertyFields);
    }

    /**
     * Covers the two integer grid coordinates of CoordinateImpl.
     */
    public static class CoordinateMeta extends SCRATCHBaseModelMeta<CrosswordImpl.CoordinateImpl> {
        public final static SCRATCHModelProperty<Integer> x = new SCRATCHModelProperty<>("x", "x", "setX", Integer.class);
        public final static SCRATCHModelProperty<Integer> y = new SCRATCHModelProperty<>("y", "y", "setY", Integer.class);

        public static final List<? extends SCRATCHModelProperty> propertyFields = Collections.unmodifiableList(Arrays.asList(x, y));

        public CoordinateMeta(CrosswordImpl.CoordinateImpl object, boolean isNonNullsValidated, boolean freezeObject) {
            super(object, isNonNullsValidated, freezeObject, propertyFields);
        }
    }

    public static class ClueMeta extends SCRATCHBaseModelMeta<CrosswordImpl.ClueImpl> {
        public final static SCRATCHModelProperty<String> value = new SCRATCHModelProperty<>("value", "value", "setValue", String.class);
        public final static SCRATCHModelProperty<Crossword.Coordinate> coordinate = new SCRATCHModelProperty<>("coordinate", "coordinate", "setCoordinate", Crossword.Coordinate.class);
        public final static SCRATCHModelProperty<Crossword.Orientation> orientation = new SCRATCHModelProperty<>("orientation", "orientation", "setOrientation", Crossword.Orientation.class);

        public static final List<? extends SCRATCHModelProperty> propertyFields = Collections.unmodifiableList(Arrays.asList(value, coordinate, orientation));

        public ClueMeta(CrosswordImpl.ClueImpl object, boolean isNonNullsValidated, boolean freezeObject) {
            super(object, isNonNullsValidated, freezeObject, propertyFields);
        }
    }

    /**
     * These properties mirror the four fields WordMapper reads and writes: text, orientation,
     * coordinate list and index.
     */
    public static class WordMeta extends SCRATCHBaseModelMeta<CrosswordImpl.WordImpl> {
        public final static SCRATCHModelProperty<String> word = new SCRATCHModelProperty<>("word", "word", "setWord", String.class);
        public final static SCRATCHModelProperty<Crossword.Orientation> orientation = new SCRATCHModelProperty<>("orientation", "orientation", "setOrientation", Crossword.Orientation.class);
        public final static SCRATCHModelProperty<List<Crossword.Coordinate>> coordinates = new SCRATCHModelProperty<>("coordinates", "coordinates", "setCoordinates", List.class);
        public final static SCRATCHModelProperty<Integer> index = new SCRATCHModelProperty<>("index", "index", "setIndex", Integer.class);

        public static final List<? extends SCRATCHModelProperty> propertyFields = Collections.unmodifiableList(Arrays.asList(word, orientation, coordinates, index));

        public WordMeta(CrosswordImpl.WordImpl object, boolean isNonNullsValidated, boolean freezeObject) {
            super(object, isNonNullsValidated, freezeObject, propertyFields);
        }
    }
}
