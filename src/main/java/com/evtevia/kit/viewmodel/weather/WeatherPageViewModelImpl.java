/*
 * Weather page view model. load() fills the page fields in one transaction, creates the "weather"
 * root layout and then subscribes to the weather service. Each weather emission hides the
 * no-content view, writes the city name and replaces the body's children. The new children are
 * three sub-layouts built from that weather: current conditions, upcoming day periods and upcoming
 * days. The position icon's tap action reaches the navigation listener, which must be set from
 * outside through setNavigationListener.
 */
package com.evtevia.kit.viewmodel.weather;

import com.dralanor.scratch.core.date.SCRATCHDateProvider;
import com.dralanor.scratch.viewmodel.PropertyField;
import com.dralanor.scratch.viewmodel.layout.component.Component;
import com.dralanor.scratch.viewmodel.layout.component.ComponentMeta;
import com.dralanor.scratch.viewmodel.layout.component.ComponentRGBColor;
import com.dralanor.scratch.viewmodel.layout.component.LabelComponentBase;
import com.dralanor.scratch.viewmodel.layout.component.LinearComponentImpl;
import com.evtevia.kit.layout.ImageResources;
import com.evtevia.kit.layout.KITLayoutFactory;
import com.evtevia.kit.layout.navigation.NavigationListener;
import com.evtevia.kit.layout.navigation.RootComponent;
import com.evtevia.kit.layout.evtevia.EvteviaImageComponentImpl;
import com.evtevia.kit.layout.evtevia.EvteviaLabelComponentImpl;
import com.evtevia.kit.model.KITSectionExcerpt;
import com.evtevia.kit.model.weather.KITWeather;
import com.evtevia.kit.service.StringService;
import com.evtevia.kit.service.WeatherForecastService;
import com.evtevia.kit.service.WeatherService;
import com.evtevia.kit.tomovetoscratch.SingleActionWithWeakParent;
import com.evtevia.kit.viewmodel.HeadlineViewModelMeta;
import com.evtevia.kit.viewmodel.KITViewModelFactory;
import com.evtevia.kit.viewmodel.NoContentViewModel;
import com.evtevia.kit.viewmodel.editionnavigation.EditionNavigationOptions;

import java.util.Arrays;

public class WeatherPageViewModelImpl extends WeatherPageViewModelBase implements RootComponent, EditionNavigationOptions {

    /**
     * Read only when the position icon is tapped.
     */
    private NavigationListener navigationListener;

    /**
     * Container whose children are fully replaced on each weather emission.
     */
    private final LinearComponentImpl body = LinearComponentImpl.builder()
            .build();

    private final LabelComponentBase cityLabel = EvteviaLabelComponentImpl.builder()
            .build();

    private final NoContentViewModel noContentViewModel;
    private final KITSectionExcerpt section;
    private final KITLayoutFactory layoutFactory;
    private final StringService stringService;
    private final WeatherService weatherService;
    private final WeatherForecastService weatherForecastService;
    private final SCRATCHDateProvider dateProvider;

    public WeatherPageViewModelImpl(final KITSectionExcerpt section,
                                    final KITLayoutFactory layoutFactory,
                                    final KITViewModelFactory viewModelFactory,
                                    final StringService stringService,
                                    final WeatherService weatherService,
                                    final WeatherForecastService weatherForecastService,
                                    final SCRATCHDateProvider dateProvider) {
        super();
        this.section = section;
        this.layoutFactory = layoutFactory;
        this.stringService = stringService;
        this.weatherService = weatherService;
        this.weatherForecastService = weatherForecastService;
        this.dateProvider = dateProvider;
        // Built once here and placed as the no-content view in load(). The first weather emission
        // sets its isHidden field to true.
        this.noContentViewModel = viewModelFactory.noContentViewModel(ImageResources.NO_DATA_WEATHER_ICON, new ComponentRGBColor("#000000"), true);
    }

    private void observeWeather() {
        // Runs on every emission, so each update hides the no-content view again and rebuilds all
        // three detail sections.
        weatherService.weather().subscribe(subscriptionManager(), this, (weather, impl) -> {
            impl.noContentViewModel.getRootComponent().updateField(ComponentMeta.isHidden, true);
            impl.setWeatherDetails(weather);
        });
    }

    /**
     * The city name is written twice: as the cityName property and as the label text.
     */
    private void setWeatherDetails(final KITWeather weather) {
        setCityName(weather.current().name());
        cityLabel.setText(weather.current().name());

        WeatherCurrentDetailsViewModelImpl currentDetailsViewModel = new WeatherCurrentDetailsViewModelImpl(weather, stringService);
        Component currentDetailsRootComponent = layoutFactory.createRootComponent("weather_current_details", currentDetailsViewModel);

        // The period list comes from the forecast service's choice of upcoming periods within the
        // raw forecast list. WeatherPeriodDetailsViewModelImpl fills at most four slots from it.
        WeatherPeriodDetailsViewModelImpl nextPeriodsViewModel = new WeatherPeriodDetailsViewModelImpl(weatherForecastService.nextWeatherPeriodsForecast(weather.forecast().list()), section, stringService, dateProvider);
        Component periodDetailsRootComponent = layoutFactory.createRootComponent("weather_period_details", nextPeriodsViewModel);

        WeatherWeekdayDetailsViewModelImpl nextDaysViewModel = new WeatherWeekdayDetailsViewModelImpl(weatherForecastService.nextDaysForecast(weather.forecast().list()), section, stringService);
        Component weekdayDetailsRootComponent = layoutFactory.createRootComponent("weather_weekday_details", nextDaysViewModel);

        // The children are set in list order: current details, then periods, then weekdays.
        this.body.setChildComponents(Arrays.asList(currentDetailsRootComponent, periodDetailsRootComponent, weekdayDetailsRootComponent));
    }

    @Override
    public PropertyField<Component> componentField() {
        return HeadlineViewModelMeta.rootComponent;
    }

    @Override
    public void setNavigationListener(NavigationListener navigationListener) {
        this.navigationListener = navigationListener;
    }

    @Override
    public void load() {
        // All header fields are applied together. The localized section name is upper-cased with
        // the no-argument toUpperCase, which uses the default locale.
        startTransaction()
                .name(stringService.stringFromLocalizedEntry(section.name()).toUpperCase())
                .cityLabel(cityLabel)
                .sectionColor(new ComponentRGBColor(section.color()))
                .body(body)
                .noContentView(noContentViewModel.getRootComponent())
                .refreshPositionImage(
                        EvteviaImageComponentImpl.builder()
                                .imageResource(ImageResources.POSITION_ICON)
                                .onTap(new OnRefreshPositionAction(this))
                                .build()
                )
                .apply();
        // The root layout is created after the fields are applied. The weather subscription starts
        // only after the root exists, so the first emission updates components that are already
        // placed.
        setRootComponent(layoutFactory.createRootComponent("weather", this));
        observeWeather();
    }

    @Override
    public Boolean shouldIgnoreScrolling() {
        // Returns true for every page of this type.
        return true;
    }

    /**
     * Tap action for the position icon. The base class supplies the page to startAction, and the
     * action asks the page's navigation listener to present location permissions.
     */
    private static class OnRefreshPositionAction extends SingleActionWithWeakParent<WeatherPageViewModelImpl> {

        OnRefreshPositionAction(final WeatherPageViewModelImpl impl) {
            super(impl);
        }

        @Override
        public void startAction(final WeatherPageViewModelImpl impl) {
            impl.navigationListener.presentLocationPermissions();
        }
    }
}
