/*
 * Serializable read-only contract for a title paired with a list of SohoItem values.
 */
package com.evtevia.editions.model;

import java.io.Serializable;
import java.util.List;

public interface SohoCategory extends Serializable {

    List<SohoItem> items();

    String title();

}
