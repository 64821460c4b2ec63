/*
 * Declares the eleven field descriptors that StripsHomeViewModelBase uses as keys for its stored
 * values, and the fixed list of them that its meta object is built with. Each descriptor pairs a
 * property name with the names of its getter and setter on the base class and with the value type.
 */
package com.evtevia.kit.viewmodel.home.strips;

import com.dralanor.scratch.model.impl.SCRATCHBaseModelMeta;
import com.dralanor.scratch.viewmodel.PropertyField;
import com.dralanor.scratch.viewmodel.components.control.action.Action;
import com.dralanor.scratch.viewmodel.layout.component.Component;
import com.dralanor.scratch.viewmodel.layout.component.ScrollViewComponent;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public class StripsHomeViewModelMeta extends SCRATCHBaseModelMeta<StripsHomeViewModelBase> {
    /**
     * Arguments are property name, getter name, setter name and value class; the getter here is
     * "getRootComponent" while most others, such as viewId, share the property name, matching the
     * base class methods.
     */
    public final static PropertyField<Component> rootComponent = new PropertyField<>("rootComponent", "getRootComponent", "setRootComponent", Component.class);
    public final static PropertyField<Integer> viewId = new PropertyField<>("viewId", "viewId", "setViewId", Integer.class);
    public final static PropertyField<Component> noContentComponent = new PropertyField<>("noContentComponent", "noContentComponent", "setNoContentComponent", Component.class);
    public final static PropertyField<ScrollViewComponent> scrollView = new PropertyField<>("scrollView", "scrollView", "setScrollView", ScrollViewComponent.class);
    public final static PropertyField<Action> debugButtonAction = new PropertyField<>("debugButtonAction", "debugButtonAction", "setDebugButtonAction", Action.class);
    /**
     * Boxed Boolean, since the descriptor's type parameter cannot be the primitive boolean.
     */
    public final static PropertyField<Boolean> isDebugButtonHidden = new PropertyField<>("isDebugButtonHidden", "isDebugButtonHidden", "setIsDebugButtonHidden", Boolean.class);
    public final static PropertyField<Action> settingsButtonAction = new PropertyField<>("settingsButtonAction", "settingsButtonAction", "setSettingsButtonAction", Action.class);
    public final static PropertyField<Component> menu = new PropertyField<>("menu", "menu", "setMenu", Component.class);
    public final static PropertyField<Component> rowsContainer = new PropertyField<>("rowsContainer", "rowsContainer", "setRowsContainer", Component.class);
    public final static PropertyField<StripsHomeCurrentWeatherDetailsViewModel> weatherButton = new PropertyField<>("weatherButton", "getWeatherButton", "setWeatherButton", StripsHomeCurrentWeatherDetailsViewModel.class);
    /**
     * Callable.class is the raw class, so the Boolean type argument is not carried at runtime.
     */
    public final static PropertyField<Callable<Boolean>> onPressBack = new PropertyField<>("onPressBack", "onPressBack", "setOnPressBack", Callable.class);
    /**
     * Unmodifiable, in declaration order, and the only list given to the superclass; a new
     * descriptor has to be added here as well as declared above.
     */
    public static final List<? extends PropertyField> propertyFields = Collections.unmodifiableList(Arrays.asList(
        rootComponent,
        viewId,
        noContentComponent,
        scrollView,
        debugButtonAction,
        isDebugButtonHidden,
        settingsButtonAction,
        menu,
        rowsContainer,
        weatherButton,
        onPressBack
    ));

    /**
     * Hands the model, both flags and the shared field list to SCRATCHBaseModelMeta.
     */
    public StripsHomeViewModelMeta(StripsHomeViewModelBase model, boolean updateLastModified, boolean partial) {
        super(model, updateLastModified, partial, propertyFields);
    }
}
