/*
 * Builds the multi-day forecast view model: each weather entry becomes a day view model titled
 * with its weekday in the app's current language, and the section colour and day list are set
 * together in one update.
 */
package com.evtevia.kit.viewmodel.weather;

import com.dralanor.scratch.viewmodel.PropertyField;
import com.dralanor.scratch.viewmodel.layout.component.ComponentRGBColor;
import com.evtevia.kit.model.KITSectionExcerpt;
import com.evtevia.kit.model.weather.KITWeatherDetails;
import com.evtevia.kit.service.StringService;
import com.evtevia.kit.viewmodel.impl.SimpleBaseViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The forecast of the next days ("weather_weekday_details"), one entry per day titled with the
 * day name.
 */
public class WeatherWeekdayDetailsViewModelImpl extends SimpleBaseViewModel {
    public static final PropertyField<ComponentRGBColor> headerColor = field("headerColor", ComponentRGBColor.class);
    public static final PropertyField<List<WeatherDayDetailsViewModel>> days = field("days", List.class);

    /**
     * A null list gives an empty days list; section and stringService must not be null, since both
     * are dereferenced.
     */
    public WeatherWeekdayDetailsViewModelImpl(List<KITWeatherDetails> weatherDetails, KITSectionExcerpt section, StringService stringService) {
        List<WeatherDayDetailsViewModel> dayViewModels = new ArrayList<>();
        if (weatherDetails != null) {
            for (KITWeatherDetails details : weatherDetails) {
                // The locale is looked up again for each day, so "fr" gives French day names and
                // any other language English ones.
                String day = WeatherUtils.getDay(details.date(), WeatherUtils.locale(stringService.source().getCurrentLocale()));
                dayViewModels.add(new WeatherDayDetailsViewModelImpl(details, day));
            }
        }
        // Both fields are queued on one update and applied together.
        updateFields()
                .put(headerColor, new ComponentRGBColor(section.color()))
                .put(days, dayViewModels)
                .apply();
    }
}
