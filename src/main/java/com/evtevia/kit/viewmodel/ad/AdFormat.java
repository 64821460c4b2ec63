/*
 * Maps each ad format to the lowercase string used as an ad template name, and maps such a string
 * back to its format.
 */
package com.evtevia.kit.viewmodel.ad;

public enum AdFormat {
    FULL_PAGE("fullpage"),
    HALF_PAGE("halfpage"),
    QUARTER_PAGE_VERTICAL("quarterpagevertical"),
    QUARTER_PAGE_HORIZONTAL("quarterpagehorizontal"),
    HOME_ROW_HORIZONTAL("homerowhorizontal");

    private final String value;

    AdFormat(String value) {
        this.value = value;
    }

    public String toValue() {
        return value;
    }

    /**
     * Matching is exact and case-sensitive; a null or unknown value gives null rather than an
     * exception, so callers must check.
     */
    public static AdFormat fromValue(String value) {
        if (value != null) {
            for (AdFormat e : AdFormat.values()) {
                if (e.value.equals(value)) {
                    return e;
                }
            }
        }

        return null;
    }
}
