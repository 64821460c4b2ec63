package com.evtevia.kit.service;

import com.dralanor.scratch.core.applicationstate.SCRATCHApplicationState;
import com.dralanor.scratch.core.connectivity.SCRATCHConnectivityService.ConnectionType;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservables;
import com.dralanor.scratch.core.event.SCRATCHStateData;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;
import com.evtevia.kit.KitFakes;
import com.evtevia.kit.cache.PageCacheValidator;
import com.evtevia.kit.cache.factory.CacheValidatorFactory;
import com.evtevia.kit.model.KITBreakingNews;
import com.evtevia.kit.model.KITBreakingNewsImpl;
import com.evtevia.kit.model.KITPageExcerpt;
import com.evtevia.kit.model.KITPageExcerptImpl;

import org.junit.Test;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;

public class LiveNewsServiceImplTest {

    private final Map<LiveNewsType, KitFakes.FakeProvider<KITBreakingNews>> providers = new EnumMap<>(LiveNewsType.class);
    private final List<String> validatedPages = new ArrayList<>();
    private final KitFakes.RecordingRefreshService refreshService = new KitFakes.RecordingRefreshService();
    private final KitFakes.FakeApplicationState applicationState = new KitFakes.FakeApplicationState();
    private final KitFakes.FakeConnectivity connectivity = new KitFakes.FakeConnectivity();

    private final LiveNewsServiceImpl service = new LiveNewsServiceImpl(
            KitFakes.providerFactory((method, args) -> providers.computeIfAbsent((LiveNewsType) args[0], type -> new KitFakes.FakeProvider<>())),
            (CacheValidatorFactory) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{CacheValidatorFactory.class},
                    (proxy, method, args) -> new PageCacheValidator((KITPageExcerpt) args[0], null, null, null, null, null) {
                        @Override
                        public SCRATCHObservable<Boolean> validate() {
                            validatedPages.add(((KITPageExcerpt) args[0]).id());
                            return SCRATCHObservables.justTrue();
                        }
                    }),
            new KitFakes.MapStorage(), refreshService, connectivity, applicationState);

    @Test
    public void newsAreServedValidatedAndMarkedAsRead() {
        service.start();
        List<Boolean> unread = new ArrayList<>();
        service.hasUnreadNews(LiveNewsType.BREAKING_NEWS).subscribe(new SCRATCHSubscriptionManager(), unread::add);
        List<SCRATCHStateData<KITBreakingNews>> mostPopular = new ArrayList<>();
        service.news(LiveNewsType.MOST_POPULAR).subscribe(new SCRATCHSubscriptionManager(), mostPopular::add);

        providers.get(LiveNewsType.BREAKING_NEWS).states.notifyEvent(SCRATCHStateData.createSuccess(news("n2", "n1")));
        List<SCRATCHStateData<KITBreakingNews>> breakingNews = new ArrayList<>();
        service.news(LiveNewsType.BREAKING_NEWS).subscribe(new SCRATCHSubscriptionManager(), breakingNews::add);
        assertEquals(2, breakingNews.get(0).getData().contents().size());
        assertEquals(Arrays.asList("n2", "n1"), validatedPages);
        assertEquals(0, mostPopular.size());

        service.markNewsAsRead(LiveNewsType.BREAKING_NEWS, "n2");
        providers.get(LiveNewsType.BREAKING_NEWS).states.notifyEvent(SCRATCHStateData.createSuccess(news("n3", "n2")));
        assertEquals("[false, true, false, true]", unread.toString());
    }

    @Test
    public void newsAreRefreshedPeriodicallyOnForegroundAndOnReconnection() {
        service.start();
        KitFakes.FakeProvider<KITBreakingNews> breakingNews = providers.get(LiveNewsType.BREAKING_NEWS);
        assertEquals(Long.valueOf(LiveNewsServiceImpl.REFRESH_DELAY), refreshService.periods.get(breakingNews));
        assertEquals(Long.valueOf(LiveNewsServiceImpl.REFRESH_DELAY), refreshService.periods.get(providers.get(LiveNewsType.MOST_POPULAR)));
        assertEquals(1, breakingNews.refreshCount);

        applicationState.state.notifyEvent(SCRATCHApplicationState.State.FOREGROUND);
        connectivity.type.notifyEvent(ConnectionType.NO_INTERNET);
        connectivity.type.notifyEvent(ConnectionType.MOBILE);
        service.refreshNews(LiveNewsType.BREAKING_NEWS);
        assertEquals(4, breakingNews.refreshCount);

        service.stop();
        assertEquals(0, refreshService.periods.size());
    }

    private static KITBreakingNews news(String... ids) {
        List<KITPageExcerpt> contents = new ArrayList<>();
        for (String id : ids) {
            contents.add(KITPageExcerptImpl.builder().id(id).build());
        }
        return KITBreakingNewsImpl.builder().contents(contents).build();
    }
}
