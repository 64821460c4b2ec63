package com.evtevia.kit.analytics;

/**
 * The screens whose display is tracked.
 */
public enum KITAnalyticScreen {
    READER
}
