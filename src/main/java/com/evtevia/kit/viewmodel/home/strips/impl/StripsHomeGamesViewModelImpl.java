/*
 * Holds the games button's template name and the action it is given. Both are fixed at
 * construction, and nothing here updates them later.
 */
package com.evtevia.kit.viewmodel.home.strips.impl;

import com.dralanor.scratch.viewmodel.PropertyField;
import com.dralanor.scratch.viewmodel.components.control.action.Action;
import com.evtevia.kit.layout.KITLayoutFactory;
import com.evtevia.kit.viewmodel.home.strips.StripsHomeGamesViewModel;
import com.evtevia.kit.viewmodel.impl.SimpleBaseViewModel;

/**
 * The games button ("strips_home_games_button").
 */
public class StripsHomeGamesViewModelImpl extends SimpleBaseViewModel implements StripsHomeGamesViewModel {
    public static final PropertyField<String> templateName = field("templateName", String.class);
    public static final PropertyField<Action> tapAction = field("tapAction", Action.class);

    /**
     * The given action is stored as is under tapAction.
     */
    public StripsHomeGamesViewModelImpl(KITLayoutFactory layoutFactory, Action action) {
        updateFields()
                .put(templateName, "strips_home_games_button")
                .put(tapAction, action)
                .apply();
    }
}
