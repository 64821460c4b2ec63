/*
 * Declares the onboarding pages as a list annotated as never null.
 */
package com.evtevia.editions.model;

import java.util.List;

import javax.annotation.Nonnull;

public interface OnBoardingConfig {
    @Nonnull
    List<OnBoardingPage> pages();
}
