/*
 * Checks the API urls the helper builds from the base url, the publication key and the channel
 * key. These values reach the helper through a dynamic property resolver, which the config service
 * and the test fill. It also checks that preview mode switches the publication folder to its
 * preview form and is saved in storage. A helper created later then starts in preview too.
 */
package com.evtevia.kit.util;

import com.dralanor.itch.core.property.ItchDynamicPropertyResolver;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;
import com.evtevia.kit.KitFakes;
import com.evtevia.kit.model.ContentType;
import com.evtevia.kit.model.KITApplicationConfigImpl;
import com.evtevia.kit.model.KITPageExcerptImpl;
import com.evtevia.kit.preview.PreviewStateImpl;
import com.evtevia.kit.service.ApplicationConfigServiceImpl;
import com.evtevia.kit.service.LiveNewsType;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

public class ApiUrlHelperImplTest {

    private final ItchDynamicPropertyResolver properties = new ItchDynamicPropertyResolver();
    /**
     * The helper reads publication and channel keys from this resolver at call time, so values put
     * after construction still apply.
     */
    private final ApiUrlHelperImpl helper = new ApiUrlHelperImpl("http://127.0.0.1:8080/", properties);

    {
        KITApplicationConfigImpl config = new KITApplicationConfigImpl();
        config.setEvteviaBaseUrl("http://127.0.0.1:8080/");
        config.setPublicationKey("pub");
        // Only the constructor's effect on the resolver is needed; it puts the config's base url
        // and publication key into the properties.
        new ApplicationConfigServiceImpl(properties, config);
        // The channel key only affects urls that include a channel, such as editions.json.
        properties.put("apiChannelKey", "ch");
    }

    @Test
    public void urlsAreBuiltFromTheConfig() {
        assertEquals("http://127.0.0.1:8080/pub/ch/editions.json", helper.editionsUrl());
        assertEquals("http://127.0.0.1:8080/pub/extra/ads.json", helper.adConfigUrl());
        assertEquals("http://127.0.0.1:8080/pub/extra/config.json", helper.configUrl());
        assertEquals("http://127.0.0.1:8080/pub/extra/cinema.json", helper.cinemaUrl());
        assertEquals("http://127.0.0.1:8080/pub/briefs.json", helper.briefsUrl());
        assertEquals("http://127.0.0.1:8080/pub/breaking-news.json", helper.liveNewsUrl(LiveNewsType.BREAKING_NEWS));
        // A weather url is relative to the publication folder, so "w.json" becomes "pub/w.json".
        assertEquals("http://127.0.0.1:8080/pub/w.json", helper.contentUrl(KITPageExcerptImpl.builder().type(ContentType.weather).url("w.json").build()));
        // An article url already starting with the publication key is not prefixed again.
        assertEquals("http://127.0.0.1:8080/pub/articles/1.json", helper.contentUrl(KITPageExcerptImpl.builder().type(ContentType.article).url("pub/articles/1.json").build()));
        // Question votes live under "global", built from the excerpt id rather than a url.
        assertEquals("http://127.0.0.1:8080/global/questions/q1.json", helper.questionVoteUrl(KITPageExcerptImpl.builder().id("q1").build()));
        assertEquals("http://127.0.0.1:8080/", properties.resolve("{apiBaseUrl}"));
    }

    @Test
    public void previewStateSwitchesThePublicationFolderAndIsKept() {
        KitFakes.MapStorage storage = new KitFakes.MapStorage();
        // Preview state changes the publication folder used by this helper and saves the mode in
        // storage.
        PreviewStateImpl previewState = new PreviewStateImpl(helper, storage);
        List<Boolean> modes = new ArrayList<>();
        // Collects every value the preview flag emits, starting with its current value.
        previewState.isInPreview().subscribe(new SCRATCHSubscriptionManager(), modes::add);

        previewState.setIsInPreview(true);
        // In preview, "pub" becomes "pubpreview", both in channel urls and in publication-level
        // urls.
        assertEquals("http://127.0.0.1:8080/pubpreview/ch/editions.json", helper.editionsUrl());
        assertEquals("http://127.0.0.1:8080/pubpreview/specialeditions.json", helper.specialEditionsUrl());

        ApiUrlHelperImpl nextLaunchHelper = new ApiUrlHelperImpl("http://127.0.0.1:8080/", properties);
        // start reads the saved mode, so the new helper is in preview without setIsInPreview being
        // called.
        new PreviewStateImpl(nextLaunchHelper, storage).start();
        assertEquals("http://127.0.0.1:8080/pubpreview/ch/editions.json", nextLaunchHelper.editionsUrl());

        previewState.setIsInPreview(false);
        assertEquals("http://127.0.0.1:8080/pub/ch/editions.json", helper.editionsUrl());
        // false at subscribe, then true and false; the second instance's start does not reach this
        // subscription.
        assertEquals("[false, true, false]", modes.toString());
    }
}
