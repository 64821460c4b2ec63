package com.evtevia.temp.utils;

import javax.annotation.Nullable;

public final class StringUtil {

    private StringUtil() {
    }

    /**
     * Removes HTML tags, e.g. "<b>Hi</b> there" gives "Hi there". Null gives null.
     */
    @Nullable
    public static String stripTags(@Nullable String html) {
        return html == null ? null : html.replaceAll("<[^>]*>", "");
    }
}
