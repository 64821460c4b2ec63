package com.dralanor.scratch.viewmodel.layout;

/**
 * Reads the layout data files (templates, fonts, styles) shipped with the application.
 */
public interface LayoutResourceProvider {
    /**
     * The text of the file at the given resource path (e.g. "/templates/templateConfigs.json").
     */
    String stringFromResourceFile(String path);
}
