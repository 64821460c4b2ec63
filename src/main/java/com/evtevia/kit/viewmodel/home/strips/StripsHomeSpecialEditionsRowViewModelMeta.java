/*
 * Describes the eight bindable properties of a strips home row so that the base model machinery
 * can read, write and observe them by name. Each PropertyField pairs a property name with its
 * getter name, setter name and value type. The shared list then hands all of them to the base meta
 * constructor.
 */
package com.evtevia.kit.viewmodel.home.strips;

import com.dralanor.scratch.model.impl.SCRATCHBaseModelMeta;
import com.dralanor.scratch.viewmodel.PropertyField;
import com.dralanor.scratch.viewmodel.components.control.action.Action;
import com.evtevia.kit.viewmodel.EditionViewModel;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Field metadata for StripsHomeSpecialEditionsRowViewModelBase: each field's name, getter and setter names, and value type.
 */
public class StripsHomeSpecialEditionsRowViewModelMeta extends SCRATCHBaseModelMeta<StripsHomeSpecialEditionsRowViewModelBase> {
    public static final PropertyField<Integer> viewId = new PropertyField<>("viewId", "getViewId", "setViewId", Integer.class);
    public static final PropertyField<String> title = new PropertyField<>("title", "getTitle", "setTitle", String.class);
    public static final PropertyField<String> templateName = new PropertyField<>("templateName", "getTemplateName", "setTemplateName", String.class);
    /**
     * The type token is the raw List class, so at runtime only the list itself is typed, not its
     * EditionViewModel elements.
     */
    public static final PropertyField<List<EditionViewModel>> editions = new PropertyField<>("editions", "getEditions", "setEditions", List.class);
    public static final PropertyField<Boolean> shouldHideMoreButton = new PropertyField<>("shouldHideMoreButton", "getShouldHideMoreButton", "setShouldHideMoreButton", Boolean.class);
    public static final PropertyField<Action> moreAction = new PropertyField<>("moreAction", "getMoreAction", "setMoreAction", Action.class);
    public static final PropertyField<StripsHomeCurrentWeatherDetailsViewModel> weatherButton = new PropertyField<>("weatherButton", "getWeatherButton", "setWeatherButton", StripsHomeCurrentWeatherDetailsViewModel.class);
    public static final PropertyField<StripsHomeGamesViewModel> gamesButton = new PropertyField<>("gamesButton", "getGamesButton", "setGamesButton", StripsHomeGamesViewModel.class);

    /**
     * This list is read-only and fixed in this order. A new property must be declared above and
     * added here too, or the base meta will not know it.
     */
    public static final List<? extends PropertyField> propertyFields = Collections.unmodifiableList(Arrays.asList(viewId, title, templateName, editions, shouldHideMoreButton, moreAction, weatherButton, gamesButton));

    /**
     * The observing and cached flags pass through unchanged, together with the one field list that
     * every instance shares.
     */
    public StripsHomeSpecialEditionsRowViewModelMeta(StripsHomeSpecialEditionsRowViewModelBase model, boolean observing, boolean cached) {
        super(model, observing, cached, propertyFields);
    }
}
