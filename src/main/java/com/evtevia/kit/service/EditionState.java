/*
 * The download stages of an edition, from not downloaded to ready to open.
 */
package com.evtevia.kit.service;

public enum EditionState {
    NOT_DOWNLOADED,
    DOWNLOADING,
    READY_TO_OPEN
}
