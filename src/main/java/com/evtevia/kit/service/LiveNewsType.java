package com.evtevia.kit.service;

/**
 * The live news lists of a publication.
 */
public enum LiveNewsType {
    BREAKING_NEWS,
    MOST_POPULAR
}
