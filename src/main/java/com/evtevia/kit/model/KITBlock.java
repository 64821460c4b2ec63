/*
 * Abstract serializable block exposing an id, a ContentType, page and section excerpt lists, and a
 * template name.
 */
package com.evtevia.kit.model;

import java.io.Serializable;
import java.util.List;

public abstract class KITBlock implements Serializable {
    public abstract String id();
    public abstract ContentType type();
    public abstract List<KITPageExcerpt> contents();
    public abstract List<KITSectionExcerpt> sections();

    public abstract String templateName();
}
