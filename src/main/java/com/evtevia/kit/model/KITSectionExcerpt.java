/*
 * Abstract read-only shape of a section as seen inside a page, with one computed helper.
 */
package com.evtevia.kit.model;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * This class represents a Section as part of a Page.
 */
public abstract class KITSectionExcerpt implements Serializable {

    public abstract String key();

    public abstract String url();

    public abstract String color();

    public abstract String organizationName();

    public abstract String templateName();

    public abstract Map<String, String> name();

    public abstract Map<String, String> slug();

    public abstract int position();

    public abstract String id();

    public abstract List<KITSectionExcerpt> sections();

    public abstract List<KITPageExcerpt> contents();

    public abstract List<KITBlock> blocks();

    /**
     * This is a case-sensitive substring test. A templateName of "home-sponsored" gives true and
     * "Sponsored" gives false. A null name gives false without calling contains.
     */
    public boolean isSponsored() {
        return (templateName() != null ? templateName().contains("sponsored") : false);
    }
}
