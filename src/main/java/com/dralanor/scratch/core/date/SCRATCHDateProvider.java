package com.dralanor.scratch.core.date;

import java.util.Date;

/**
 * Source of the current time (replaceable in tests), e.g. {@code Date::new}.
 */
public interface SCRATCHDateProvider {
    Date now();
}
