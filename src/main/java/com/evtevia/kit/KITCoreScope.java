/*
 * Holds the current dependency scope in a static field and fills a new scope with the kit's
 * bindings. create() swaps the static scope first. It then binds platform objects taken from the
 * bootstrapper, storage and download helpers, HTTP services, domain services, and the layout and
 * view model factories. Bindings made through singleton() build their object on first get and
 * resolve their dependencies from the scope at that moment, so their order of registration does
 * not matter. Objects built directly inside create() need their dependencies bound above them.
 * get() returns whatever create() last installed.
 */
package com.evtevia.kit;

import com.dralanor.itch.core.ItchScope;
import com.dralanor.itch.core.property.ItchDynamicPropertyResolver;
import com.dralanor.itch.core.property.ItchPropertyResolver;
import com.dralanor.itch.core.provider.ItchNewInstanceProvider;
import com.dralanor.scratch.core.applicationstate.SCRATCHApplicationState;
import com.dralanor.scratch.core.connectivity.SCRATCHConnectivityService;
import com.dralanor.scratch.core.date.SCRATCHDateFormatterFactory;
import com.dralanor.scratch.core.date.SCRATCHDateProvider;
import com.dralanor.scratch.core.debug.SCRATCHCallStackService;
import com.dralanor.scratch.core.debug.SCRATCHCallStackServiceImpl;
import com.dralanor.scratch.core.http.SCRATCHHttpRequestFactory;
import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHNetworkQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperationQueue;
import com.dralanor.scratch.core.storage.SCRATCHKeyValueStorage;
import com.dralanor.scratch.core.timer.SCRATCHTimer;
import com.dralanor.scratch.viewmodel.layout.LayoutFactory;
import com.dralanor.scratch.viewmodel.layout.LayoutResourceProvider;
import com.evtevia.kit.account.AccountService;
import com.evtevia.kit.analytics.AnalyticsService;
import com.evtevia.kit.analytics.AnalyticsServiceImpl;
import com.evtevia.kit.analytics.AnalyticsTrackerFactory;
import com.evtevia.kit.analytics.AnalyticsTrackerFactoryImpl_ItchProvider;
import com.evtevia.kit.analytics.EvteviaAnalyticsHttpService;
import com.evtevia.kit.analytics.EvteviaAnalyticsHttpService_ItchImplementation;
import com.evtevia.kit.analytics.EvteviaAnalyticsService;
import com.evtevia.kit.analytics.EvteviaAnalyticsServiceImpl_ItchProvider;
import com.evtevia.kit.analytics.KITAnalyticsReadingTracker;
import com.evtevia.kit.api.*;
import com.evtevia.kit.bootstrap.KITBootstrapper;
import com.evtevia.kit.cache.factory.CacheValidatorFactory;
import com.evtevia.kit.cache.factory.CacheValidatorFactoryImpl_ItchProvider;
import com.evtevia.kit.download.downloader.factory.DownloaderFactory;
import com.evtevia.kit.download.downloader.factory.DownloaderFactoryImpl_ItchProvider;
import com.evtevia.kit.download.downloader.queue.DownloaderQueue;
import com.evtevia.kit.download.downloader.queue.DownloaderQueueComparatorProvider;
import com.evtevia.kit.download.progress.factory.DownloadProgressFactory;
import com.evtevia.kit.download.progress.factory.DownloadProgressFactoryImpl;
import com.evtevia.kit.editionCleaner.EditionCleaner;
import com.evtevia.kit.editionCleaner.EditionCleanerImpl;
import com.evtevia.kit.feature.FeatureService;
import com.evtevia.kit.feature.FeatureServiceImpl;
import com.evtevia.kit.layout.KITLayoutFactory;
import com.evtevia.kit.layout.MediaConstProvider;
import com.evtevia.kit.viewmodel.KITViewModelFactory;
import com.evtevia.kit.viewmodel.impl.KITViewModelFactoryImpl;
import com.evtevia.kit.model.KITApplicationConfig;
import com.evtevia.kit.preview.PreviewState;
import com.evtevia.kit.preview.PreviewStateImpl;
import com.evtevia.kit.provider.KITLocalProviderFactory;
import com.evtevia.kit.provider.KITProviderFactory;
import com.evtevia.kit.provider.KITProviderRefreshService;
import com.evtevia.kit.provider.impl.KITLocalProviderFactoryImpl_ItchProvider;
import com.evtevia.kit.provider.impl.KITProviderFactoryImpl_ItchProvider;
import com.evtevia.kit.provider.impl.KITProviderRefreshServiceImpl;
import com.evtevia.kit.purchase.PurchaseService;
import com.evtevia.kit.service.*;
import com.evtevia.kit.service.milibris.MiLibrisEditionPathProvider;
import com.evtevia.kit.service.milibris.MiLibrisRequestFactory;
import com.evtevia.kit.service.milibris.impl.MiLibrisCleaner;
import com.evtevia.kit.service.telemetry.CommonTelemetryMonitoringService;
import com.evtevia.kit.service.telemetry.CommonTelemetryMonitoringServiceImpl;
import com.evtevia.kit.service.telemetry.LogTelemetryService;
import com.evtevia.kit.service.telemetry.TelemetryService;
import com.evtevia.kit.storage.EtagLocalStorage;
import com.evtevia.kit.storage.FileDescriptorBuilder;
import com.evtevia.kit.storage.FileDescriptorBuilderImpl;
import com.evtevia.kit.storage.StorageSystem;
import com.evtevia.kit.storage.StorageSystemImpl;
import com.evtevia.kit.tomovetoscratch.KITHardwareLocalStorage;
import com.evtevia.kit.tomovetoscratch.SCRATCHJsonMapperRegistryConfigurator;
import com.evtevia.kit.tomovetoscratch.SCRATCHRecurringTimerFactory;
import com.evtevia.kit.util.ApiUrlHelper;
import com.evtevia.kit.util.ApiUrlHelperImpl_ItchProvider;
import com.evtevia.kit.util.DebugViewPasswordValidator;
import com.evtevia.kit.util.MediaPathModifier;
import com.dralanor.scratch.model.mapping.json.SCRATCHJsonMapperRegistry;
import com.evtevia.temp.service.device.DeviceService;

import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.Executors;

/**
 * The kit's dependency scope. KITBootstrap.init builds it anew and binds the kit's services in it;
 * the app's own scope (CoreScope) is a child of it.
 */
public final class KITCoreScope {

    /**
     * Starts as an empty scope, so get() before create() returns a scope with no bindings.
     * create() replaces the reference, and code still holding the old scope keeps using it.
     */
    private static ItchScope scope = new ItchScope();

    /**
     * Private constructor: the class is only a static holder.
     */
    private KITCoreScope() {
    }

    public static ItchScope get() {
        return scope;
    }

    /** Replaces the scope by a new one with the kit's bindings on the bootstrapper's platform services. */
    public static ItchScope create(final KITBootstrapper bootstrapper) {
        // The new scope is installed before any binding is added, so a get() made while create()
        // is still running already returns it.
        final ItchScope s = new ItchScope();
        scope = s;
        // Platform
        s.addSingleton(KITApplicationConfig.class, bootstrapper.applicationConfig());
        // These bootstrapper objects are fetched now, at create() time, and bound as fixed
        // instances.
        s.addSingleton(DeviceService.class, bootstrapper.deviceService());
        s.addSingleton(LayoutResourceProvider.class, bootstrapper.layoutResourceProvider());
        s.addSingleton(SCRATCHKeyValueStorage.class, bootstrapper.keyValueStorage());
        s.addSingleton(SCRATCHConnectivityService.class, bootstrapper.connectivityService());
        s.addSingleton(SCRATCHApplicationState.class, bootstrapper.applicationState());
        // Kept in a local so the timer factories and the view model factory below share this one
        // queue.
        final SCRATCHDispatchQueue dispatchQueue = bootstrapper.dispatchQueue();
        s.addSingleton(SCRATCHDispatchQueue.class, dispatchQueue);
        // Operation work and network work each get their own pool of 4 threads, created eagerly on
        // every create().
        s.addSingleton(SCRATCHOperationQueue.class, new SCRATCHOperationQueue(Executors.newFixedThreadPool(4)));
        s.addSingleton(SCRATCHNetworkQueue.class, new SCRATCHNetworkQueue(Executors.newFixedThreadPool(4)));
        // Each request opens a new connection through java.net.URL; for http and https URLs that
        // connection is an HttpURLConnection.
        s.addSingleton(SCRATCHHttpRequestFactory.class, url -> (HttpURLConnection) new URL(url).openConnection());
        // Each timer the factory makes is new and runs on the shared dispatch queue.
        s.addSingleton(SCRATCHTimer.Factory.class, () -> new SCRATCHTimer(dispatchQueue));
        // Each call returns a new Date, which holds the current time.
        s.addSingleton(SCRATCHDateProvider.class, Date::new);
        // Builds a new formatter on each call, so formatters are not shared between callers.
        s.addSingleton(SCRATCHDateFormatterFactory.class, SimpleDateFormat::new);
        s.addSingleton(SCRATCHRecurringTimerFactory.class, new SCRATCHRecurringTimerFactory(dispatchQueue));
        // Its constructor installs Validate's exception preprocessor
        s.addSingleton(SCRATCHCallStackService.class, new SCRATCHCallStackServiceImpl());
        new SCRATCHJsonMapperRegistryConfigurator().addToScope(s);

        // Storage and downloads
        s.addSingletonProvider(ApiUrlHelper.class, new ApiUrlHelperImpl_ItchProvider());
        // Bound as a fixed instance; StorageSystem below resolves it from the scope.
        s.addSingleton(KITHardwareLocalStorage.class, new KITHardwareLocalStorage());
        // Lazy: ApiUrlHelper is looked up only when MediaPathModifier is first requested.
        singleton(s, MediaPathModifier.class, () -> new MediaPathModifier(s.get(ApiUrlHelper.class)));
        // The base folder is read from the bootstrapper on the first get, not at create() time.
        singleton(s, FileDescriptorBuilder.class, () -> new FileDescriptorBuilderImpl(bootstrapper.baseFolderPath(),
            s.get(MediaPathModifier.class), s.get(ApiUrlHelper.class), s.get(ItchPropertyResolver.class)));
        // StorageSystem needs the descriptor builder, the JSON mapper registry and the hardware
        // storage, all resolved on its first get.
        singleton(s, StorageSystem.class, () -> new StorageSystemImpl(s.get(FileDescriptorBuilder.class),
            s.get(SCRATCHJsonMapperRegistry.class), s.get(KITHardwareLocalStorage.class)));
        // Bound as a fixed instance and shared with the download progress factory below.
        s.addSingleton(IOQueue.class, new IOQueueImpl());
        singleton(s, EtagLocalStorage.class, () -> new EtagLocalStorage(s.get(SCRATCHKeyValueStorage.class)));
        s.addSingletonProvider(KITReadingPositionService.class, new KITReadingPositionServiceImpl_ItchProvider());
        // The queue's comparator provider is built on the reading position service, which is
        // resolved when the queue is first requested.
        singleton(s, DownloaderQueue.class, () -> new DownloaderQueue(
            new DownloaderQueueComparatorProvider(s.get(KITReadingPositionService.class)), 4));
        s.addSingletonProvider(DownloaderFactory.class, new DownloaderFactoryImpl_ItchProvider());
        singleton(s, DownloadProgressFactory.class, () -> new DownloadProgressFactoryImpl(s.get(FileDescriptorBuilder.class),
            s.get(StorageSystem.class), s.get(IOQueue.class)));
        s.addProvider(MediaDownloaderFactory.class, new MediaDownloaderFactoryImpl_ItchProvider());
        singleton(s, SettingService.class, () -> new SettingServiceImpl(s.get(SCRATCHKeyValueStorage.class)));
        singleton(s, EditionCleaner.class, () -> new EditionCleanerImpl(s.get(FileDescriptorBuilder.class), s.get(StorageSystem.class)));

        // Providers and the HTTP services they download through
        s.addSingletonProvider(KITProviderFactory.class, new KITProviderFactoryImpl_ItchProvider());
        s.addSingletonProvider(KITLocalProviderFactory.class, new KITLocalProviderFactoryImpl_ItchProvider());
        // The refresh service takes the scope's timer factory. AdConfigService and WeatherService
        // below both get this one refresh service.
        singleton(s, KITProviderRefreshService.class, () -> new KITProviderRefreshServiceImpl(s.get(SCRATCHTimer.Factory.class)));
        s.addProvider(CacheValidatorFactory.class, new CacheValidatorFactoryImpl_ItchProvider());
        // Each implementation is built eagerly with the scope and a second argument. Only the
        // analytics service passes a braced name rather than an empty string.
        s.addSingleton(EditionsHttpService.class, new EditionsHttpService_ItchImplementation(s, ""));
        s.addSingleton(EditionHttpService.class, new EditionHttpService_ItchImplementation(s, ""));
        s.addSingleton(SiteHttpService.class, new SiteHttpService_ItchImplementation(s, ""));
        s.addSingleton(EtagHttpService.class, new EtagHttpService_ItchImplementation(s, ""));
        s.addSingleton(AdHttpService.class, new AdHttpService_ItchImplementation(s, ""));
        s.addSingleton(BriefsHttpService.class, new BriefsHttpService_ItchImplementation(s, ""));
        s.addSingleton(CinemaHttpService.class, new CinemaHttpService_ItchImplementation(s, ""));
        s.addSingleton(ConfigHttpService.class, new ConfigHttpService_ItchImplementation(s, ""));
        s.addSingleton(WeatherHttpService.class, new WeatherHttpService_ItchImplementation(s, ""));
        s.addSingleton(MiLibrisHttpService.class, new MiLibrisHttpService_ItchImplementation(s, ""));
        s.addSingleton(QuestionService.class, new QuestionService_ItchImplementation(s, ""));
        s.addSingleton(EvteviaAnalyticsHttpService.class, new EvteviaAnalyticsHttpService_ItchImplementation(s, "{evteviaAnalyticsBaseUrl}"));

        // Services
        singleton(s, ApplicationConfigService.class, () -> new ApplicationConfigServiceImpl(
            s.get(ItchDynamicPropertyResolver.class), s.get(KITApplicationConfig.class)));
        // The string source is fixed at create() time from the default locale's language code.
        s.addSingleton(StringService.class, new StringServiceImpl(LocalizedString.source(Locale.getDefault().getLanguage())));
        s.addSingleton(TelemetryService.class, new LogTelemetryService());
        singleton(s, CommonTelemetryMonitoringService.class, () -> new CommonTelemetryMonitoringServiceImpl(
            s.get(TelemetryService.class), s.get(SCRATCHApplicationState.class), s.get(SCRATCHOperationQueue.class),
            s.get(AccountService.class), s.get(KITApplicationConfig.class), s.get(DeviceService.class)));
        s.addSingletonProvider(PublicationObserverService.class, new PublicationObserverServiceImpl_ItchProvider());
        s.addSingletonProvider(LinkHandlerService.class, new LinkHandlerServiceImpl_ItchProvider());
        singleton(s, PreviewState.class, () -> new PreviewStateImpl(s.get(ApiUrlHelper.class), s.get(SCRATCHKeyValueStorage.class)));
        // Both the feature service and the debug-view password validator are built on this runtime
        // config service.
        singleton(s, RuntimeConfigService.class, () -> new RuntimeConfigServiceImpl(s.get(KITProviderFactory.class),
            s.get(SCRATCHApplicationState.class), s.get(SCRATCHConnectivityService.class)));
        singleton(s, FeatureService.class, () -> new FeatureServiceImpl(s.get(RuntimeConfigService.class)));
        singleton(s, AdConfigService.class, () -> new AdConfigServiceImpl(s.get(KITProviderFactory.class),
            s.get(KITProviderRefreshService.class), s.get(SCRATCHConnectivityService.class)));
        singleton(s, CinemaService.class, () -> new CinemaServiceImpl(s.get(KITProviderFactory.class), s.get(SCRATCHKeyValueStorage.class)));
        singleton(s, WeatherService.class, () -> new WeatherServiceImpl(s.get(KITProviderFactory.class),
            s.get(KITProviderRefreshService.class), s.get(ItchPropertyResolver.class), s.get(StringService.class)));
        // Gets the same date provider as the rest of the kit.
        singleton(s, WeatherForecastService.class, () -> new WeatherForecastServiceImpl(s.get(SCRATCHDateProvider.class)));
        singleton(s, MiLibrisRequestFactory.class, () -> new MiLibrisRequestFactory(s.get(KITApplicationConfig.class)));
        singleton(s, MiLibrisCleaner.class, () -> new MiLibrisCleaner(s.get(SCRATCHKeyValueStorage.class),
            s.get(StorageSystem.class), s.get(FileDescriptorBuilder.class)));
        singleton(s, IntegralEditionsService.class, () -> new IntegralEditionsServiceImpl(s.get(KITProviderFactory.class),
            s.get(MiLibrisRequestFactory.class), s.get(MiLibrisEditionPathProvider.class), s.get(KITApplicationConfig.class),
            s.get(SCRATCHDateFormatterFactory.class), s.get(SCRATCHConnectivityService.class),
            s.get(KITViewModelFactory.class), s.get(MiLibrisCleaner.class)));
        singleton(s, MessageService.class, () -> new MessageServiceImpl(s.get(KITViewModelFactory.class)));
        // The same instance is later registered with the layout factory as the readingSize const
        // provider.
        singleton(s, ReadingSizeService.class, () -> new ReadingSizeServiceImpl(s.get(SCRATCHKeyValueStorage.class)));
        singleton(s, DateUtil.class, () -> new DateUtil(s.get(StringService.class)));
        // The method reference defers the bootstrapper call until the first get.
        singleton(s, ImageService.class, bootstrapper::imageService);
        singleton(s, DebugViewPasswordValidator.class, () -> new DebugViewPasswordValidator(s.get(RuntimeConfigService.class)));
        s.addSingletonProvider(EvteviaAnalyticsService.class, new EvteviaAnalyticsServiceImpl_ItchProvider());
        s.addProvider(AnalyticsTrackerFactory.class, new AnalyticsTrackerFactoryImpl_ItchProvider());
        // The tracker list is taken from the tracker factory once, when the analytics service is
        // first built.
        singleton(s, AnalyticsService.class, () -> new AnalyticsServiceImpl(s.get(AnalyticsTrackerFactory.class).evteviaTrackers(),
            s.get(SCRATCHTimer.Factory.class)));
        singleton(s, KITAnalyticsReadingTracker.class, () -> new KITAnalyticsReadingTracker(s.get(KITReadingPositionService.class),
            s.get(AnalyticsService.class)));
        s.addSingletonProvider(EditionsService.class, new EditionsServiceImpl_ItchProvider());
        s.addSingletonProvider(SpecialEditionsService.class, new SpecialEditionsServiceImpl_ItchProvider());
        s.addSingletonProvider(ThumbnailService.class, new ThumbnailServiceImpl_ItchProvider());
        s.addSingletonProvider(EvteviaCleanerService.class, new EvteviaCleanerService_ItchProvider());
        // SiteService takes the downloader factory, the download queue and the recurring timer
        // factory, all shared singletons.
        singleton(s, SiteService.class, () -> new SiteService(s.get(KITProviderFactory.class), s.get(DownloaderFactory.class),
            s.get(DownloaderQueue.class), s.get(SCRATCHRecurringTimerFactory.class), s.get(SCRATCHConnectivityService.class),
            s.get(SCRATCHApplicationState.class), s.get(CacheValidatorFactory.class)));
        singleton(s, PurchaseService.class, bootstrapper::purchaseService);
        // Built eagerly so that one instance can be bound under two types and handed to the const
        // providers and the view model factory. The StringService it reads is bound above.
        KITLayoutFactory layoutFactory = new KITLayoutFactory(bootstrapper.layoutResourceProvider(), s.get(StringService.class));
        s.addSingleton(KITLayoutFactory.class, layoutFactory);
        // Both the kit type and the library's LayoutFactory resolve to this one object.
        s.addSingleton(LayoutFactory.class, layoutFactory);
        s.addSingleton(MediaConstProvider.class, new MediaConstProvider(layoutFactory));
        // The cast needs ReadingSizeService to be bound to a ReadingSizeServiceImpl, as it is
        // above. This get() also builds that singleton eagerly.
        layoutFactory.addConstProvider("readingSize", (ReadingSizeServiceImpl) s.get(ReadingSizeService.class));
        // No push notification service exists; the settings screen that takes one does not use it
        singleton(s, KITViewModelFactory.class, () -> new KITViewModelFactoryImpl(s.get(KITProviderFactory.class), layoutFactory,
            s.get(StringService.class), s.get(ReadingSizeService.class), s.get(SCRATCHTimer.Factory.class),
            s.get(KITApplicationConfig.class), dispatchQueue, s.get(DeviceService.class), s.get(CinemaService.class),
            s.get(WeatherService.class), s.get(WeatherForecastService.class), s.get(LiveNewsService.class),
            s.get(KITReadingPositionService.class), s.get(ItchPropertyResolver.class), s.get(SettingService.class),
            s.get(PurchaseService.class), s.get(PushNotificationService.class), s.get(QuestionService.class),
            s.get(SCRATCHKeyValueStorage.class), s.get(SCRATCHConnectivityService.class), s.get(AdConfigService.class),
            s.get(SCRATCHApplicationState.class), s.get(MediaConstProvider.class), s.get(EvteviaCleanerService.class),
            s.get(DateUtil.class), s.get(TelemetryService.class), s.get(ApiUrlHelper.class), s.get(FileDescriptorBuilder.class),
            s.get(SCRATCHDateProvider.class), s.get(CacheValidatorFactory.class), s.get(PreviewState.class),
            s.get(DebugViewPasswordValidator.class), s.get(RuntimeConfigService.class)));
        // The caller gets the same scope that get() now returns.
        return s;
    }

    /**
     * A no-argument supplier, so lambdas and method references can be passed to singleton().
     */
    public interface Factory<T> {
        T create();
    }

    /** Binds {@code type} to the object {@code factory} makes on the first get. */
    public static <T> void singleton(ItchScope scope, Class<T> type, final Factory<? extends T> factory) {
        // factory.create() runs inside the provider's get(), so nothing is built at registration
        // time.
        scope.addSingletonProvider(type, new ItchNewInstanceProvider<T>() {
            @Override
            public T get() {
                return factory.create();
            }
        });
    }
}
