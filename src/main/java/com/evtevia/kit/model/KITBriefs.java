/*
 * Declares a serializable holder that exposes a list of briefs.
 */
package com.evtevia.kit.model;

import java.io.Serializable;
import java.util.List;

public interface KITBriefs extends Serializable {
    List<KITBrief> briefs();
}
