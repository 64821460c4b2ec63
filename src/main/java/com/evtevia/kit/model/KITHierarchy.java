package com.evtevia.kit.model;

import java.io.Serializable;
import java.util.List;

/**
 * The section tree of a site: its top-level section excerpts.
 */
public abstract class KITHierarchy implements Serializable {

    public abstract List<KITSectionExcerpt> sections();

}
