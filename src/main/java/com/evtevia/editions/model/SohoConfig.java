/*
 * Read-only, serializable view of a config made of a list of categories.
 */
package com.evtevia.editions.model;

import java.io.Serializable;
import java.util.List;

public interface SohoConfig extends Serializable {

    List<SohoCategory> categories();

}
