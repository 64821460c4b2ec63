/*
 * Checks the refresh schedule of the live news service. On start it registers the provider of each
 * live news type with the refresh service at REFRESH_DELAY and refreshes once. It refreshes again
 * when the app comes to the foreground, when the connection returns, and when asked directly. On
 * stop it unregisters every provider. Fakes record the periods and count the refreshes.
 */
package com.evtevia.kit.service;

import com.dralanor.scratch.core.applicationstate.SCRATCHApplicationState;
import com.dralanor.scratch.core.connectivity.SCRATCHConnectivityService.ConnectionType;
import com.evtevia.kit.KitFakes;
import com.evtevia.kit.model.KITBreakingNews;

import org.junit.Test;

import java.util.EnumMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;

/**
 * The refresh schedule of the live news (the served lists: KitServiceJobsTest).
 */
public class LiveNewsServiceImplTest {

    @Test
    public void newsAreRefreshedPeriodicallyOnForegroundAndOnReconnection() {
        Map<LiveNewsType, KitFakes.FakeProvider<KITBreakingNews>> providers = new EnumMap<>(LiveNewsType.class);
        KitFakes.RecordingRefreshService refreshService = new KitFakes.RecordingRefreshService();
        KitFakes.FakeApplicationState applicationState = new KitFakes.FakeApplicationState();
        KitFakes.FakeConnectivity connectivity = new KitFakes.FakeConnectivity();
        // The factory makes one provider per LiveNewsType, keyed by the call's first argument, so
        // the test can later fetch the provider the service itself created.
        LiveNewsServiceImpl service = new LiveNewsServiceImpl(
                KitFakes.providerFactory((method, args) -> providers.computeIfAbsent((LiveNewsType) args[0], type -> new KitFakes.FakeProvider<>())),
                null, new KitFakes.MapStorage(), refreshService, connectivity, applicationState);

        service.start();
        KitFakes.FakeProvider<KITBreakingNews> breakingNews = providers.get(LiveNewsType.BREAKING_NEWS);
        assertEquals(Long.valueOf(LiveNewsServiceImpl.REFRESH_DELAY), refreshService.periods.get(breakingNews));
        assertEquals(Long.valueOf(LiveNewsServiceImpl.REFRESH_DELAY), refreshService.periods.get(providers.get(LiveNewsType.MOST_POPULAR)));
        // After start alone, exactly one refresh has run.
        assertEquals(1, breakingNews.refreshCount);

        applicationState.state.notifyEvent(SCRATCHApplicationState.State.FOREGROUND);
        connectivity.type.notifyEvent(ConnectionType.NO_INTERNET);
        connectivity.type.notifyEvent(ConnectionType.MOBILE);
        service.refreshNews(LiveNewsType.BREAKING_NEWS);
        // 4 is the start refresh plus one each for the foreground event, the return to MOBILE and
        // the direct refreshNews call; going to NO_INTERNET is expected to add none.
        assertEquals(4, breakingNews.refreshCount);

        service.stop();
        // Stopping empties the refresh service's map of registered periods.
        assertEquals(0, refreshService.periods.size());
    }
}
