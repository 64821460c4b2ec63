/*
 * Values of a visual's contentType, written to JSON by constant name.
 */
package com.evtevia.kit.model;

public enum VideoType {
    jw
    , limelight
    , vimeo
    , youtube
}
