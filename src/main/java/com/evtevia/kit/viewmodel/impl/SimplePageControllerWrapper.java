/*
 * Wraps an existing RootComponent so it can act as a page controller. The constructor sets status
 * bar color, top bar title, status bar style and presentation style in one transaction. The
 * component field, navigation listener and load() are delegated to the wrapped component.
 * observeOne forwards only the wrapped component's own field, and all other keys are served by the
 * controller's fields. cancel() stops both the controller and the wrapped component.
 */
package com.evtevia.kit.viewmodel.impl;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.viewmodel.FieldInterface;
import com.dralanor.scratch.viewmodel.PropertyField;
import com.dralanor.scratch.viewmodel.layout.component.Component;
import com.dralanor.scratch.viewmodel.layout.component.ComponentRGBColor;
import com.evtevia.kit.layout.navigation.NavigationListener;
import com.evtevia.kit.layout.navigation.RootComponent;
import com.evtevia.kit.viewmodel.PageControllerViewModel;
import com.evtevia.kit.viewmodel.PageControllerViewModelImpl;
import com.evtevia.kit.viewmodel.PagePresentationStyle;

public class SimplePageControllerWrapper extends PageControllerViewModelImpl implements RootComponent
{
    private RootComponent rootComponent;

    public SimplePageControllerWrapper(RootComponent component,
                                       ComponentRGBColor backgroundColor,
                                       PageControllerViewModel.StatusBarStyle statusBarStyle,
                                       String title,
                                       PagePresentationStyle presentationStyle)
    {
        this.rootComponent = component;

        startTransaction().statusBarColor(backgroundColor)
                .topBarTitle(title)
                .statusBarStyle(statusBarStyle)
                .presentationStyle(presentationStyle)
                .apply();
    }

    @Override
    public PropertyField<Component> componentField() {
        return this.rootComponent.componentField();
    }

    @Override
    public void setNavigationListener(NavigationListener navigationListener) {
        this.rootComponent.setNavigationListener(navigationListener);
    }

    @Override
    public <T> SCRATCHObservable<T> observeOne(FieldInterface<T> key) {
        // Compares by identity, so only the exact field object the wrapped component returns is
        // observed through it.
        if(key == this.rootComponent.componentField()) {
            return this.rootComponent.observeOne(key);
        } else {
            return super.observeOne(key);
        }
    }

    @Override
    public void load() {
        this.rootComponent.load();
    }

    @Override
    public void cancel() {
        // The controller's own cancellation runs before the wrapped component's.
        super.cancel();
        this.rootComponent.cancel();
    }
}
