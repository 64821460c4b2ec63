/*
 * Edition model adding an optional PDF and section excerpts; isPdf reports whether pdf() is
 * non-null.
 */
package com.evtevia.kit.model;

import java.io.Serializable;
import java.util.List;

public abstract class KITEdition extends KITEditionExcerpt implements KITEtag, Serializable {

    public boolean isPdf() {
        return pdf() != null;
    }

    public abstract KITPdf pdf();

    public abstract List<KITSectionExcerpt> sections();

}
