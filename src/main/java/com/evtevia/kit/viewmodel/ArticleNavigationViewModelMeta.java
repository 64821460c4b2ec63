/*
 * Declares the five static field keys that ArticleNavigationViewModelBase's getters, setters and
 * transaction builder pass to its SimpleViewModel, and hands the same keys, as one fixed list, to
 * SCRATCHBaseModelMeta for every model instance.
 */
package com.evtevia.kit.viewmodel;

import com.dralanor.scratch.model.impl.SCRATCHBaseModelMeta;
import com.dralanor.scratch.viewmodel.PropertyField;
import com.dralanor.scratch.viewmodel.components.control.action.Action;
import com.dralanor.scratch.viewmodel.layout.component.ButtonComponent;
import com.dralanor.scratch.viewmodel.layout.component.Component;
import com.dralanor.scratch.viewmodel.layout.component.swipeablepage.SwipeablePageComponent;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Field metadata for ArticleNavigationViewModelBase: each field's name, getter and setter names, and value type.
 */
public class ArticleNavigationViewModelMeta extends SCRATCHBaseModelMeta<ArticleNavigationViewModelBase> {
    public static final PropertyField<PagePresentationStyle> presentationStyle = new PropertyField<>("presentationStyle", "getPresentationStyle", "setPresentationStyle", PagePresentationStyle.class);
    public static final PropertyField<SwipeablePageComponent> swipeablePageComponent = new PropertyField<>("swipeablePageComponent", "getSwipeablePageComponent", "setSwipeablePageComponent", SwipeablePageComponent.class);
    public static final PropertyField<Action> closeAction = new PropertyField<>("closeAction", "getCloseAction", "setCloseAction", Action.class);
    /**
     * A class literal cannot carry List's element type, so this key's runtime type is the raw
     * List; ButtonComponent is kept only in the generic declaration.
     */
    public static final PropertyField<List<ButtonComponent>> navigationButtons = new PropertyField<>("navigationButtons", "getNavigationButtons", "setNavigationButtons", List.class);
    public static final PropertyField<Component> rootComponent = new PropertyField<>("rootComponent", "getRootComponent", "setRootComponent", Component.class);

    /**
     * Read-only and in declaration order; a new field must be declared above and also listed here
     * for the base meta to receive it.
     */
    public static final List<? extends PropertyField> propertyFields = Collections.unmodifiableList(Arrays.asList(presentationStyle, swipeablePageComponent, closeAction, navigationButtons, rootComponent));

    /**
     * Every instance shares the one static list; ArticleNavigationViewModelBase builds its meta
     * with observing true and cached false.
     */
    public ArticleNavigationViewModelMeta(ArticleNavigationViewModelBase model, boolean observing, boolean cached) {
        super(model, observing, cached, propertyFields);
    }
}
