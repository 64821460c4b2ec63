/*
 * Checks JSON mapping for four model families. Each test parses a literal document with that
 * family's mapper and spot-checks fields that show how JSON keys and strings map to model members.
 * It then serializes the model with objectToString, parses the text again and expects an equal
 * model. The round trip therefore depends on each model's equals covering every mapped field.
 */
package com.evtevia.editions.model;

import com.dralanor.scratch.core.http.SCRATCHHttpJsonBidirectionalMapperImpl;
import com.dralanor.scratch.core.json.minimal.MinimalJsonRootNode;
import com.evtevia.editions.model.readers.ReadersUser;
import com.evtevia.editions.model.readers.ReadersUserImpl;
import com.evtevia.editions.model.readers.ReadersUserMapper;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

/**
 * Each family: a realistic document is read, written back through the same mapper, and read again
 * to the same model.
 */
public class EditionsModelJsonTest {

    /**
     * Wraps the raw text in a MinimalJsonRootNode and lets the mapper build the model from it.
     */
    private static <T> T read(SCRATCHHttpJsonBidirectionalMapperImpl<T> mapper, String json) {
        return mapper.mapObject(new MinimalJsonRootNode(json));
    }

    /**
     * Serializes with the same mapper and reads the result back, so a field written under a
     * different key than it is read from shows up as an unequal model.
     */
    private static <T> T roundTrip(SCRATCHHttpJsonBidirectionalMapperImpl<T> mapper, T model) {
        return read(mapper, mapper.objectToString(model));
    }

    @Test
    public void crossword() {
        CrosswordMapper mapper = new CrosswordMapper();
        Crossword crossword = read(mapper, "{\"cols\":5,\"rows\":4,\"gameType\":\"CROSSWORD\","
                + "\"words\":[{\"word\":\"CHAT\",\"orientation\":\"horizontal\",\"index\":1,"
                + "\"coordinates\":[{\"x\":0,\"y\":0},{\"x\":1,\"y\":0},{\"x\":2,\"y\":0},{\"x\":3,\"y\":0}]},"
                + "{\"word\":\"CIEL\",\"orientation\":\"vertical\",\"index\":1,"
                + "\"coordinates\":[{\"x\":0,\"y\":0},{\"x\":0,\"y\":1},{\"x\":0,\"y\":2},{\"x\":0,\"y\":3}]}],"
                + "\"horizontalClues\":[{\"value\":\"Félin domestique\",\"coordinate\":{\"x\":0,\"y\":0},\"orientation\":\"horizontal\"}],"
                + "\"verticalClues\":[{\"value\":\"Firmament\",\"coordinate\":{\"x\":0,\"y\":0},\"orientation\":\"vertical\"}]}");

        // The cols key lands in columns(). The second word, CIEL, has its fourth coordinate at y
        // 3. The lowercase vertical orientation string becomes the VERTICAL enum.
        assertEquals(5, crossword.columns());
        assertEquals(Game.Type.CROSSWORD, crossword.gameType());
        assertEquals(3, crossword.words().get(1).coordinates().get(3).y());
        assertEquals(Crossword.Orientation.VERTICAL, crossword.verticalClues().get(0).orientation());
        assertEquals(crossword, roundTrip(mapper, crossword));
    }

    @Test
    public void sohoConfig() {
        SohoConfigMapper mapper = new SohoConfigMapper();
        SohoConfig config = read(mapper, "{\"sections\":[{\"title\":\"Hockey\",\"items\":["
                + "{\"name\":\"Canadiens\",\"type\":\"hockey_canadiens\",\"stats_url\":\"https://stats.test/nhl/mtl\"},"
                + "{\"name\":\"LNH\",\"type\":\"hockey_lnh\",\"stats_url\":\"https://stats.test/nhl\"}]},"
                + "{\"title\":\"Soccer\",\"items\":[{\"name\":\"MLS\",\"type\":\"soccer_mls\",\"stats_url\":\"https://stats.test/mls\"}]}]}");

        // The sections array becomes categories, and the lowercase type hockey_lnh of the second
        // Hockey item maps to HOCKEY_LNH.
        assertEquals(2, config.categories().size());
        assertEquals(SohoItem.Type.HOCKEY_LNH, config.categories().get(0).items().get(1).type());
        assertEquals(config, roundTrip(mapper, config));
    }

    @Test
    public void onBoardingConfig() {
        OnBoardingConfigMapper mapper = new OnBoardingConfigMapper();
        OnBoardingConfig config = read(mapper, "{\"pages\":[{\"header\":\"Bienvenue\",\"body\":\"Votre journal, partout.\","
                + "\"imageUrl\":\"https://cdn.test/onboarding/1.png\"},{\"header\":\"Hors ligne\",\"footer\":\"Téléchargez vos éditions\"}]}");

        // The second page has only a header and a footer, so missing body and image keys must not
        // break parsing.
        assertEquals(2, config.pages().size());
        assertEquals("Téléchargez vos éditions", config.pages().get(1).footer());
        assertEquals(config, roundTrip(mapper, config));
        // An object with no pages key yields an empty list rather than null.
        assertEquals(0, read(mapper, "{}").pages().size());
    }

    @Test
    public void readersUser() {
        ReadersUserMapper mapper = new ReadersUserMapper();
        ReadersUser user = read(mapper, "{\"id\":\"u-42\",\"email\":\"ann.roy@mail.test\",\"firstName\":\"Ann\",\"lastName\":\"Roy\","
                + "\"authenticationToken\":\"eyJhbGciOi.t0k3n\"}");

        // The authentication token is mapped and survives the round trip like the other fields.
        assertEquals("eyJhbGciOi.t0k3n", user.authenticationToken());
        assertEquals(user, roundTrip(mapper, user));
        // A copy with another token is another user; an empty user is the "nobody" sentinel.
        assertNotEquals(user, ReadersUserImpl.builder(user).authenticationToken("other").build());
        assertEquals(ReadersUserImpl.builder().build(), read(mapper, "{}"));
    }
}
