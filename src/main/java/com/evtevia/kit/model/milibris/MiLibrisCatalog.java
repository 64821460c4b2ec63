package com.evtevia.kit.model.milibris;

import java.io.Serializable;
import java.util.List;

/**
 * The replica issues available for the publication, newest first.
 */
public interface MiLibrisCatalog extends Serializable {
    List<MiLibrisIssue> issues();
}
