/*
 * Builds the "upcoming periods" weather block. It sets a localized title, takes the header color
 * from the section and fills up to four day slots from the first four forecast entries. Each slot
 * gets a WeatherDayDetailsViewModelImpl whose title depends on the entry's period of day and its
 * date relative to the provider's current time. A morning, afternoon, evening or night entry on
 * today's date uses that period's "today" string, and so does a night entry under 24 hours ahead.
 * Other entries use the weekday name followed by the period suffix. All fields are written in a
 * single transaction that is applied at the end of the constructor.
 */
package com.evtevia.kit.viewmodel.weather;

import com.dralanor.circumflex.LocalizedStringKey;
import com.dralanor.scratch.core.SCRATCHCollectionUtils;
import com.dralanor.scratch.core.SCRATCHDateUtils;
import com.dralanor.scratch.core.date.SCRATCHDateProvider;
import com.dralanor.scratch.viewmodel.layout.component.ComponentRGBColor;
import com.evtevia.kit.LocalizedString;
import com.evtevia.kit.model.KITSectionExcerpt;
import com.evtevia.kit.model.weather.KITWeatherDetails;
import com.evtevia.kit.model.weather.KITWeatherPeriod;
import com.evtevia.kit.service.StringService;

import java.util.Date;
import java.util.List;
import java.util.Locale;

public class WeatherPeriodDetailsViewModelImpl extends WeatherPeriodDetailsViewModelBase {

    public WeatherPeriodDetailsViewModelImpl(final List<KITWeatherDetails> weatherDetails,
                                             final KITSectionExcerpt section,
                                             final StringService stringService,
                                             final SCRATCHDateProvider dateProvider) {
        super();
        WeatherPeriodDetailsViewModelBase.TransactionBuilder builder = startTransaction();
        builder.title(stringService.source().get(LocalizedString.WEATHER_PERIOD_TITLE));
        builder.headerColor(new ComponentRGBColor(section.color()));
        // Entries past index 3 are ignored. Example: a list of two entries sets day1 and day2
        // only, and day3 and day4 are left as the base sets them.
        if (SCRATCHCollectionUtils.isNotEmpty(weatherDetails)) {
            if (weatherDetails.size() > 0) {
                builder.day1(weatherDayDetailsViewModel(weatherDetails.get(0), stringService, dateProvider));
            }
            if (weatherDetails.size() > 1) {
                builder.day2(weatherDayDetailsViewModel(weatherDetails.get(1), stringService, dateProvider));
            }
            if (weatherDetails.size() > 2) {
                builder.day3(weatherDayDetailsViewModel(weatherDetails.get(2), stringService, dateProvider));
            }
            if (weatherDetails.size() > 3) {
                builder.day4(weatherDayDetailsViewModel(weatherDetails.get(3), stringService, dateProvider));
            }
        }
        builder.apply();
    }

    /**
     * The title is worked out first and passed in with the details.
     */
    private WeatherDayDetailsViewModel weatherDayDetailsViewModel(final KITWeatherDetails details,
                                                                  final StringService stringService,
                                                                  final SCRATCHDateProvider dateProvider) {
        String title = titleForDate(details.date(), stringService, dateProvider);
        return new WeatherDayDetailsViewModelImpl(details, title);
    }

    private String titleForDate(final Date date,
                                final StringService stringService,
                                final SCRATCHDateProvider dateProvider) {
        // Any period value other than the four listed gets the bare weekday name, with no "today"
        // string or suffix.
        switch (KITWeatherPeriod.from(date)) {
            case MORNING:
                return titleForDate(date, LocalizedString.WEATHER_PERIOD_TODAY_MORNING, LocalizedString.WEATHER_PERIOD_SUFFIX_MORNING, stringService, dateProvider);
            case AFTER_NOON:
                return titleForDate(date, LocalizedString.WEATHER_PERIOD_TODAY_AFTERNOON, LocalizedString.WEATHER_PERIOD_SUFFIX_AFTERNOON, stringService, dateProvider);
            case EVENING:
                return titleForDate(date, LocalizedString.WEATHER_PERIOD_TODAY_EVENING, LocalizedString.WEATHER_PERIOD_SUFFIX_EVENING, stringService, dateProvider);
            case NIGHT:
                return titleForDate(date, LocalizedString.WEATHER_PERIOD_TODAY_NIGHT, LocalizedString.WEATHER_PERIOD_SUFFIX_NIGHT, stringService, dateProvider);
            default:
                return getDay(date, stringService);
        }
    }

    private String titleForDate(final Date date,
                                final LocalizedStringKey today,
                                final LocalizedStringKey suffix,
                                final StringService stringService,
                                final SCRATCHDateProvider dateProvider) {
        // Example: now is Monday 22:00 and the entry is a night period at Tuesday 01:00. The days
        // differ, but the gap is 3 hours, under 24, so the "today night" string is used. A Tuesday
        // morning entry instead gets the weekday name, a space and the morning suffix.
        if (SCRATCHDateUtils.isSameDay(dateProvider.now(), date) || isNextNight(date, today, dateProvider)) {
            return stringService.source().get(today);
        } else {
            return getDay(date, stringService) +
                    " " +
                    stringService.source().get(suffix);
        }
    }

    private String getDay(final Date date, final StringService stringService) {
        // Only a current locale equal to "fr" picks Canadian French weekday names; every other
        // value falls back to English.
        final Locale locale = (stringService.source().getCurrentLocale().equals("fr")) ?
                Locale.CANADA_FRENCH : Locale.ENGLISH;
        return WeatherUtils.getDay(date, locale);
    }

    // A night period within the next 24 hours still counts as tonight, even past midnight.
    private boolean isNextNight(final Date date,
                                final LocalizedStringKey today,
                                final SCRATCHDateProvider dateProvider) {
        // The key is compared by reference with the night constant, so the 24-hour allowance
        // applies to night periods only. Morning, afternoon and evening entries still need the
        // same calendar day.
        return today == LocalizedString.WEATHER_PERIOD_TODAY_NIGHT &&
                SCRATCHDateUtils.hoursBetweenDates(dateProvider.now(), date) < 24;
    }
}
