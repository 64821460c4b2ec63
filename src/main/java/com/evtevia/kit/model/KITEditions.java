/*
 * Read-only view of edition excerpts; KITEditionsImpl supplies the storage.
 */
package com.evtevia.kit.model;

import java.util.List;

/**
 * @see KITEditionsImpl#newCopy()
 */
public abstract class KITEditions {

    public abstract List<KITEditionExcerpt> editions();

}
