/*
 * Three fixed calendar kinds held as plain enum constants, with no behaviour.
 */
package com.evtevia.kit.model;

public enum CalendarType {
    ACTIVITIES, MOVIES, MENU
}
