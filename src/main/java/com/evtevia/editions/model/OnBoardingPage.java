/*
 * Read-only contract for a page made of four nullable strings, implemented by OnBoardingPageImpl.
 */
package com.evtevia.editions.model;

import javax.annotation.Nullable;

public interface OnBoardingPage {

    @Nullable
    String header();

    @Nullable
    String body();

    @Nullable
    String footer();

    @Nullable
    String imageUrl();

}
