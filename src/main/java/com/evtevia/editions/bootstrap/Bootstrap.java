/*
 * Sets up the application at startup by running one fixed sequence from init. The KIT base
 * bootstrap runs first, followed by mapper, downloader, template, style and font registration,
 * then services chosen by the publication key, and finally the start calls for shared services.
 * Dependencies are read from CoreScope, while most implementations are published into
 * KITCoreScope; the authentication provider and font configs go into CoreScope itself. The
 * publication key drives three separate decisions by substring match: live news registration, the
 * variant branch and the first home button handler. Later steps read what earlier steps
 * registered, so the order inside init matters.
 */
package com.evtevia.editions.bootstrap;

import com.dralanor.itch.core.ItchScope;
import com.dralanor.itch.core.property.ItchDynamicPropertyResolver;
import com.dralanor.scratch.core.applicationstate.SCRATCHApplicationState;
import com.dralanor.scratch.core.connectivity.SCRATCHConnectivityService;
import com.dralanor.scratch.core.json.minimal.MinimalJsonRootNode;
import com.dralanor.scratch.core.storage.SCRATCHKeyValueStorage;
import com.dralanor.scratch.viewmodel.layout.LayoutFactory;
import com.dralanor.scratch.viewmodel.layout.LayoutResourceProvider;
import com.evtevia.editions.CoreScope;
import com.evtevia.editions.bootstrap.font.FontConfigs;
import com.evtevia.editions.bootstrap.font.FontConfigsMapper;
import com.evtevia.editions.bootstrap.style.StyleOverrides;
import com.evtevia.editions.bootstrap.style.StyleOverridesMapper;
import com.evtevia.editions.ledevoir.account.LeDevoirAccountService;
import com.evtevia.editions.ledevoir.layout.LeDevoirLayoutConstProvider;
import com.evtevia.editions.ledevoir.subscription.LeDevoirEditionAccessLevelProviderFactory;
import com.evtevia.editions.ledevoir.subscription.LeDevoirSubscriptionEndDateProvider;
import com.evtevia.editions.ledevoir.subscription.LeDevoirSubscriptionService;
import com.evtevia.editions.model.Crossword;
import com.evtevia.editions.model.CrosswordMapper;
import com.evtevia.editions.model.OnBoardingConfig;
import com.evtevia.editions.model.OnBoardingConfigMapper;
import com.evtevia.editions.model.SohoConfig;
import com.evtevia.editions.model.SohoConfigMapper;
import com.evtevia.editions.model.readers.ReadersUser;
import com.evtevia.editions.model.readers.ReadersUserMapper;
import com.evtevia.editions.protegezvous.account.ProtegezVousAccountService;
import com.evtevia.editions.protegezvous.subscription.ProtegezVousEditionAccessLevelProviderFactory;
import com.evtevia.editions.protegezvous.subscription.ProtegezVousSubscriptionEndDateProvider;
import com.evtevia.editions.protegezvous.subscription.ProtegezVousSubscriptionService;
import com.evtevia.editions.service.games.CrosswordDownloader;
import com.evtevia.editions.service.onboarding.OnBoardingService;
import com.evtevia.editions.service.readers.AuthenticationProvider;
import com.evtevia.editions.service.readers.ReadersUserService;
import com.evtevia.editions.service.readers.impl.ReadersAccountService;
import com.evtevia.editions.service.readers.impl.ReadersSubscriptionService;
import com.evtevia.editions.service.sohostats.SohoStatsDownloader;
import com.evtevia.editions.utils.ArticleNavigationNonBlockingBlocker;
import com.evtevia.editions.utils.ArticleNavigationOnBoardingBlocker;
import com.evtevia.editions.viewmodel.CustomPageViewModelFactoryImpl;
import com.evtevia.kit.KITCoreScope;
import com.evtevia.kit.account.AccountService;
import com.evtevia.kit.analytics.KITAnalyticsReadingTracker;
import com.evtevia.kit.bootstrap.KITBootstrap;
import com.evtevia.kit.bootstrap.config.KITCustomConfigFetcher;
import com.evtevia.kit.cache.factory.CacheValidatorFactory;
import com.evtevia.kit.feature.FeatureService;
import com.evtevia.kit.layout.KITLayoutFactory;
import com.evtevia.kit.layout.LayoutConstProvider;
import com.evtevia.kit.layout.navigation.FirstHomeButtonHandler;
import com.evtevia.kit.layout.navigation.LiveNewsFirstHomeButtonHandler;
import com.evtevia.kit.layout.navigation.ProfileFirstHomeButtonHandler;
import com.evtevia.kit.preview.PreviewState;
import com.evtevia.kit.provider.KITProviderFactory;
import com.evtevia.kit.provider.KITProviderRefreshService;
import com.evtevia.kit.purchase.PurchaseService;
import com.evtevia.kit.service.AdConfigService;
import com.evtevia.kit.service.CinemaService;
import com.evtevia.kit.service.EditionsService;
import com.evtevia.kit.service.IntegralEditionsService;
import com.evtevia.kit.service.KITReadingPositionService;
import com.evtevia.kit.service.LiveNewsService;
import com.evtevia.kit.service.LiveNewsServiceImpl;
import com.evtevia.kit.service.MessageService;
import com.evtevia.kit.service.EvteviaCleanerService;
import com.evtevia.kit.service.RuntimeConfigService;
import com.evtevia.kit.service.SingleInAppPurchaseService;
import com.evtevia.kit.service.SingleInAppPurchaseServiceImpl;
import com.evtevia.kit.service.SpecialEditionsService;
import com.evtevia.kit.service.StringService;
import com.evtevia.kit.service.ThumbnailService;
import com.evtevia.kit.service.WeatherService;
import com.evtevia.kit.service.milibris.MiLibrisEditionPathProvider;
import com.evtevia.kit.service.telemetry.CommonTelemetryMonitoringService;
import com.evtevia.kit.service.telemetry.TelemetryService;
import com.evtevia.kit.service.telemetry.TelemetryServiceDelegate;
import com.evtevia.kit.subscription.DefaultEditionAccessLevelProviderFactory;
import com.evtevia.kit.subscription.DefaultSubscriptionEndDateProvider;
import com.evtevia.kit.subscription.EditionAccessLevelProviderFactory;
import com.evtevia.kit.subscription.SubscriptionEndDateProvider;
import com.evtevia.kit.subscription.SubscriptionService;
import com.evtevia.kit.util.ArticleNavigationBlocker;
import com.evtevia.kit.viewmodel.KITViewModelFactory;
import com.evtevia.temp.service.device.DeviceService;

/**
 * Bootstrap encapsulates the processes and logic required to set up the application, including service registrations, their initialization and initial configuration.
 *
 * It interacts with the Bootstrapper instance provided by the application and uses it to obtain required dependencies and services.
 */
public class Bootstrap {

    /**
     * Resource paths passed to KITBootstrap.registerLayoutTemplate here and to
     * LayoutResourceProvider.stringFromResourceFile by overrideStyles and registerFonts.
     */
    private static final String TEMPLATE_CONFIGS = "/templates/templateConfigs.json";
    private static final String FONT_CONFIGS = "/fonts/fontConfigs.json";
    private static final String STYLE_OVERRIDES = "/styles/styleOverrides.json";

    /**
     * Runs the whole startup sequence; the bootstrapper supplies the application config, the
     * custom config fetcher, the authentication provider and the device service. Each numbered
     * step may look up singletons that an earlier step placed, so check those lookups before
     * reordering any steps.
     */
    public static void init(Bootstrapper bootstrapper) {
        // 1. Init KIT's Bootstrap
        KITBootstrap.init(bootstrapper, null);


        // Every step below takes its dependencies from this scope, which is read only after
        // KITBootstrap.init has run.
        ItchScope scope = CoreScope.get();
        // The key is matched with contains rather than equals everywhere in this class, so any key
        // that merely includes a variant substring is treated as that variant.
        String publicationKey = bootstrapper.applicationConfig().publicationKey();

        // 2. Register mapper classes
        KITBootstrap.registerMapperClass(SohoConfig.class, new SohoConfigMapper());
        KITBootstrap.registerMapperClass(Crossword.class, new CrosswordMapper());

        KITBootstrap.registerMapperClass(OnBoardingConfig.class, new OnBoardingConfigMapper());
        // All four mappers are registered before any downloader is registered and before any
        // service below is started.
        KITBootstrap.registerMapperClass(ReadersUser.class, new ReadersUserMapper());

        // 3. Set TelemetryService
        TelemetryServiceDelegate.set(scope.get(TelemetryService.class));

        // 4. Set MiLibrisEditionPathProvider
        KITCoreScope.get().addSingleton(MiLibrisEditionPathProvider.class, scope.get(MiLibrisEditionPathProvider.class));

        // 5. Register specific services
        // LiveNewsService is not registered on Protégez-vous.
        registerLiveNewsService(scope, publicationKey);

        // 6. Register CustomPageViewModelFactory impl
        KITBootstrap.registerCustomPageViewModelFactory(new CustomPageViewModelFactoryImpl(
            scope.get(KITProviderFactory.class),
            scope.get(KITLayoutFactory.class),
            scope.get(KITReadingPositionService.class),
            scope.get(SCRATCHConnectivityService.class),
            scope.get(DeviceService.class)));

        // 7. Register custom downloaders
        KITBootstrap.registerCustomDownloader("soho", scope.get(SohoStatsDownloader.class));
        // Both downloaders are resolved from the scope at this point, so they must already be
        // obtainable there when init runs.
        KITBootstrap.registerCustomDownloader("crossword", scope.get(CrosswordDownloader.class));
        
        // 8. Register templates
        KITBootstrap.registerLayoutTemplate(scope, TEMPLATE_CONFIGS);

        // 9. Override styles
        overrideStyles(scope);

        // 10. Register Fonts
        registerFonts(scope);

        // 11. Set authentication provider
        scope.addSingleton(AuthenticationProvider.class, bootstrapper.authenticationProvider());

        // 12. Project-specific configuration (Le Devoir, Protégez-vous, other variants)
        if (publicationKey.contains("ledevoir")) {
            // The checks run in this order, so a key containing both "ledevoir" and "protegezvous"
            // takes this branch. registerLiveNewsService and registerFirstHomeButtonHandler test
            // only "protegezvous", so they would still treat that key as the protegezvous variant.
            configureLeDevoir(bootstrapper, scope);

        } else if (publicationKey.contains("protegezvous")) {
            configureProtegezVous(bootstrapper, scope);

        } else {
            // Any key matching neither substring lands here, which registers the default
            // access-level and end-date providers plus the Readers services.
            configureOtherVariants(scope);
        }

        // 13. Register FirstHomeButtonHandler
        registerFirstHomeButtonHandler(scope, publicationKey);

        // 14. KIT configs setup
        // Start KIT services

        scope.get(CommonTelemetryMonitoringService.class).start();

        // From here on only start calls remain; every registration above has already happened, so
        // services started below can see the variant-specific singletons.
        scope.get(EvteviaCleanerService.class).start();

        scope.get(ThumbnailService.class).createDefaultThumbnailIfNecessary();

        // For keys containing "protegezvous", registerLiveNewsService added nothing; the null
        // check inside this helper lets those keys skip the start.
        startLiveNewsService(scope);

        // The default weather location is copied from the custom config into dynamic properties
        // before WeatherService starts.
        startWeatherService(bootstrapper, scope);

        scope.get(CinemaService.class).start();

        // The reading tracker starts after the variant branch has registered the account and
        // subscription services.
        scope.get(KITAnalyticsReadingTracker.class).start();


        // Start Evtevia services
        scope.get(AdConfigService.class).start();
        // EditionsService starts only here. For protegezvous keys with in-app enabled,
        // SingleInAppPurchaseServiceImpl has already been built and started with this service.
        scope.get(EditionsService.class).start();

        // The SpecialEditionsService is always started.
        scope.get(SpecialEditionsService.class).start();


        // RuntimeConfigService, FeatureService and PreviewState are the last three services
        // started, after all KIT and Evtevia content services.
        scope.get(RuntimeConfigService.class).start();

        scope.get(FeatureService.class).start();
        scope.get(PreviewState.class).start();

    }

    /**
     * Builds LiveNewsServiceImpl from six scope dependencies and publishes it in KITCoreScope
     * under the LiveNewsService interface. For a key containing "protegezvous" nothing is
     * registered, and the later steps that touch live news test for that case themselves.
     */
    private static void registerLiveNewsService(ItchScope scope, String publicationKey) {
        if (!publicationKey.contains("protegezvous")) {
            LiveNewsServiceImpl liveNewsService = new LiveNewsServiceImpl(
                scope.get(KITProviderFactory.class),
                scope.get(CacheValidatorFactory.class),
                scope.get(SCRATCHKeyValueStorage.class),
                scope.get(KITProviderRefreshService.class),
                scope.get(SCRATCHConnectivityService.class),
                scope.get(SCRATCHApplicationState.class));
            KITCoreScope.get().addSingleton(LiveNewsService.class, liveNewsService);
        }
    }

    /**
     * Runs after the variant branch because the profile handler takes the AccountService that
     * configureLeDevoir, configureProtegezVous or configureOtherVariants registers. Each call
     * registers exactly one handler under FirstHomeButtonHandler.
     */
    private static void registerFirstHomeButtonHandler(ItchScope scope, String publicationKey) {
        if (publicationKey.contains("protegezvous")) {
            ProfileFirstHomeButtonHandler profileFirstHomeButtonHandler = new ProfileFirstHomeButtonHandler(
                    scope.get(KITViewModelFactory.class),
                    scope.get(AccountService.class)
            );
            KITCoreScope.get().addSingleton(FirstHomeButtonHandler.class, profileFirstHomeButtonHandler);
        } else {
            // This path is reached only when registerLiveNewsService did register a service, since
            // both methods test the same substring.
            LiveNewsFirstHomeButtonHandler liveNewsFirstHomeButtonHandler = new LiveNewsFirstHomeButtonHandler(
                scope.get(LiveNewsService.class),
                scope.get(KITViewModelFactory.class)
            );
            KITCoreScope.get().addSingleton(FirstHomeButtonHandler.class, liveNewsFirstHomeButtonHandler);
        }
    }

    private static void startLiveNewsService(ItchScope scope) {
        LiveNewsService service = scope.get(LiveNewsService.class);
        // A null result is expected for keys whose live news registration was skipped; in that
        // case nothing is started.
        if (service != null) {
            service.start();
        }
    }

    /**
     * Copies the default coordinates from the custom config into the dynamic property resolver,
     * then starts WeatherService whether or not the coordinates were found.
     */
    private static void startWeatherService(Bootstrapper bootstrapper, ItchScope scope) {
        KITCustomConfigFetcher config = bootstrapper.customConfigFetcher();
        ItchDynamicPropertyResolver dynamicResolver = scope.get(ItchDynamicPropertyResolver.class);

        String lat = config.fetchStringValue("weather_default_location_latitude");
        String lon = config.fetchStringValue("weather_default_location_longitude");

        // Both coordinates must be present. If either fetch returns null, neither property is
        // written, so the resolver never holds only one of the pair.
        if (lat != null && lon != null) {
            // The values are stored as the strings that were fetched; no parsing or range check
            // happens here.
            dynamicResolver.put("weather_default_location_latitude", lat);
            dynamicResolver.put("weather_default_location_longitude", lon);
        }

        scope.get(WeatherService.class).start();

    }

    /**
     * Starts and registers the variant subscription and account services, then the access-level
     * factory and an end-date provider built on those two services. It then adds a layout const
     * provider and a non-blocking article navigation blocker.
     */
    private static void configureLeDevoir(Bootstrapper bootstrapper, ItchScope scope) {
        // Register product variant specific services
        LeDevoirSubscriptionService subscriptionService = scope.get(LeDevoirSubscriptionService.class);
        subscriptionService.start();
        // Each concrete service is started before it is published under its shared KIT interface.
        KITCoreScope.get().addSingleton(SubscriptionService.class, subscriptionService);

        LeDevoirAccountService accountService = scope.get(LeDevoirAccountService.class);
        accountService.start();
        KITCoreScope.get().addSingleton(AccountService.class, accountService);

        LeDevoirEditionAccessLevelProviderFactory leDevoirEditionAccessLevelProviderFactory = scope.get(LeDevoirEditionAccessLevelProviderFactory.class);
        KITCoreScope.get().addSingleton(EditionAccessLevelProviderFactory.class, leDevoirEditionAccessLevelProviderFactory);

        // The end-date provider looks both services up again from the scope rather than reusing
        // the local variables above.
        SubscriptionEndDateProvider subscriptionEndDateProvider = new LeDevoirSubscriptionEndDateProvider(
            scope.get(LeDevoirAccountService.class),
            scope.get(LeDevoirSubscriptionService.class));
        KITCoreScope.get().addSingleton(SubscriptionEndDateProvider.class, subscriptionEndDateProvider);

        // Register Const Variables
        registerLayoutConstProvider(scope, new LeDevoirLayoutConstProvider(bootstrapper.deviceService()));

        // Registers ArticleNavigationNonBlockingBlocker as the ArticleNavigationBlocker for this
        // variant.
        addArticleNavigationNonBlockingBlocker();
    }

    /**
     * Writes two dynamic properties from the custom config first. It then registers the variant
     * services in the same pattern as configureLeDevoir, but with an end-date provider built on
     * PurchaseService, and adds an in-app purchase service when the config enables one.
     */
    private static void configureProtegezVous(Bootstrapper bootstrapper, ItchScope scope) {
        // Dynamic properties
        KITCustomConfigFetcher customConfig = bootstrapper.customConfigFetcher();
        ItchDynamicPropertyResolver dynamicPropertyResolver = scope.get(ItchDynamicPropertyResolver.class);
        // Both properties are put before the variant account and subscription services below are
        // started. No null check is made on the fetched values.
        dynamicPropertyResolver.put("authentication_encryption_key", customConfig.fetchStringValue("authentication_encryption_key"));
        dynamicPropertyResolver.put("secondary_authentication_base_url", customConfig.fetchStringValue("secondary_authentication_base_url"));


        // Register product variant specific services
        ProtegezVousSubscriptionService subscriptionService = scope.get(ProtegezVousSubscriptionService.class);
        subscriptionService.start();
        KITCoreScope.get().addSingleton(SubscriptionService.class, subscriptionService);

        ProtegezVousAccountService accountService = scope.get(ProtegezVousAccountService.class);
        accountService.start();
        KITCoreScope.get().addSingleton(AccountService.class, accountService);

        ProtegezVousEditionAccessLevelProviderFactory protegezVousEditionAccessLevelProviderFactory =
                scope.get(ProtegezVousEditionAccessLevelProviderFactory.class);
        KITCoreScope.get().addSingleton(EditionAccessLevelProviderFactory.class, protegezVousEditionAccessLevelProviderFactory);

        // Unlike the ledevoir provider, this provider pairs the account service with
        // PurchaseService instead of the subscription service.
        SubscriptionEndDateProvider subscriptionEndDateProvider = new ProtegezVousSubscriptionEndDateProvider(
                scope.get(ProtegezVousAccountService.class),
                scope.get(PurchaseService.class));
        KITCoreScope.get().addSingleton(SubscriptionEndDateProvider.class, subscriptionEndDateProvider);

        // In-App
        if (bootstrapper.applicationConfig().inAppEnabled()) {
            // Built only when the application config enables in-app purchases. It is started and
            // registered before init starts EditionsService and SpecialEditionsService, which it
            // receives here.
            SingleInAppPurchaseService singleInAppPurchaseService = new SingleInAppPurchaseServiceImpl(
                    scope.get(EditionsService.class),
                    scope.get(SpecialEditionsService.class),
                    scope.get(DeviceService.class),
                    scope.get(PurchaseService.class),
                    scope.get(SCRATCHApplicationState.class));
            singleInAppPurchaseService.start();
            KITCoreScope.get().addSingleton(SingleInAppPurchaseService.class, singleInAppPurchaseService);
        }

        // This branch registers no layout const provider; only the non-blocking article navigation
        // blocker is added.
        addArticleNavigationNonBlockingBlocker();
    }

    /**
     * Registers the default access-level and end-date providers, then starts the Readers
     * subscription and account services, onboarding, the Readers user service and the integral
     * editions service. This is the only branch that starts OnBoardingService or installs the
     * onboarding-based blocker.
     */
    private static void configureOtherVariants(ItchScope scope) {
        // Register Edition Access Level Provider Factory
        KITCoreScope.get().addSingleton(EditionAccessLevelProviderFactory.class, new DefaultEditionAccessLevelProviderFactory());

        // Register Subscription End Date Provider
        DefaultSubscriptionEndDateProvider subscriptionEndDateProvider = new DefaultSubscriptionEndDateProvider();
        KITCoreScope.get().addSingleton(SubscriptionEndDateProvider.class, subscriptionEndDateProvider);

        // Register services required for Readers
        ReadersSubscriptionService subscriptionService = scope.get(ReadersSubscriptionService.class);
        subscriptionService.start();
        KITCoreScope.get().addSingleton(SubscriptionService.class, subscriptionService);

        ReadersAccountService accountService = scope.get(ReadersAccountService.class);
        accountService.start();
        KITCoreScope.get().addSingleton(AccountService.class, accountService);

        // Onboarding
        OnBoardingService onBoardingService = scope.get(OnBoardingService.class);
        // Started before addArticleNavigationOnBoardingBlocker, which reads its blocking state.
        onBoardingService.start();

        // Readers
        scope.get(ReadersUserService.class).start();

        // Register services required for IntegralEditions
        IntegralEditionsService integralEditionsService = scope.get(IntegralEditionsService.class);
        integralEditionsService.start();

        addArticleNavigationOnBoardingBlocker(scope);
    }

    /**
     * Reads the font JSON, wraps it in a MinimalJsonRootNode, maps it with FontConfigsMapper and
     * stores the result in CoreScope rather than KITCoreScope.
     */
    private static void registerFonts(ItchScope scope) {
        String fontConfigsJson = scope.get(LayoutResourceProvider.class).stringFromResourceFile(FONT_CONFIGS);
        FontConfigs fontConfigs = new FontConfigsMapper().mapObject(new MinimalJsonRootNode(fontConfigsJson));
        scope.addSingleton(FontConfigs.class, fontConfigs);
    }

    /**
     * The provider is always added under the fixed name "layoutConst"; configureLeDevoir is the
     * only caller.
     */
    private static void registerLayoutConstProvider(ItchScope scope, LayoutConstProvider layoutConstProvider) {
        LayoutFactory layoutFactory = scope.get(LayoutFactory.class);
        layoutFactory.addConstProvider("layoutConst", layoutConstProvider);
    }

    /**
     * Loads the style override JSON and maps it; overrides reach LayoutFactory only when the
     * mapped styles value is non-null. A file without styles leaves the factory unchanged. In init
     * this runs after templates are registered and before fonts.
     */
    private static void overrideStyles(ItchScope scope) {
        String styleOverridesJson = scope.get(LayoutResourceProvider.class).stringFromResourceFile(STYLE_OVERRIDES);
        StyleOverrides styleOverrides = new StyleOverridesMapper().mapObject(new MinimalJsonRootNode(styleOverridesJson));
        if (styleOverrides.styles() != null) {
            LayoutFactory layoutFactory = scope.get(LayoutFactory.class);
            layoutFactory.addOverrideStyles(styleOverrides.styles());
        }
    }

    /**
     * The blocker receives whatever isCurrentlyBlocking() returns at construction time, together
     * with the message and string services. configureOtherVariants starts OnBoardingService before
     * calling this.
     */
    private static void addArticleNavigationOnBoardingBlocker(ItchScope scope) {
        KITCoreScope.get().addSingleton(ArticleNavigationBlocker.class, new ArticleNavigationOnBoardingBlocker(
            scope.get(OnBoardingService.class).isCurrentlyBlocking(),
            scope.get(MessageService.class),
            scope.get(StringService.class)));
    }

    /**
     * Takes no dependencies; both the ledevoir and the protegezvous branches use it to fill the
     * ArticleNavigationBlocker slot.
     */
    private static void addArticleNavigationNonBlockingBlocker() {
        KITCoreScope.get().addSingleton(ArticleNavigationBlocker.class, new ArticleNavigationNonBlockingBlocker());
    }

}
