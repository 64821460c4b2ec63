/*
 * Runs JSON mappers over sample documents written with single quotes; the helper turns these into
 * double quotes before parsing. Most mappers come from the registry built by the configurator, and
 * a few are constructed directly. Besides equality after a re-read, each test checks chosen
 * fields: date conversion, defaults for absent fields, enum mapping, a required-field failure and
 * the exact text of a vote body. The editions list is the one case whose written form needs a
 * different read method.
 */
package com.evtevia.kit.model;

import com.dralanor.scratch.core.http.SCRATCHHttpJsonBidirectionalMapperImpl;
import com.dralanor.scratch.core.json.minimal.MinimalJsonRootNode;
import com.dralanor.scratch.model.SCRATCHModelNullFieldException;
import com.dralanor.scratch.model.mapping.json.SCRATCHJsonMapperRegistry;
import com.evtevia.kit.api.mapper.KITEditionsResponseMapper;
import com.evtevia.kit.model.deserializer.TimeZoneAwareDateSerializer;
import com.evtevia.kit.tomovetoscratch.SCRATCHJsonMapperRegistryConfigurator;

import org.junit.Test;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * Each content family: a served document is parsed, written back, and the written text parses to
 * an equal model.
 */
public class KITMapperRoundTripTest {

    /**
     * JUnit 4 makes a new test instance per test method, so each test gets its own registry.
     */
    private final SCRATCHJsonMapperRegistry registry = new SCRATCHJsonMapperRegistryConfigurator().createMapperRegistry();

    private static <T> T roundTrip(SCRATCHHttpJsonBidirectionalMapperImpl<T> mapper, String json) {
        // Turning every single quote into a double quote lets samples sit inside Java literals.
        // The samples must therefore contain no apostrophes in their text.
        T parsed = mapper.mapObject(new MinimalJsonRootNode(json.replace('\'', '"')));
        // Compares the first parse with a parse of the mapper's own output. A field dropped or
        // changed on write fails here, through the model's equals.
        assertEquals(parsed, mapper.mapObject(new MinimalJsonRootNode(mapper.objectToString(parsed))));
        return parsed;
    }

    private <T> T roundTrip(Class<T> type, String json) {
        // Delegates to the static overload with the mapper the registry holds for the type.
        return roundTrip(registry.get(type), json);
    }

    private static Date utc(String iso) {
        // Expected instants are built from ISO text with a Z suffix, so they don't depend on the
        // test machine's zone.
        return new Date(java.time.Instant.parse(iso).toEpochMilli());
    }

    @Test
    public void editionsList() {
        // Cast to the concrete editions mapper, because the test calls its mapObjectAsWrappedArray
        // below.
        KITEditionsResponseMapper mapper = (KITEditionsResponseMapper) registry.get(KITEditions.class);
        // Served as a bare JSON array. The second entry has no timestamp, publicationDate or
        // productInfo, so the mapper must accept their absence.
        String served = ("[{'url':'ch/2024-06-01/edition.json','timestamp':'2024-06-01T09:00:00.000Z','editionType':'REGULAR',"
                + "'date':'2024-06-01','publicationDate':'2024-06-01T05:00:00-04:00',"
                + "'productInfo':[{'platform':'android','productId':'ed_20240601'}],'name':{'fr':'Samedi','en':'Saturday'}},"
                + "{'url':'special/ete.json','editionType':'SPECIAL','date':'2024-05-25'}]").replace('\'', '"');
        KITEditions editions = mapper.mapObject(new MinimalJsonRootNode(served));

        assertEquals(2, editions.editions().size());
        KITEditionExcerpt first = editions.editions().get(0);
        // The timestamp 09:00Z and the offset publicationDate 05:00-04:00 are the same instant, so
        // the expectation holds whichever field the mapper reads.
        assertEquals(utc("2024-06-01T09:00:00Z"), first.publicationDate());
        assertEquals(utc("2024-06-01T04:00:00Z"), first.date()); // midnight, publication time
        assertEquals("ed_20240601", first.productInfo().get(0).productId());
        // Only the second entry has editionType SPECIAL.
        assertTrue(editions.editions().get(1).isSpecialEdition());
        // Written wrapped in {"editions": ...}: only mapObjectAsWrappedArray reads it back.
        String written = mapper.objectToString(editions);
        assertEquals(editions, mapper.mapObjectAsWrappedArray(new MinimalJsonRootNode(written)));
        assertNull(mapper.mapObject(new MinimalJsonRootNode(written)));
    }

    @Test
    public void editionWithSectionsAndPdf() {
        // One section has a name but no color and the other has a color but no name. The round
        // trip therefore covers both presence and absence of each optional field.
        KITEdition edition = roundTrip(KITEdition.class, "{'url':'ch/2024-06-01/edition.json','editionType':'REGULAR','date':'2024-06-01',"
                + "'pdf':{'url':'https://cdn.test/2024-06-01.pdf','thumbnailUrl':'https://cdn.test/2024-06-01.jpg'},"
                + "'sections':[{'id':'s1','key':'home','url':'ch/2024-06-01/home.json','position':0,'name':{'fr':'Une'}},"
                + "{'id':'s2','key':'sports','url':'ch/2024-06-01/sports.json','position':1,'color':'#0a5'}]}");

        assertTrue(edition.isPdf());
        assertEquals("https://cdn.test/2024-06-01.jpg", edition.pdf().thumbnailUrl());
        assertEquals("sports", edition.sections().get(1).key());
        // The copy constructor must give a model equal to the parsed one.
        assertEquals(edition, new KITEditionImpl(edition));
    }

    @Test
    public void sectionWithBlocks() {
        // Contents appear both inside a block and directly on the section, and both lists are
        // checked.
        KITSection section = roundTrip(KITSection.class, "{'id':'s1','key':'home','url':'ch/home.json','position':0,'templateName':'section_home',"
                + "'blocks':[{'id':'b1','type':'HEADLINE','templateName':'headline_main',"
                + "'contents':[{'id':'p1','url':'pub/articles/1.json','type':'article','title':{'fr':'Titre'}}]}],"
                + "'contents':[{'id':'p2','url':'pub/articles/2.json','type':'dossier','accessibility':'FREE'}]}");

        // The block type HEADLINE maps to an upper-case ContentType constant, while page types use
        // lower-case constants such as video.
        assertEquals(ContentType.HEADLINE, section.blocks().get(0).type());
        assertEquals("pub/articles/1.json", section.blocks().get(0).contents().get(0).url());
        // accessibility FREE reads back as free() being true.
        assertTrue(section.contents().get(0).free());
    }

    @Test
    public void pageWithChaptersVisualsAuthors() {
        KITPage page = roundTrip(KITPage.class, "{'id':'p1','url':'pub/articles/1.json','type':'article','templateName':'article_columnist',"
                + "'title':{'fr':'Titre','en':'Title'},'className':'news','datetime':'2024-06-01T12:00:00.000Z',"
                + "'authors':[{'name':'Marie','coverUrl':'https://cdn.test/marie.jpg'}],"
                + "'visual':{'url':'https://cdn.test/v.jpg','thumbnailUrl':'https://cdn.test/v_t.jpg','type':'photo','caption':{'fr':'Légende'},'count':3},"
                + "'photos':[{'url':'https://cdn.test/p1.jpg','type':'photo'}],"
                + "'chapters':[{'id':'c1','type':'paragraph','html':{'fr':'<p>Texte</p>'}},{'id':'c2','type':'photo','url':'https://cdn.test/c2.jpg'}],"
                + "'specialized':{'type':'html','meta':{'url':{'fr':'https://x.test/fr','en':'https://x.test/en'}}}}");

        assertTrue(page.isColumnist());
        // photoCount is 3, the visual's count, even though the photos list holds only one entry.
        assertEquals(3, page.photoCount());
        assertEquals("c2", page.chapters().get(1).id());
        // The media URL list includes the photos list, not only the main visual.
        assertTrue(page.getAllMediaUrls().contains("https://cdn.test/p1.jpg"));
        // specialized.meta is read as a map of maps, first by key and then by language.
        assertEquals("https://x.test/en", page.specialized().meta().get("url").get("en"));
        // A builder seeded from a page must rebuild an equal page.
        assertEquals(page, KITPageImpl.builder(page).build());
    }

    @Test
    public void calendarWithEventsInPublicationTime() {
        KITCalendar calendar = roundTrip(KITCalendar.class, "{'id':'cal1','type':'calendar','calendarType':'ACTIVITIES','title':{'fr':'Sorties'},"
                + "'events':[{'title':{'fr':'Concert'},'eventStart':'2024-06-01T19:30:00.000Z','eventEnd':'2024-06-01T22:00:00.000Z',"
                + "'eventType':'ACTIVITIES','calendar':2}]}");

        KITCalendarEvent event = calendar.events().get(0);
        // 19:30 on the publication's wall clock (EDT, UTC-4), not 19:30 UTC.
        assertEquals(utc("2024-06-01T23:30:00Z"), event.eventStart());
        // The serializer writes the wall-clock text back. The shift applied on read is undone on
        // write, which is why the round trip still holds.
        assertEquals("2024-06-01T19:30:00.000Z", TimeZoneAwareDateSerializer.format(event.eventStart()));
        assertEquals(KITCalendarEvent.Type.ACTIVITIES, event.eventType());
        // The calendar and its events use two different enums that share the constant name
        // ACTIVITIES.
        assertEquals(CalendarType.ACTIVITIES, calendar.calendarType());
    }

    @Test
    public void breakingNewsAndBriefs() {
        // The two contents have different types, and the second one has no title.
        KITBreakingNews news = roundTrip(KITBreakingNews.class, "{'contents':[{'id':'n1','url':'pub/articles/9.json','type':'article',"
                + "'title':{'fr':'Urgent'}},{'id':'n2','url':'pub/articles/8.json','type':'video'}]}");
        assertEquals(ContentType.video, news.contents().get(1).type());

        // Unlike calendar event times, brief dates are not shifted: lastUpdatedDate 12:30Z reads
        // back as exactly 12:30Z.
        KITBriefs briefs = roundTrip(KITBriefs.class, "{'briefs':[{'type':'brief','availableInPreview':true,"
                + "'createdDate':'2024-06-01T12:00:00.000Z','lastUpdatedDate':'2024-06-01T12:30:00.000Z',"
                + "'contentBrief':{'id':'b1','type':'brief','title':{'fr':'Bref'},'creationDate':'2024-06-01T12:00:00.000Z'}}]}");
        KITBrief brief = briefs.briefs().get(0);
        // The lower-case type brief maps to the BRIEF constant.
        assertEquals(KITBrief.Type.BRIEF, brief.type());
        assertEquals(utc("2024-06-01T12:30:00Z"), brief.lastUpdatedDate());
        assertEquals("b1", brief.contentBrief().id());
    }

    @Test
    public void adConfig() {
        // Only two ad slots are present in the sample. Each absent slot, such as mostPopular,
        // reads as null.
        KITAdConfig config = roundTrip(KITAdConfig.class, "{'articleDynamic':{'templateName':'ad_inline','device':'phone','provider':'dfp','adUnitId':'/123/article'},"
                + "'breakingNews':{'templateName':'ad_news','device':'tablet','adUnitId':'/123/news','targetingParameters':{'pos':'top'}}}");

        assertEquals("/123/article", config.articleDynamic().adUnitId());
        assertEquals(KITAdTemplate.DeviceType.tablet, config.breakingNews().device());
        assertEquals("top", config.breakingNews().targetingParameters().get("pos"));
        assertNull(config.mostPopular());
        // A builder with nothing set still builds and leaves every slot null, so no slot is
        // required.
        assertNull(KITAdConfigImpl.builder().build().articleDynamic());
    }

    @Test
    public void runtimeAndApplicationConfig() {
        // Entries with non-boolean values, like 'bogus', are dropped from features. Both boolean
        // entries keep their values, including the false one.
        KITRuntimeConfig runtime = roundTrip(KITRuntimeConfig.class, "{'features':{'USE_EVTEVIA_ANALYTICS_V2':true,'beta':false,'bogus':'yes'},'previewModePassword':'1234'}");
        Map<String, Boolean> features = new LinkedHashMap<>();
        features.put("USE_EVTEVIA_ANALYTICS_V2", true);
        features.put("beta", false);
        assertEquals(features, runtime.features());
        // An empty document gives an empty features map, not null.
        assertTrue(roundTrip(KITRuntimeConfig.class, "{}").features().isEmpty());

        // Kept without its closing brace, so the failure case below can remove publicationKey and
        // then append the brace itself.
        String app = "{'evteviaBaseUrl':'http://127.0.0.1:8080/','publicationKey':'pub','clientKey':'c','contactUsEmail':'a@b.test',"
                + "'environment':'prod','evteviaAnalyticsApiKey':'k','evteviaAnalyticsClientKey':'ck','evteviaAnalyticsOrigin':'o',"
                + "'evteviaAnalyticsBaseUrl':'http://127.0.0.1:8080/a','evteviaWeatherBaseUrl':'http://127.0.0.1:8080/w','inAppEnabled':true";
        KITApplicationConfig config = new KITApplicationConfigMapper().mapObject(new MinimalJsonRootNode((app + "}").replace('\'', '"')));
        assertTrue(config.inAppEnabled());
        // Absent flags default to false, and an absent environment list defaults to empty.
        assertFalse(config.miLibrisEnabled());
        assertTrue(config.availableEnvironments().isEmpty());
        try {
            // The same document without publicationKey. The mapper throws a null-field exception
            // whose message names the missing field.
            new KITApplicationConfigMapper().mapObject(new MinimalJsonRootNode(app.replace("'publicationKey':'pub',", "").replace('\'', '"') + "}"));
            fail("a config without publicationKey is refused");
        } catch (SCRATCHModelNullFieldException expected) {
            assertTrue(expected.getMessage().contains("publicationKey"));
        }
    }

    @Test
    public void questionAndVote() {
        // A mapper built directly works with the static overload, which takes any bidirectional
        // mapper.
        KITQuestion question = roundTrip(new KITQuestionMapper(), "{'answers':[{'id':'a1','count':3},{'id':'a2','count':1}]}");
        assertEquals("a1", question.answers().get(0).id());
        assertEquals(1, question.answers().get(1).count());

        KITQuestionAnswerVoteMapper voteMapper = new KITQuestionAnswerVoteMapper();
        String body = voteMapper.objectToString(KITQuestionAnswerVoteImpl.builder().choiceUuid("a2").build());
        // The exact body text pins both the snake_case key choice_uuid and the absence of any
        // other field.
        assertEquals("{\"choice_uuid\":\"a2\"}", body);
        assertTrue(roundTrip(new KITQuestionAnswerVoteResponseMapper(), "{'successful':true}").successful());
    }
}
