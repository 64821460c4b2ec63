package com.evtevia.editions.navigation.impl;

import com.evtevia.kit.layout.navigation.NavigationDelegate;

/**
 * The navigation of the onboarding's login options page, shared by all its actions; its listener
 * is the onboarding section's, so dismissView() closes the onboarding.
 */
public class OnBoardingNavigationDelegate extends NavigationDelegate {
}
