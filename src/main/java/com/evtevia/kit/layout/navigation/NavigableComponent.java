package com.evtevia.kit.layout.navigation;

import com.evtevia.kit.viewmodel.NavigationViewModel;

/**
 * A page that navigates inside its container (e.g. a section front opening one of its pages)
 * rather than presenting new screens.
 */
public interface NavigableComponent {
    void setNavigation(NavigationViewModel navigation);
}
