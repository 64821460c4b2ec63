package com.evtevia.kit.viewmodel.editionnavigation;

/**
 * What a page asks of the edition navigator that shows it.
 */
public interface EditionNavigationOptions {
    /**
     * True when the page handles its own scrolling (the navigator then leaves it alone).
     */
    Boolean shouldIgnoreScrolling();
}
