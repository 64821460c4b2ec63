/*
 * Base class for small screens. Subclasses publish their fields in the constructor, and load()
 * then builds the component tree from the named template with this view model as its data, storing
 * it in the rootComponent field. Navigation requests go through a per-instance delegate whose
 * listener is set later by setNavigationListener.
 */
package com.evtevia.kit.viewmodel.impl;

import com.dralanor.scratch.viewmodel.PropertyField;
import com.dralanor.scratch.viewmodel.layout.component.Component;
import com.evtevia.kit.layout.KITLayoutFactory;
import com.evtevia.kit.layout.navigation.NavigationDelegate;
import com.evtevia.kit.layout.navigation.NavigationListener;
import com.evtevia.kit.layout.navigation.RootComponent;

/**
 * A small screen: its component tree is one template laid out over this view model by load().
 */
public abstract class SimpleRootViewModel extends SimpleBaseViewModel implements RootComponent {
    public static final PropertyField<Component> rootComponent = field("rootComponent", Component.class);

    /**
     * Created with no listener. Subclasses hand it to CloseAction and to child view models in
     * their constructors, before any listener has been set.
     */
    protected final NavigationDelegate navigationDelegate = new NavigationDelegate();
    protected final KITLayoutFactory layoutFactory;
    private final String templateName;

    protected SimpleRootViewModel(KITLayoutFactory layoutFactory, String templateName) {
        this.layoutFactory = layoutFactory;
        this.templateName = templateName;
    }

    @Override
    public PropertyField<Component> componentField() {
        return rootComponent;
    }

    @Override
    public void setNavigationListener(NavigationListener navigationListener) {
        navigationDelegate.setNavigationListener(navigationListener);
    }

    /**
     * Each call builds a new tree and replaces the stored one. Fields put after a call are read by
     * bindings, not by a new layout.
     */
    @Override
    public void load() {
        updateField(rootComponent, layoutFactory.createRootComponent(templateName, this));
    }

    /**
     * Returns null until load() has run.
     */
    public Component getRootComponent() {
        return getField(rootComponent);
    }
}
