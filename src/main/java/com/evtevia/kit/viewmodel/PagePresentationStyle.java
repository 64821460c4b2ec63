package com.evtevia.kit.viewmodel;

/**
 * How a presented screen is shown: over the whole screen, or as a sheet over the current one.
 */
public enum PagePresentationStyle {
    FULLSCREEN,
    FORM_SHEET
}
