/*
 * Abstract serializable model exposing a single list of page excerpts.
 */
package com.evtevia.kit.model;

import java.io.Serializable;
import java.util.List;

public abstract class KITBreakingNews implements Serializable {
    public abstract List<KITPageExcerpt> contents();
}
