package com.evtevia.kit.service;

import com.dralanor.scratch.core.SCRATCHCollectionUtils;
import com.dralanor.scratch.core.SCRATCHDateUtils;
import com.dralanor.scratch.core.applicationstate.SCRATCHApplicationState;
import com.dralanor.scratch.core.connectivity.SCRATCHConnectivityService;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;
import com.dralanor.scratch.core.event.SCRATCHStateData;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;
import com.dralanor.scratch.core.storage.SCRATCHKeyValueStorage;
import com.evtevia.kit.cache.BreakingNewsCacheValidatorImpl;
import com.evtevia.kit.cache.factory.CacheValidatorFactory;
import com.evtevia.kit.model.KITBreakingNews;
import com.evtevia.kit.provider.KITProvider;
import com.evtevia.kit.provider.KITProviderFactory;
import com.evtevia.kit.provider.KITProviderRefreshService;

import java.util.EnumMap;
import java.util.Map;

/**
 * Keeps every live news list fresh while started: every few minutes, on return to the foreground
 * and when the connection comes back. Each new list has its pages' cache validated, and the id of
 * the newest item the reader saw is kept in the key-value storage.
 */
public class LiveNewsServiceImpl implements LiveNewsService {

    static final long REFRESH_DELAY = SCRATCHDateUtils.minutes(5);
    static final String LAST_READ_NEWS_ID_KEY_PREFIX = "lastReadNewsId_";

    private final KITProviderFactory providerFactory;
    private final CacheValidatorFactory cacheValidatorFactory;
    private final SCRATCHKeyValueStorage keyValueStorage;
    private final KITProviderRefreshService providerRefreshService;
    private final SCRATCHConnectivityService connectivityService;
    private final SCRATCHApplicationState applicationState;

    private final Map<LiveNewsType, SCRATCHObservableImpl<SCRATCHStateData<KITBreakingNews>>> news = new EnumMap<>(LiveNewsType.class);
    private final Map<LiveNewsType, SCRATCHObservableImpl<Boolean>> unreadNews = new EnumMap<>(LiveNewsType.class);
    private final Map<LiveNewsType, String> newestNewsIds = new EnumMap<>(LiveNewsType.class);
    private final Map<LiveNewsType, KITProvider<KITBreakingNews>> providers = new EnumMap<>(LiveNewsType.class);
    private final Map<LiveNewsType, BreakingNewsCacheValidatorImpl> cacheValidators = new EnumMap<>(LiveNewsType.class);
    private SCRATCHSubscriptionManager subscriptionManager = new SCRATCHSubscriptionManager();

    public LiveNewsServiceImpl(KITProviderFactory providerFactory,
                               CacheValidatorFactory cacheValidatorFactory,
                               SCRATCHKeyValueStorage keyValueStorage,
                               KITProviderRefreshService providerRefreshService,
                               SCRATCHConnectivityService connectivityService,
                               SCRATCHApplicationState applicationState) {
        this.providerFactory = providerFactory;
        this.cacheValidatorFactory = cacheValidatorFactory;
        this.keyValueStorage = keyValueStorage;
        this.providerRefreshService = providerRefreshService;
        this.connectivityService = connectivityService;
        this.applicationState = applicationState;
        for (LiveNewsType type : LiveNewsType.values()) {
            news.put(type, new SCRATCHObservableImpl<>(true));
            unreadNews.put(type, new SCRATCHObservableImpl<>(true, false));
        }
    }

    @Override
    public synchronized void start() {
        stop();
        subscriptionManager = new SCRATCHSubscriptionManager();
        for (LiveNewsType type : LiveNewsType.values()) {
            KITProvider<KITBreakingNews> provider = providerFactory.breakingNewsProvider(type);
            providers.put(type, subscriptionManager.add(provider));
            provider.observable().subscribe(subscriptionManager, this, (state, service) -> service.onNews(type, state));
            provider.refresh();
            providerRefreshService.add(provider, REFRESH_DELAY);
        }
        applicationState.getStateChangedObservable().subscribe(subscriptionManager, this, (state, service) -> {
            if (state == SCRATCHApplicationState.State.FOREGROUND) {
                service.refreshAll();
            }
        });
        // The current type is replayed first; only later changes to a connected state refresh.
        connectivityService.getConnectionTypeObservable().skip(1).subscribe(subscriptionManager, this, (connectionType, service) -> {
            if (connectionType != SCRATCHConnectivityService.ConnectionType.NO_INTERNET) {
                service.refreshAll();
            }
        });
    }

    @Override
    public synchronized void stop() {
        subscriptionManager.cancel();
        for (KITProvider<KITBreakingNews> provider : providers.values()) {
            providerRefreshService.remove(provider);
        }
        providers.clear();
        for (BreakingNewsCacheValidatorImpl validator : cacheValidators.values()) {
            validator.cancel();
        }
        cacheValidators.clear();
    }

    @Override
    public SCRATCHObservable<SCRATCHStateData<KITBreakingNews>> news(LiveNewsType type) {
        return news.get(type);
    }

    @Override
    public synchronized void refreshNews(LiveNewsType type) {
        KITProvider<KITBreakingNews> provider = providers.get(type);
        if (provider != null) {
            provider.refresh();
        }
    }

    @Override
    public void markNewsAsRead(LiveNewsType type, String newsId) {
        keyValueStorage.putString(LAST_READ_NEWS_ID_KEY_PREFIX + type.name(), newsId);
        updateUnreadNews(type);
    }

    @Override
    public SCRATCHObservable<Boolean> hasUnreadNews(LiveNewsType type) {
        return unreadNews.get(type);
    }

    private synchronized void refreshAll() {
        for (KITProvider<KITBreakingNews> provider : providers.values()) {
            provider.refresh();
        }
    }

    private void onNews(LiveNewsType type, SCRATCHStateData<KITBreakingNews> state) {
        KITBreakingNews breakingNews = state.getData();
        if (state.isSuccess() && breakingNews != null) {
            validateCache(type, breakingNews);
            synchronized (this) {
                newestNewsIds.put(type, SCRATCHCollectionUtils.isNotEmpty(breakingNews.contents()) ? breakingNews.contents().get(0).id() : null);
            }
            updateUnreadNews(type);
        }
        news.get(type).notifyEvent(state);
    }

    /**
     * Only the cache of the latest list is validated; the previous validation is dropped.
     */
    private synchronized void validateCache(LiveNewsType type, KITBreakingNews breakingNews) {
        BreakingNewsCacheValidatorImpl previous = cacheValidators.get(type);
        if (previous != null) {
            previous.cancel();
        }
        BreakingNewsCacheValidatorImpl validator = new BreakingNewsCacheValidatorImpl(cacheValidatorFactory);
        cacheValidators.put(type, validator);
        validator.validate(breakingNews);
    }

    private void updateUnreadNews(LiveNewsType type) {
        String newestId;
        synchronized (this) {
            newestId = newestNewsIds.get(type);
        }
        String lastReadId = keyValueStorage.getString(LAST_READ_NEWS_ID_KEY_PREFIX + type.name(), null);
        unreadNews.get(type).notifyEventIfChanged(newestId != null && !newestId.equals(lastReadId));
    }
}
