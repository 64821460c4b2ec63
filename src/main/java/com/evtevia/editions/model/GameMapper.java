/*
 * Converts Game objects to and from JSON, reading and writing a single "gameType" key that holds
 * the enum's key string. Static toObject and fromObject handle one node, and toList and fromList
 * loop over them in order. The outer class and ListMapper expose these to the framework's
 * bidirectional JSON mapper base, for a root object or a root array.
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

public class GameMapper extends SCRATCHHttpJsonBidirectionalMapperImpl<Game> {
    @Override
    public Game mapObject(SCRATCHJsonRootNode jsonRootNode) {
        return GameMapper.toObject(jsonRootNode.getObject());
    }

    @Override
    public String objectToString(Game game) {
        return GameMapper.fromObject(game).toString();
    }

    public static Game toObject(SCRATCHJsonNode jsonNode) {
        if (jsonNode == null) {
            return null;
        }

        GameImpl game = new GameImpl();
        // The stored key string is resolved among Game.Type values by SCRATCHKeyTypeMapper, the
        // same lookup CrosswordMapper uses for its gameType key.
        game.setGameType(SCRATCHKeyTypeMapper.fromKey(jsonNode.getString("gameType"), Game.Type.values(), null));
        game.applyDefaults();

        return game;
    }

    public static List<Game> toList(SCRATCHJsonArray jsonArray) {
        if (jsonArray == null) {
            return null;
        }

        List<Game> list = new ArrayList<>();
        for (int i = 0; i < jsonArray.size(); i++) {
            list.add(GameMapper.toObject(jsonArray.getNode(i)));
        }

        // Wrapped unmodifiable, so callers get a read-only list in array order; a null array
        // returns null.
        return Collections.unmodifiableList(list);
    }

    public static SCRATCHJsonNode fromObject(Game object) {
        return GameMapper.fromObject(object, SCRATCHConfiguration.jsonFactory().newMutableJsonNode());
    }

    public static SCRATCHJsonNode fromObject(Game object, SCRATCHMutableJsonNode jsonNode) {
        // Runs before the null check on object, so a null target node is rejected even for a null
        // game.
        Validate.notNull(jsonNode);

        if (object == null) {
            return null;
        }

        // Type.CROSSWORD is written as "gameType":"CROSSWORD"; a null type writes null.
        jsonNode.setString("gameType", object.gameType() != null ? object.gameType().getKey() : null);

        return jsonNode;
    }

    public static SCRATCHJsonArray fromList(List<Game> list) {
        if (list == null) {
            return null;
        }

        SCRATCHMutableJsonArray jsonArray =  SCRATCHConfiguration.jsonFactory().newMutableJsonArray();
        for (Game e : list) {
            jsonArray.addNode(GameMapper.fromObject(e));
        }

        return jsonArray;
    }

    /**
     * Handles a JSON array at the root, one Game per element.
     */
    public static class ListMapper extends SCRATCHHttpJsonBidirectionalMapperImpl<List<Game>> {
        @Override
        public List<Game> mapObject(SCRATCHJsonRootNode jsonRootNode) {
            return GameMapper.toList(jsonRootNode.getArray());
        }

        @Override
        public String objectToString(List<Game> games) {
            return GameMapper.fromList(games).toString();
        }
    }
}
