// Stand-in for the maker's localisation library (com.dralanor.circumflex), which is not served anywhere.
package com.dralanor.circumflex;

/**
 * A key of a localised string. An enum of keys implements it as it is: the key is the constant's
 * name.
 */
public interface LocalizedStringKey {

    String name();
}
