package com.evtevia.kit.model.strips;

import java.io.Serializable;
import java.util.List;

/**
 * The rows of the strips home, top to bottom.
 */
public interface StripsHomeConfig extends Serializable {
    List<StripsHomeConfigRow> rows();
}
