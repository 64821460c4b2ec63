/*
 * Reads hand-written JSON samples with directly constructed mappers, checks chosen fields
 * including defaults and fallbacks, then writes each model back and reads it again for equality.
 * It covers runtime config with home-strip rows and a video player block, weather with two date
 * encodings, cinema listings, and an issue catalog. The catalog's ticket request body is produced
 * by a static helper and read back by a mapper instance.
 */
package com.evtevia.kit.model;

import com.dralanor.scratch.core.json.minimal.MinimalJsonRootNode;
import com.evtevia.kit.model.cinema.KITCinemaInfo;
import com.evtevia.kit.model.cinema.KITCinemaInfoMapper;
import com.evtevia.kit.model.cinema.KITMovie;
import com.evtevia.kit.model.milibris.MiLibrisCatalog;
import com.evtevia.kit.model.milibris.MiLibrisCatalogMapper;
import com.evtevia.kit.model.milibris.MiLibrisEditionTicketRequest;
import com.evtevia.kit.model.milibris.MiLibrisEditionTicketRequestImpl;
import com.evtevia.kit.model.milibris.MiLibrisEditionTicketRequestMapper;
import com.evtevia.kit.model.strips.StripsHomeConfigRow;
import com.evtevia.kit.model.strips.StripsHomeDefaultConfig;
import com.evtevia.kit.model.weather.KITWeather;
import com.evtevia.kit.model.weather.KITWeatherMapper;
import com.evtevia.kit.model.weather.KITWeatherPeriod;

import org.junit.Test;

import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Each family: a realistic document is read, written back through the same mapper, and read again
 * to the same model.
 */
public class KITModelJsonTest {

    /**
     * Samples here are escaped, double-quoted Java strings and are parsed as they are.
     */
    private static <T> T read(com.dralanor.scratch.core.http.SCRATCHHttpJsonBidirectionalMapperImpl<T> mapper, String json) {
        return mapper.mapObject(new MinimalJsonRootNode(json));
    }

    private static <T> T roundTrip(com.dralanor.scratch.core.http.SCRATCHHttpJsonBidirectionalMapperImpl<T> mapper, T model) {
        // Writes the model with the same mapper and reads that text back; callers compare the
        // result with the original.
        return read(mapper, mapper.objectToString(model));
    }

    @Test
    public void runtimeConfigWithStripsAndJwPlayer() {
        KITRuntimeConfigMapper mapper = new KITRuntimeConfigMapper();
        // The third row's type is HOROSCOPE, and the AD row gives no maxNumberOfCells.
        KITRuntimeConfig config = read(mapper, "{\"features\":{\"USE_EVTEVIA_ANALYTICS_V2\":true},\"previewModePassword\":\"4321\","
                + "\"stripsHomeConfig\":{\"rows\":[{\"type\":\"EDITIONS\",\"maxNumberOfCells\":6},"
                + "{\"type\":\"AD\",\"adUnit\":\"/6499/app/home\"},{\"type\":\"HOROSCOPE\"}]},"
                + "\"jwPlayerConfig\":{\"androidLicenseKey\":\"LK-1\",\"vmapUrl\":\"https://ads.test/vmap?cid=__CONTENT_ID__\",\"vmapIma\":true}}");

        List<StripsHomeConfigRow> rows = config.stripsHomeConfig().rows();
        assertEquals(6, (int) rows.get(0).maxNumberOfCells());
        // Row without a maximum gets the default; an unknown row type reads as NONE.
        assertEquals("/6499/app/home", rows.get(1).adUnit());
        // The AD row reads back 8, while the first row keeps its explicit 6.
        assertEquals(8, (int) rows.get(1).maxNumberOfCells());
        assertEquals(StripsHomeConfigRow.Type.NONE, rows.get(2).type());
        assertEquals(Boolean.TRUE, config.jwPlayerConfig().vmapIma());
        // Equality after the round trip shows that the defaulted maximum and the NONE type survive
        // being written and read again.
        assertEquals(config, roundTrip(mapper, config));
        // The default config, built without any document, begins with an EDITIONS row.
        assertEquals(StripsHomeConfigRow.Type.EDITIONS, new StripsHomeDefaultConfig().rows().get(0).type());
    }

    @Test
    public void weather() {
        KITWeatherMapper mapper = new KITWeatherMapper();
        // The second forecast date is epoch milliseconds instead of ISO text, so the mapper must
        // accept both forms.
        KITWeather weather = read(mapper, "{\"current\":{\"date\":\"2024-05-01T18:00:00.000Z\",\"name\":\"Montréal\",\"temperature\":18,"
                + "\"feelsLike\":17,\"humidity\":55,\"windSpeed\":14,\"description\":\"ciel dégagé\",\"iconUrl\":\"https://w.test/01d.png\"},"
                + "\"forecast\":{\"list\":[{\"date\":\"2024-05-01T21:00:00.000Z\",\"temperature\":15,\"minTemperature\":13,\"maxTemperature\":16},"
                + "{\"date\":1714622400000,\"temperature\":9,\"description\":\"pluie\"}]}}");

        assertEquals("Montréal", weather.current().name());
        assertEquals(2, weather.forecast().list().size());
        // The numeric date is kept to the exact millisecond.
        assertEquals(1714622400000L, weather.forecast().list().get(1).date().getTime());
        assertEquals(weather, roundTrip(mapper, weather));

        // Only HOUR_OF_DAY is set to 14. The date, minutes and zone come from the current clock.
        Calendar afternoon = Calendar.getInstance();
        afternoon.set(Calendar.HOUR_OF_DAY, 14);
        assertEquals(KITWeatherPeriod.AFTER_NOON, KITWeatherPeriod.from(afternoon.getTime()));
    }

    @Test
    public void cinema() {
        KITCinemaInfoMapper mapper = new KITCinemaInfoMapper();
        // The second cinema has no address, and duration is a plain number.
        KITCinemaInfo info = read(mapper, "{\"cinemas\":[{\"id\":\"c1\",\"name\":\"Cinéma du Parc\",\"address\":\"3575, av. du Parc\"},"
                + "{\"id\":\"c2\",\"name\":\"Cinéma Beaubien\"}],"
                + "\"movies\":[{\"id\":\"m1\",\"title\":\"Le Déserteur\",\"posterImage\":\"https://cdn.test/m1/poster.jpg\","
                + "\"thumbnailUrl\":\"https://cdn.test/m1/thumb.jpg\",\"genre\":\"Drame\",\"duration\":112,\"classification\":\"13+\","
                + "\"cast\":[\"A. Tremblay\",\"B. Roy\"],\"releaseDate\":\"2024-04-26T00:00:00.000Z\","
                + "\"showtimes\":[{\"cinemaId\":\"c1\",\"date\":\"2024-05-01T23:30:00.000Z\"},{\"cinemaId\":\"c2\",\"date\":\"2024-05-02T01:00:00.000Z\"}]}]}");

        KITMovie movie = info.movies().get(0);
        assertEquals("https://cdn.test/m1/poster.jpg", movie.posterImage());
        // duration is read as an Integer, hence the unboxing cast.
        assertEquals(112, (int) movie.duration());
        assertEquals("c2", movie.showtimes().get(1).cinemaId());
        // A missing address reads as null, not as an empty string.
        assertNull(info.cinemas().get(1).address());
        assertEquals(info, roundTrip(mapper, info));
    }

    @Test
    public void miLibrisCatalogAndTicketRequest() {
        MiLibrisCatalogMapper mapper = new MiLibrisCatalogMapper();
        MiLibrisCatalog catalog = read(mapper, "{\"issues\":[{\"mid\":\"8b1f02\",\"date\":\"2024-05-01T00:00:00.000Z\"},"
                + "{\"mid\":\"77aa10\",\"date\":\"2024-04-30T00:00:00.000Z\"}]}");

        assertEquals(2, catalog.issues().size());
        assertEquals("77aa10", catalog.issues().get(1).mid());
        assertEquals(catalog, roundTrip(mapper, catalog));
        // A document without issues gives an empty list, not null.
        assertTrue(read(mapper, "{}").issues().isEmpty());

        MiLibrisEditionTicketRequest request = MiLibrisEditionTicketRequestImpl.builder().businessMid("biz-9").issueMid("8b1f02").build();
        // The body comes from the static fromObject and is read back by a mapper instance.
        // Equality shows that both use the same field names.
        String body = MiLibrisEditionTicketRequestMapper.fromObject(request).toString();
        assertEquals(request, read(new MiLibrisEditionTicketRequestMapper(), body));
    }
}
