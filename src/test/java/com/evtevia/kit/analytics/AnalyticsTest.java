package com.evtevia.kit.analytics;

import com.dralanor.scratch.core.event.SCRATCHObservables;
import com.dralanor.scratch.core.timer.SCRATCHTimer;
import com.evtevia.kit.model.ContentType;
import com.evtevia.kit.model.KITPageExcerptImpl;
import com.evtevia.kit.model.KITSectionExcerptImpl;
import com.evtevia.kit.service.KITReadingPositionService;
import com.evtevia.kit.service.KITReadingPositionServiceImpl_ItchProvider;

import org.json.JSONObject;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class AnalyticsTest {

    private final List<String> sent = new ArrayList<>();
    private final List<Long> delays = new ArrayList<>();
    private SCRATCHTimer.Callback pending;

    private final EvteviaAnalyticsService evteviaAnalytics = new EvteviaAnalyticsService() {
        @Override
        public void trackEvent(String name, Map<CharSequence, Object> params) {
            sent.add(name + " " + new EvteviaAnalyticsEventBodyMapper().objectToString(params));
        }

        @Override
        public void cancel() {
        }
    };

    private final SCRATCHTimer.Factory timers = () -> new SCRATCHTimer(null) {
        @Override
        public synchronized void schedule(SCRATCHTimer.Callback callback, long delayInMs) {
            pending = callback;
            delays.add(delayInMs);
        }

        @Override
        public synchronized void cancel() {
            pending = null;
        }
    };

    @Test
    public void readArticleIsPostedAsViewThenViewAfterEachThreshold() throws Exception {
        KITReadingPositionService readingPosition = new KITReadingPositionServiceImpl_ItchProvider().get();
        AnalyticsServiceImpl analytics = new AnalyticsServiceImpl(Collections.singletonList(
                new EvteviaAnalyticsTracker("client1", SCRATCHObservables.just("pub"), evteviaAnalytics, SCRATCHObservables.justTrue())), timers);
        new KITAnalyticsReadingTracker(readingPosition, analytics).start();

        readingPosition.updateSection(KITSectionExcerptImpl.builder().id("s1").key("news").build());
        readingPosition.updatePage(KITPageExcerptImpl.builder().id("a1").type(ContentType.article).build());
        pending.onTimeCompletion();
        pending.onTimeCompletion();

        assertEquals(3, sent.size());
        JSONObject body = new JSONObject(sent.get(0).substring("view ".length()));
        assertTrue(sent.get(0).startsWith("view "));
        assertEquals("client1", body.getString("client"));
        assertEquals("pub", body.getString("organization"));
        assertEquals("a1", body.getString("contentId"));
        assertEquals("mobile", body.getString("media"));
        assertEquals("news", body.getString("sectionKey"));
        assertTrue(sent.get(1).startsWith("view5 ") && sent.get(2).startsWith("view10 "));
        assertEquals("[5000, 5000, 20000]", delays.toString());

        readingPosition.updatePage(null);
        assertEquals(null, pending);
    }
}
