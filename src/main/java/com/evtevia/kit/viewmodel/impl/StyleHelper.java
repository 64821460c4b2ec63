package com.evtevia.kit.viewmodel.impl;

/**
 * Names of the template styles that have variants, e.g. "imageHeight" + "NoVisual".
 */
final class StyleHelper {
    private StyleHelper() {
    }

    static String buildStyle(String baseName, String suffix) {
        return suffix == null ? baseName : baseName + suffix;
    }
}
