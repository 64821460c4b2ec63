package com.evtevia.kit.model;

/**
 * A model downloaded with an ETag; null when the response had none.
 */
public interface KITEtag {
    String etag();
}
