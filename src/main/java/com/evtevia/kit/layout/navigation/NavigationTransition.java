package com.evtevia.kit.layout.navigation;

/**
 * How a presented screen comes in: the named transition, from the view with the given id (0 for
 * none). A shared-element transition moves that view itself into the new screen.
 */
public class NavigationTransition {
    private final int viewId;
    private final String name;
    private final boolean sharedElement;

    public NavigationTransition(int viewId, String name) {
        this(viewId, name, false);
    }

    public NavigationTransition(int viewId, String name, boolean sharedElement) {
        this.viewId = viewId;
        this.name = name;
        this.sharedElement = sharedElement;
    }

    public int getViewId() {
        return viewId;
    }

    public String getName() {
        return name;
    }

    public boolean isSharedElement() {
        return sharedElement;
    }
}
