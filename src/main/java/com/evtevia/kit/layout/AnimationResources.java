package com.evtevia.kit.layout;

/**
 * Names of the animation files an AnimationComponent plays.
 */
public final class AnimationResources {
    public static final String HOME_EDITION_LOADING = "home_edition_loading";

    private AnimationResources() {
    }
}
