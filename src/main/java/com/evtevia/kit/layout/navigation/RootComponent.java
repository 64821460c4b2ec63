package com.evtevia.kit.layout.navigation;

import com.dralanor.scratch.viewmodel.PropertyField;
import com.dralanor.scratch.viewmodel.ViewModel;
import com.dralanor.scratch.viewmodel.layout.component.Component;

/**
 * A screen: load() builds its component tree into componentField(), which the navigator observes
 * and shows. The screen asks the listener to navigate.
 */
public interface RootComponent extends ViewModel {
    PropertyField<Component> componentField();

    void load();

    void setNavigationListener(NavigationListener navigationListener);
}
