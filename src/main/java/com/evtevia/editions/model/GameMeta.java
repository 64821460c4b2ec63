/*
 * Declares the single gameType property of GameImpl for the SCRATCH model framework, with its
 * name, accessor and setter as strings and its enum type. It passes that property as the only
 * entry of propertyFields to SCRATCHBaseModelMeta.
 */
package com.evtevia.editions.model;

import com.dralanor.scratch.model.SCRATCHModelProperty;
import com.dralanor.scratch.model.impl.SCRATCHBaseModelMeta;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class GameMeta extends SCRATCHBaseModelMeta<GameImpl> {
    public final static SCRATCHModelProperty<Game.Type> gameType = new SCRATCHModelProperty<>("gameType", "gameType", "setGameType", Game.Type.class);

    public static final List<? extends SCRATCHModelProperty> propertyFields = Collections.unmodifiableList(Arrays.asList(gameType));

    public GameMeta(GameImpl object, boolean isNonNullsValidated, boolean freezeObject) {
        super(object, isNonNullsValidated, freezeObject, propertyFields);
    }
}
