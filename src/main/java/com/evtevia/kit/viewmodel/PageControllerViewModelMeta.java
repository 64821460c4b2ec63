/*
 * Declares the six property keys of a page controller and passes them to SCRATCHBaseModelMeta as
 * one fixed, ordered list for each PageControllerViewModelImpl.
 */
package com.evtevia.kit.viewmodel;

import com.dralanor.scratch.model.impl.SCRATCHBaseModelMeta;
import com.dralanor.scratch.viewmodel.PropertyField;
import com.dralanor.scratch.viewmodel.components.control.action.Action;
import com.dralanor.scratch.viewmodel.layout.component.ComponentRGBColor;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Field metadata for PageControllerViewModelImpl: each field's name, getter and setter names, and value type.
 */
public class PageControllerViewModelMeta extends SCRATCHBaseModelMeta<PageControllerViewModelImpl> {
    /**
     * The getter and setter strings match PageControllerViewModelImpl's method names, for example
     * "getStatusBarColor" and "setStatusBarColor"; renaming one side alone leaves them out of
     * step.
     */
    public static final PropertyField<ComponentRGBColor> statusBarColor = new PropertyField<>("statusBarColor", "getStatusBarColor", "setStatusBarColor", ComponentRGBColor.class);
    /**
     * Its value class is the enum nested in PageControllerViewModel, not a top-level type.
     */
    public static final PropertyField<PageControllerViewModel.StatusBarStyle> statusBarStyle = new PropertyField<>("statusBarStyle", "getStatusBarStyle", "setStatusBarStyle", PageControllerViewModel.StatusBarStyle.class);
    public static final PropertyField<String> topBarTitle = new PropertyField<>("topBarTitle", "getTopBarTitle", "setTopBarTitle", String.class);
    public static final PropertyField<PagePresentationStyle> presentationStyle = new PropertyField<>("presentationStyle", "getPresentationStyle", "setPresentationStyle", PagePresentationStyle.class);
    /**
     * This key and willDisappearAction share the Action value type and differ only in name and
     * accessor strings.
     */
    public static final PropertyField<Action> didAppearAction = new PropertyField<>("didAppearAction", "getDidAppearAction", "setDidAppearAction", Action.class);
    public static final PropertyField<Action> willDisappearAction = new PropertyField<>("willDisappearAction", "getWillDisappearAction", "setWillDisappearAction", Action.class);

    /**
     * Must stay below the six fields, because static initializers run in text order and a list
     * declared earlier would collect nulls; a key left out of it is not passed to the base meta.
     */
    public static final List<? extends PropertyField> propertyFields = Collections.unmodifiableList(Arrays.asList(statusBarColor, statusBarStyle, topBarTitle, presentationStyle, didAppearAction, willDisappearAction));

    public PageControllerViewModelMeta(PageControllerViewModelImpl model, boolean observing, boolean cached) {
        super(model, observing, cached, propertyFields);
    }
}
