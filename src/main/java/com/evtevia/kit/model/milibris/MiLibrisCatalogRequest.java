package com.evtevia.kit.model.milibris;

import javax.annotation.Nullable;

/**
 * What to ask the miLibris catalog for: the issues of one business (publication), at most limit of
 * them.
 */
public interface MiLibrisCatalogRequest {

    String businessMid();

    /**
     * Null for the service's default.
     */
    @Nullable
    Integer limit();
}
