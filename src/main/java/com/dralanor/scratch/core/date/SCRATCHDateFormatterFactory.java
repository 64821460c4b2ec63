package com.dralanor.scratch.core.date;

import java.text.DateFormat;
import java.util.Locale;

/**
 * Creates date formatters for a pattern (SimpleDateFormat syntax) in a locale, e.g.
 * {@code SimpleDateFormat::new}.
 */
public interface SCRATCHDateFormatterFactory {
    DateFormat createDateFormatter(String pattern, Locale locale);
}
