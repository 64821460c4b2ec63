/*
 * Converts crossword puzzles between model objects and JSON trees in both directions, with one
 * nested mapper per level: a crossword holds words and two clue lists, and words and clues in turn
 * hold coordinates. Reading goes from toObject into the nested toList and toObject calls, which
 * build Impl objects, set each field and then call applyDefaults. Writing goes from fromObject
 * into the nested fromList and fromObject calls, which fill fresh mutable nodes from
 * SCRATCHConfiguration.jsonFactory(). The outer class and ListMapper plug these static helpers
 * into the framework's bidirectional JSON mapper base, for a root object or a root array, and no
 * method keeps state between calls.
 */
package com.evtevia.editions.model;

import com.dralanor.scratch.SCRATCHConfiguration;
import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.entity.SCRATCHKeyTypeMapper;
import com.dralanor.scratch.core.http.SCRATCHHttpJsonBidirectionalMapperImpl;
import com.dralanor.scratch.core.json.SCRATCHJsonArray;
import com.dralanor.scratch.core.json.SCRATCHJsonNode;
import com.dralanor.scratch.core.json.SCRATCHJsonRootNode;
import com.dralanor.scratch.core.json.SCRATCHMutableJsonArray;
import com.dralanor.scratch.core.json.SCRATCHMutableJsonNode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CrosswordMapper extends SCRATCHHttpJsonBidirectionalMapperImpl<Crossword> {
    @Override
    public Crossword mapObject(SCRATCHJsonRootNode jsonRootNode) {
        // Reads the root as a single object; a root array is handled by ListMapper instead.
        return CrosswordMapper.toObject(jsonRootNode.getObject());
    }

    @Override
    public String objectToString(Crossword crossword) {
        return CrosswordMapper.fromObject(crossword).toString();
    }

    /**
     * Fills a new CrosswordImpl from a JSON node, reading the grid size from "cols" and "rows", so
     * the JSON key differs from the columns property name. Words and both clue lists go through
     * the nested mappers, and the game type key is looked up among Game.Type values. applyDefaults
     * is called only after every field is set, so it sees the complete object.
     */
    public static Crossword toObject(SCRATCHJsonNode jsonNode) {
        if (jsonNode == null) {
            return null;
        }

        CrosswordImpl crossword = new CrosswordImpl();
        crossword.setColumns(jsonNode.getInt("cols"));
        crossword.setRows(jsonNode.getInt("rows"));
        crossword.setWords(WordMapper.toList(jsonNode.getJsonArray("words")));
        crossword.setHorizontalClues(ClueMapper.toList(jsonNode.getJsonArray("horizontalClues")));
        crossword.setVerticalClues(ClueMapper.toList(jsonNode.getJsonArray("verticalClues")));
        crossword.setGameType(SCRATCHKeyTypeMapper.fromKey(jsonNode.getString("gameType"), Game.Type.values(), null));
        crossword.applyDefaults();

        return crossword;
    }

    /**
     * Maps each element by index, so the result keeps the array order. The list is wrapped
     * unmodifiable, so callers cannot add or remove crosswords, and a null array gives null rather
     * than an empty list.
     */
    public static List<Crossword> toList(SCRATCHJsonArray jsonArray) {
        if (jsonArray == null) {
            return null;
        }

        List<Crossword> list = new ArrayList<>();
        for (int i = 0; i < jsonArray.size(); i++) {
            list.add(CrosswordMapper.toObject(jsonArray.getNode(i)));
        }

        return Collections.unmodifiableList(list);
    }

    /**
     * Convenience overload that writes into a newly created mutable node.
     */
    public static SCRATCHJsonNode fromObject(Crossword object) {
        return CrosswordMapper.fromObject(object, SCRATCHConfiguration.jsonFactory().newMutableJsonNode());
    }

    /**
     * Writes the crossword's fields into the given node and returns that same node. It uses the
     * same keys that toObject reads ("cols", "rows", "words", "horizontalClues", "verticalClues",
     * "gameType"), so the two directions match key for key.
     */
    public static SCRATCHJsonNode fromObject(Crossword object, SCRATCHMutableJsonNode jsonNode) {
        // The target node is checked before the object, so a null node is rejected even when the
        // object itself is null.
        Validate.notNull(jsonNode);

        if (object == null) {
            return null;
        }

        jsonNode.setInt("cols", object.columns());
        jsonNode.setInt("rows", object.rows());
        jsonNode.setJsonArray("words", WordMapper.fromList(object.words()));
        jsonNode.setJsonArray("horizontalClues", ClueMapper.fromList(object.horizontalClues()));
        jsonNode.setJsonArray("verticalClues", ClueMapper.fromList(object.verticalClues()));
        // The enum is stored by its key string, so Game.Type.CROSSWORD is written as "CROSSWORD";
        // a null game type writes null.
        jsonNode.setString("gameType", object.gameType() != null ? object.gameType().getKey() : null);

        return jsonNode;
    }

    /**
     * Builds each element in its own fresh node, in list order; a null list gives null and an
     * empty list gives an empty array.
     */
    public static SCRATCHJsonArray fromList(List<Crossword> list) {
        if (list == null) {
            return null;
        }

        SCRATCHMutableJsonArray jsonArray =  SCRATCHConfiguration.jsonFactory().newMutableJsonArray();
        for (Crossword e : list) {
            jsonArray.addNode(CrosswordMapper.fromObject(e));
        }

        return jsonArray;
    }

    /**
     * Leaf mapper for one grid cell stored as integer "x" and "y", shared by WordMapper (a list of
     * cells) and ClueMapper (one cell). Example: {"x":3,"y":5} becomes a CoordinateImpl with x 3
     * and y 5, and fromObject writes the same two keys back.
     */
    public static class CoordinateMapper {
        public static Crossword.Coordinate toObject(SCRATCHJsonNode jsonNode) {
            if (jsonNode == null) {
                return null;
            }

            CrosswordImpl.CoordinateImpl object = new CrosswordImpl.CoordinateImpl();
            object.setX(jsonNode.getInt("x"));
            object.setY(jsonNode.getInt("y"));
            object.applyDefaults();

            return object;
        }

        public static List<Crossword.Coordinate> toList(SCRATCHJsonArray jsonArray) {
            if (jsonArray == null) {
                return null;
            }

            List<Crossword.Coordinate> list = new ArrayList<>();
            for (int i = 0; i < jsonArray.size(); i++) {
                list.add(CoordinateMapper.toObject(jsonArray.getNode(i)));
            }

            return Collections.unmodifiableList(list);
        }

        public static SCRATCHJsonNode fromObject(Crossword.Coordinate object) {
            return CoordinateMapper.fromObject(object, SCRATCHConfiguration.jsonFactory().newMutableJsonNode());
        }

        public static SCRATCHJsonNode fromObject(Crossword.Coordinate object, SCRATCHMutableJsonNode jsonNode) {
            Validate.notNull(jsonNode);

            if (object == null) {
                return null;
            }

            jsonNode.setInt("x", object.x());
            jsonNode.setInt("y", object.y());

            return jsonNode;
        }

        public static SCRATCHJsonArray fromList(List<Crossword.Coordinate> list) {
            if (list == null) {
                return null;
            }

            SCRATCHMutableJsonArray jsonArray =  SCRATCHConfiguration.jsonFactory().newMutableJsonArray();
            for (Crossword.Coordinate e : list) {
                jsonArray.addNode(CoordinateMapper.fromObject(e));
            }

            return jsonArray;
        }
    }

    /**
     * Maps one clue: its text, the single cell it is anchored to and its orientation key. The text
     * is read with getNullableString while the orientation key uses getString, the same split
     * WordMapper uses for a word's text and orientation.
     */
    public static class ClueMapper {
        public static Crossword.Clue toObject(SCRATCHJsonNode jsonNode) {
            if (jsonNode == null) {
                return null;
            }

            CrosswordImpl.ClueImpl object = new CrosswordImpl.ClueImpl();
            object.setValue(jsonNode.getNullableString("value"));
            object.setCoordinate(CoordinateMapper.toObject(jsonNode.getJsonNode("coordinate")));
            object.setOrientation(SCRATCHKeyTypeMapper.fromKey(jsonNode.getString("orientation"), Crossword.Orientation.values(), null));
            object.applyDefaults();

            return object;
        }

        public static List<Crossword.Clue> toList(SCRATCHJsonArray jsonArray) {
            if (jsonArray == null) {
                return null;
            }

            List<Crossword.Clue> list = new ArrayList<>();
            for (int i = 0; i < jsonArray.size(); i++) {
                list.add(ClueMapper.toObject(jsonArray.getNode(i)));
            }

            return Collections.unmodifiableList(list);
        }

        public static SCRATCHJsonNode fromObject(Crossword.Clue object) {
            return ClueMapper.fromObject(object, SCRATCHConfiguration.jsonFactory().newMutableJsonNode());
        }

        public static SCRATCHJsonNode fromObject(Crossword.Clue object, SCRATCHMutableJsonNode jsonNode) {
            Validate.notNull(jsonNode);

            if (object == null) {
                return null;
            }

            jsonNode.setString("value", object.value());
            // The coordinate is written as a nested object built by CoordinateMapper in its own
            // fresh node, not as a list.
            jsonNode.setJsonNode("coordinate", CoordinateMapper.fromObject(object.coordinate()));
            jsonNode.setString("orientation", object.orientation() != null ? object.orientation().getKey() : null);

            return jsonNode;
        }

        public static SCRATCHJsonArray fromList(List<Crossword.Clue> list) {
            if (list == null) {
                return null;
            }

            SCRATCHMutableJsonArray jsonArray =  SCRATCHConfiguration.jsonFactory().newMutableJsonArray();
            for (Crossword.Clue e : list) {
                jsonArray.addNode(ClueMapper.fromObject(e));
            }

            return jsonArray;
        }
    }

    /**
     * Maps one answer word: its text, orientation, the ordered cells it occupies and an integer
     * index. Coordinates go through CoordinateMapper.toList, so they come back as an unmodifiable
     * list in array order.
     */
    public static class WordMapper {
        public static Crossword.Word toObject(SCRATCHJsonNode jsonNode) {
            if (jsonNode == null) {
                return null;
            }

            CrosswordImpl.WordImpl object = new CrosswordImpl.WordImpl();
            object.setWord(jsonNode.getNullableString("word"));
            object.setOrientation(SCRATCHKeyTypeMapper.fromKey(jsonNode.getString("orientation"), Crossword.Orientation.values(), null));
            object.setCoordinates(CoordinateMapper.toList(jsonNode.getJsonArray("coordinates")));
            object.setIndex(jsonNode.getInt("index"));
            object.applyDefaults();

            return object;
        }

        public static List<Crossword.Word> toList(SCRATCHJsonArray jsonArray) {
            if (jsonArray == null) {
                return null;
            }

            List<Crossword.Word> list = new ArrayList<>();
            for (int i = 0; i < jsonArray.size(); i++) {
                list.add(WordMapper.toObject(jsonArray.getNode(i)));
            }

            return Collections.unmodifiableList(list);
        }

        public static SCRATCHJsonNode fromObject(Crossword.Word object) {
            return WordMapper.fromObject(object, SCRATCHConfiguration.jsonFactory().newMutableJsonNode());
        }

        public static SCRATCHJsonNode fromObject(Crossword.Word object, SCRATCHMutableJsonNode jsonNode) {
            Validate.notNull(jsonNode);

            if (object == null) {
                return null;
            }

            jsonNode.setString("word", object.word());
            jsonNode.setString("orientation", object.orientation() != null ? object.orientation().getKey() : null);
            jsonNode.setJsonArray("coordinates", CoordinateMapper.fromList(object.coordinates()));
            jsonNode.setInt("index", object.index());

            return jsonNode;
        }

        public static SCRATCHJsonArray fromList(List<Crossword.Word> list) {
            if (list == null) {
                return null;
            }

            SCRATCHMutableJsonArray jsonArray =  SCRATCHConfiguration.jsonFactory().newMutableJsonArray();
            for (Crossword.Word e : list) {
                jsonArray.addNode(WordMapper.fromObject(e));
            }

            return jsonArray;
        }
    }

    /**
     * Framework mapper for a JSON array at the root; each element goes through the same static
     * CrosswordMapper methods as the single-object mapper.
     */
    public static class ListMapper extends SCRATCHHttpJsonBidirectionalMapperImpl<List<Crossword>> {
        @Override
        public List<Crossword> mapObject(SCRATCHJsonRootNode jsonRootNode) {
            return CrosswordMapper.toList(jsonRootNode.getArray());
        }

        @Override
        public String objectToString(List<Crossword> crosswords) {
            return CrosswordMapper.fromList(crosswords).toString();
        }
    }
}
