/*
 * Field metadata for WeatherPeriodDetailsViewModelBase: six property fields are declared,
 * collected in declaration order into one read-only list, and that list goes to the base meta
 * class with each model instance and its observing and cached flags.
 */
package com.evtevia.kit.viewmodel.weather;

import com.dralanor.scratch.model.impl.SCRATCHBaseModelMeta;
import com.dralanor.scratch.viewmodel.PropertyField;
import com.dralanor.scratch.viewmodel.layout.component.ComponentRGBColor;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Field metadata for WeatherPeriodDetailsViewModelBase: each field's name, getter and setter names, and value type.
 */
public class WeatherPeriodDetailsViewModelMeta extends SCRATCHBaseModelMeta<WeatherPeriodDetailsViewModelBase> {
    /**
     * Names are passed as plain strings, so the compiler does not check them against the model:
     * renaming a getter or setter of the base class means editing these strings too.
     */
    public static final PropertyField<String> title = new PropertyField<>("title", "getTitle", "setTitle", String.class);
    public static final PropertyField<ComponentRGBColor> headerColor = new PropertyField<>("headerColor", "getHeaderColor", "setHeaderColor", ComponentRGBColor.class);
    /**
     * The four day fields share one type and differ only in name and accessors, so day1 through
     * day4 are told apart by these strings alone.
     */
    public static final PropertyField<WeatherDayDetailsViewModel> day1 = new PropertyField<>("day1", "getDay1", "setDay1", WeatherDayDetailsViewModel.class);
    public static final PropertyField<WeatherDayDetailsViewModel> day2 = new PropertyField<>("day2", "getDay2", "setDay2", WeatherDayDetailsViewModel.class);
    public static final PropertyField<WeatherDayDetailsViewModel> day3 = new PropertyField<>("day3", "getDay3", "setDay3", WeatherDayDetailsViewModel.class);
    public static final PropertyField<WeatherDayDetailsViewModel> day4 = new PropertyField<>("day4", "getDay4", "setDay4", WeatherDayDetailsViewModel.class);

    /**
     * The list is unmodifiable and holds the fields in the order declared above; every meta
     * instance receives this same list.
     */
    public static final List<? extends PropertyField> propertyFields = Collections.unmodifiableList(Arrays.asList(title, headerColor, day1, day2, day3, day4));

    public WeatherPeriodDetailsViewModelMeta(WeatherPeriodDetailsViewModelBase model, boolean observing, boolean cached) {
        super(model, observing, cached, propertyFields);
    }
}
