package com.evtevia.kit.model;

/**
 * Kind of an edition, read and written by constant name ("editionType").
 */
public enum EditionType {
    REGULAR,
    SPECIAL
}
