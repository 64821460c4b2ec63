package com.evtevia.kit.service;

import com.dralanor.scratch.core.SCRATCHDateUtils;
import com.evtevia.kit.LocalizedString;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.annotation.Nullable;

/**
 * Formats the dates shown to the reader in the current language. The patterns
 * (SimpleDateFormat syntax) are localised strings.
 */
public class DateUtil {

    public enum Format {
        ARTICLE_PUBLICATION_DATE(LocalizedString.DATE_FORMAT_ARTICLE_PUBLICATION),
        ARTICLE_MODIFICATION_DATE(LocalizedString.DATE_FORMAT_ARTICLE_MODIFICATION),
        LATEST_NEWS_DATE(LocalizedString.DATE_FORMAT_LATEST_NEWS);

        private final LocalizedString pattern;

        Format(LocalizedString pattern) {
            this.pattern = pattern;
        }
    }

    private final StringService stringService;

    public DateUtil(StringService stringService) {
        this.stringService = stringService;
    }

    /**
     * Null gives an empty string.
     */
    public String formatDate(@Nullable Date date, Format format) {
        return format(date, format.pattern);
    }

    public String formatHeadlinePublicationDate(@Nullable Date date) {
        return format(date, LocalizedString.DATE_FORMAT_HEADLINE_PUBLICATION);
    }

    /**
     * "start time - end time"; without compact, the start's day comes first. An end on another day
     * shows its day too; a null end shows the start only.
     */
    public String formatEventTimeslot(@Nullable Date start, @Nullable Date end, boolean compact) {
        if (start == null) {
            return "";
        }
        StringBuilder timeslot = new StringBuilder();
        if (!compact) {
            timeslot.append(format(start, LocalizedString.DATE_FORMAT_EVENT_DAY)).append(", ");
        }
        timeslot.append(format(start, LocalizedString.DATE_FORMAT_EVENT_TIME));
        if (end != null) {
            timeslot.append(" - ");
            if (!SCRATCHDateUtils.isSameDay(start, end)) {
                timeslot.append(format(end, LocalizedString.DATE_FORMAT_EVENT_DAY)).append(", ");
            }
            timeslot.append(format(end, LocalizedString.DATE_FORMAT_EVENT_TIME));
        }
        return timeslot.toString();
    }

    private String format(@Nullable Date date, LocalizedString pattern) {
        if (date == null) {
            return "";
        }
        return new SimpleDateFormat(stringService.source().get(pattern), locale()).format(date);
    }

    private Locale locale() {
        String language = stringService.source().getCurrentLocale();
        return "fr".equals(language) ? Locale.CANADA_FRENCH : new Locale(language);
    }
}
