package com.evtevia.kit.service;

import com.dralanor.itch.core.property.ItchPropertyResolver;
import com.dralanor.scratch.core.SCRATCHDateUtils;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;
import com.evtevia.kit.model.KITLocationCoordinate;
import com.evtevia.kit.model.weather.KITWeather;
import com.evtevia.kit.provider.KITProvider;
import com.evtevia.kit.provider.KITProviderFactory;
import com.evtevia.kit.provider.KITProviderRefreshService;

import javax.annotation.Nullable;

/**
 * Fetches the weather at the current location in the reader's language every 30 minutes while
 * started. Without default coordinates nothing is fetched.
 */
public class WeatherServiceImpl implements WeatherService {

    static final String DEFAULT_LATITUDE_PROPERTY = "weather_default_location_latitude";
    static final String DEFAULT_LONGITUDE_PROPERTY = "weather_default_location_longitude";
    static final long REFRESH_DELAY = SCRATCHDateUtils.minutes(30);

    private final KITProviderFactory providerFactory;
    private final KITProviderRefreshService providerRefreshService;
    private final ItchPropertyResolver propertyResolver;
    private final StringService stringService;
    private final SCRATCHObservableImpl<KITWeather> weather = new SCRATCHObservableImpl<>(true);

    private SCRATCHSubscriptionManager subscriptionManager = new SCRATCHSubscriptionManager();
    @Nullable
    private KITLocationCoordinate location;
    @Nullable
    private KITProvider<KITWeather> provider;

    public WeatherServiceImpl(KITProviderFactory providerFactory,
                              KITProviderRefreshService providerRefreshService,
                              ItchPropertyResolver propertyResolver,
                              StringService stringService) {
        this.providerFactory = providerFactory;
        this.providerRefreshService = providerRefreshService;
        this.propertyResolver = propertyResolver;
        this.stringService = stringService;
    }

    @Override
    public synchronized void start() {
        if (location == null) {
            location = defaultLocation();
        }
        load();
    }

    @Override
    public synchronized void stop() {
        unload();
    }

    @Override
    public SCRATCHObservable<KITWeather> weather() {
        return weather;
    }

    @Override
    public synchronized void refresh() {
        if (provider != null) {
            provider.refresh();
        }
    }

    private void load() {
        unload();
        if (location == null) {
            return;
        }
        subscriptionManager = new SCRATCHSubscriptionManager();
        // The provider's second argument is the language of the descriptions.
        provider = subscriptionManager.add(providerFactory.weatherProvider(location, stringService.source().getCurrentLocale()));
        provider.observable().subscribe(subscriptionManager, this, (state, service) -> {
            if (state.isSuccess() && state.getData() != null) {
                service.weather.notifyEvent(state.getData());
            }
        });
        provider.refresh();
        providerRefreshService.add(provider, REFRESH_DELAY);
    }

    private void unload() {
        subscriptionManager.cancel();
        providerRefreshService.remove(provider);
        provider = null;
    }

    @Nullable
    private KITLocationCoordinate defaultLocation() {
        Object latitude = propertyResolver.get(DEFAULT_LATITUDE_PROPERTY);
        Object longitude = propertyResolver.get(DEFAULT_LONGITUDE_PROPERTY);
        if (latitude == null || longitude == null) {
            return null;
        }
        try {
            return new KITLocationCoordinate(Double.parseDouble(latitude.toString()), Double.parseDouble(longitude.toString()));
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
