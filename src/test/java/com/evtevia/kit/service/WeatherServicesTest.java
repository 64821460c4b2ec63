package com.evtevia.kit.service;

import com.dralanor.itch.core.property.ItchDynamicPropertyResolver;
import com.dralanor.scratch.core.event.SCRATCHStateData;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;
import com.evtevia.kit.KitFakes;
import com.evtevia.kit.LocalizedString;
import com.evtevia.kit.model.KITLocationCoordinate;
import com.evtevia.kit.model.weather.KITWeather;
import com.evtevia.kit.model.weather.KITWeatherImpl;
import com.evtevia.kit.model.weather.KITWeatherDetails;
import com.evtevia.kit.model.weather.KITWeatherDetailsImpl;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;

public class WeatherServicesTest {

    /** 1 May 2024, 10:00 local time: a morning. */
    private final Date now = at(1, 10);
    private final WeatherForecastServiceImpl service = new WeatherForecastServiceImpl(() -> now);
    private final List<KITWeatherDetails> forecast = new ArrayList<>();

    {
        // Every 3 hours from 1 May 09:00 to 3 May 06:00; the temperature is the hour of the day.
        for (int hours = 9; hours <= 54; hours += 3) {
            forecast.add(KITWeatherDetailsImpl.builder().date(at(1 + hours / 24, hours % 24)).temperature(hours % 24).description("h" + hours % 24).build());
        }
    }

    @Test
    public void periodsStartWithTheNextPartOfTheDayOneSlotEach() {
        List<String> hours = new ArrayList<>();
        for (KITWeatherDetails details : service.nextWeatherPeriodsForecast(forecast)) {
            hours.add(day(details.date()) + "/" + details.description());
        }
        assertEquals("[1/h12, 1/h18, 2/h0, 2/h6, 2/h12, 2/h18, 3/h0, 3/h6]", hours.toString());
    }

    @Test
    public void daysAfterTodayAreSummarisedAroundNoon() {
        List<KITWeatherDetails> days = service.nextDaysForecast(forecast);
        assertEquals(2, days.size());
        assertEquals(2, day(days.get(0).date()));
        assertEquals("h12", days.get(0).description());
        assertEquals(Integer.valueOf(0), days.get(0).minTemperature());
        assertEquals(Integer.valueOf(21), days.get(0).maxTemperature());
        assertEquals("h6", days.get(1).description());
        assertEquals(Integer.valueOf(6), days.get(1).maxTemperature());
    }

    @Test
    public void weatherIsFetchedAtTheDefaultLocationThenAtTheReadersOne() {
        ItchDynamicPropertyResolver properties = new ItchDynamicPropertyResolver();
        properties.put("weather_default_location_latitude", "45.5");
        properties.put("weather_default_location_longitude", "-73.6");
        List<String> requests = new ArrayList<>();
        List<KitFakes.FakeProvider<KITWeather>> providers = new ArrayList<>();
        KitFakes.RecordingRefreshService refreshService = new KitFakes.RecordingRefreshService();
        WeatherServiceImpl weatherService = new WeatherServiceImpl(KitFakes.providerFactory((method, args) -> {
            KITLocationCoordinate coordinate = (KITLocationCoordinate) args[0];
            requests.add(coordinate.latitude() + "," + coordinate.longitude() + " " + args[1]);
            providers.add(new KitFakes.FakeProvider<>());
            return providers.get(providers.size() - 1);
        }), refreshService, properties, new StringServiceImpl(LocalizedString.source("fr")));
        List<KITWeather> weathers = new ArrayList<>();
        weatherService.weather().subscribe(new SCRATCHSubscriptionManager(), weathers::add);

        weatherService.start();
        KITWeather weather = new KITWeatherImpl();
        providers.get(0).states.notifyEvent(SCRATCHStateData.createSuccess(weather));
        weatherService.updateLocation(new KITLocationCoordinate(46.8, -71.2));

        assertEquals("[45.5,-73.6 fr, 46.8,-71.2 fr]", requests.toString());
        assertEquals(Collections.singletonList(weather), weathers);
        assertEquals(Long.valueOf(WeatherServiceImpl.REFRESH_DELAY), refreshService.periods.get(providers.get(1)));
        assertEquals(1, refreshService.periods.size());
    }

    private static Date at(int dayOfMay, int hour) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(2024, Calendar.MAY, dayOfMay, hour, 0);
        return calendar.getTime();
    }

    private static int day(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.DAY_OF_MONTH);
    }
}
