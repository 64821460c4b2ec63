/*
 * Builds and caches the app's dependency scope as a child of the kit's current scope, registering
 * the publication variants' HTTP services, downloaders, onboarding services and the Readers, Le
 * Devoir and Protégez-vous account, subscription and access-level services. get() is the only way
 * in: it rebuilds the child whenever KITCoreScope.get() returns a different object, so the
 * bindings made here belong to one kit scope at a time. The bindings added through
 * KITCoreScope.singleton are suppliers whose s.get(...) calls sit inside lambdas, so their
 * dependencies, whether bound here or in the parent, are looked up when the supplier runs, not
 * while create() registers them.
 */
package com.evtevia.editions;

import com.dralanor.itch.core.ItchScope;
import com.dralanor.itch.core.property.ItchPropertyResolver;
import com.dralanor.scratch.core.applicationstate.SCRATCHApplicationState;
import com.dralanor.scratch.core.date.SCRATCHDateProvider;
import com.dralanor.scratch.core.storage.SCRATCHKeyValueStorage;
import com.evtevia.editions.account.KeepAccountLoggedInGracePeriodValidator;
import com.evtevia.editions.ledevoir.LeDevoirHttpService;
import com.evtevia.editions.ledevoir.LeDevoirHttpService_ItchImplementation;
import com.evtevia.editions.ledevoir.account.LeDevoirAccountService;
import com.evtevia.editions.ledevoir.account.LeDevoirAccountService_ItchProvider;
import com.evtevia.editions.ledevoir.subscription.LeDevoirEditionAccessLevelProviderFactory;
import com.evtevia.editions.ledevoir.subscription.LeDevoirSubscriptionService;
import com.evtevia.editions.protegezvous.ProtegezVousHttpService;
import com.evtevia.editions.protegezvous.ProtegezVousHttpService_ItchImplementation;
import com.evtevia.editions.protegezvous.account.ProtegezVousAccountService;
import com.evtevia.editions.protegezvous.subscription.ProtegezVousEditionAccessLevelProviderFactory;
import com.evtevia.editions.protegezvous.subscription.ProtegezVousSubscriptionService;
import com.evtevia.editions.service.games.CrosswordDownloader;
import com.evtevia.editions.service.games.CrosswordDownloader_ItchProvider;
import com.evtevia.editions.service.games.GamesService;
import com.evtevia.editions.service.games.GamesService_ItchImplementation;
import com.evtevia.editions.service.onboarding.OnBoardingConfigService;
import com.evtevia.editions.service.onboarding.OnBoardingConfigService_ItchImplementation;
import com.evtevia.editions.service.onboarding.OnBoardingService;
import com.evtevia.editions.service.onboarding.impl.OnBoardingConfigProvider;
import com.evtevia.editions.service.onboarding.impl.OnBoardingConfigProvider_ItchProvider;
import com.evtevia.editions.service.readers.AuthenticationProvider;
import com.evtevia.editions.service.readers.ReadersHttpService;
import com.evtevia.editions.service.readers.ReadersHttpService_ItchImplementation;
import com.evtevia.editions.service.readers.ReadersUserService;
import com.evtevia.editions.service.readers.impl.ReadersAccountService;
import com.evtevia.editions.service.readers.impl.ReadersMiLibrisEditionPathProvider;
import com.evtevia.editions.service.readers.impl.ReadersSubscriptionService;
import com.evtevia.editions.service.readers.impl.ReadersUserServiceImpl;
import com.evtevia.editions.service.sohostats.SohoStatsDownloader;
import com.evtevia.editions.service.sohostats.SohoStatsDownloader_ItchProvider;
import com.evtevia.editions.service.sohostats.SohoStatsService;
import com.evtevia.editions.service.sohostats.SohoStatsService_ItchImplementation;
import com.evtevia.editions.viewmodel.onboarding.OnBoardingViewModelFactory;
import com.evtevia.editions.viewmodel.onboarding.impl.OnBoardingViewModelFactoryImpl_ItchProvider;
import com.evtevia.kit.KITCoreScope;
import com.evtevia.kit.model.KITApplicationConfig;
import com.evtevia.kit.purchase.PurchaseService;
import com.evtevia.kit.service.EditionsService;
import com.evtevia.kit.service.StringService;
import com.evtevia.kit.service.milibris.MiLibrisEditionPathProvider;
import com.evtevia.kit.service.milibris.MiLibrisRequestFactory;
import com.evtevia.kit.storage.FileDescriptorBuilder;
import com.evtevia.kit.storage.FileDescriptorBuilderImpl;
import com.evtevia.kit.storage.StorageSystem;
import com.evtevia.kit.util.ApiUrlHelper;
import com.evtevia.kit.util.MediaPathModifier;
import com.evtevia.temp.service.device.DeviceService;

import java.io.File;

/**
 * The app's dependency scope: a child of KITCoreScope (it sees all the kit binds) with the
 * bindings of the publication variants' services. A new KITCoreScope gets a new CoreScope.
 */
public final class CoreScope {

    /**
     * The cached child scope, built by create() and handed out by get(); null until the first
     * call.
     */
    private static ItchScope scope;
    /**
     * The kit scope the cached child was built on, kept only to notice when KITCoreScope.get()
     * starts returning another object.
     */
    private static ItchScope parent;

    /**
     * Only static access through get() is meant; no instance is ever created.
     */
    private CoreScope() {
    }

    /**
     * Synchronized so two threads asking at once build one child, not two. The check compares
     * references: on the first call scope is null and a child is built; later calls reuse it until
     * KITCoreScope.get() returns a different object, and then a new child is built on that one. A
     * scope returned earlier keeps its old parent.
     */
    public static synchronized ItchScope get() {
        if (scope == null || parent != KITCoreScope.get()) {
            // The kit scope is read once and that same object is passed to create(), so the stored
            // parent and the child's real parent can't differ even if KITCoreScope.get() changed
            // between two reads.
            parent = KITCoreScope.get();
            scope = create(parent);
        }
        return scope;
    }

    /**
     * Each binding's object or supplier is given s, the child being built, so its later lookups
     * run through this scope and so reach the parent's bindings as well.
     */
    private static ItchScope create(ItchScope parent) {
        final ItchScope s = new ItchScope(parent);
        s.addSingleton(ReadersHttpService.class, new ReadersHttpService_ItchImplementation(s, "{readersBaseUrl}"));
        s.addSingleton(LeDevoirHttpService.class, new LeDevoirHttpService_ItchImplementation(s, "{authenticationBaseUrl}"));
        s.addSingleton(ProtegezVousHttpService.class,
            new ProtegezVousHttpService_ItchImplementation(s, "{secondary_authentication_base_url}"));
        s.addSingleton(SohoStatsService.class, new SohoStatsService_ItchImplementation(s, ""));
        s.addSingleton(GamesService.class, new GamesService_ItchImplementation(s, ""));
        s.addSingleton(OnBoardingConfigService.class, new OnBoardingConfigService_ItchImplementation(s, ""));
        s.addProvider(SohoStatsDownloader.class, new SohoStatsDownloader_ItchProvider());
        s.addProvider(CrosswordDownloader.class, new CrosswordDownloader_ItchProvider());
        // One validator instance is shared; it is passed to ReadersUserServiceImpl below, which
        // relies on the same stored grace-period start.
        KITCoreScope.singleton(s, KeepAccountLoggedInGracePeriodValidator.class, () -> new KeepAccountLoggedInGracePeriodValidator(
            s.get(SCRATCHKeyValueStorage.class), s.get(SCRATCHDateProvider.class)));

        // Readers variants
        KITCoreScope.singleton(s, ReadersUserService.class, () -> new ReadersUserServiceImpl(s.get(ReadersHttpService.class),
            s.get(SCRATCHKeyValueStorage.class), s.get(StorageSystem.class), s.get(SCRATCHApplicationState.class),
            s.get(KITApplicationConfig.class), s.get(StringService.class), s.get(KeepAccountLoggedInGracePeriodValidator.class),
            // The cached user (the grace period's fallback) is kept out of the content root, which the cleaner empties
            new FileDescriptorBuilderImpl(new File(s.get(FileDescriptorBuilder.class).buildRootFolder().getBasePath()).getParent() + "/account",
                s.get(MediaPathModifier.class), s.get(ApiUrlHelper.class), s.get(ItchPropertyResolver.class))));
        // AuthenticationProvider isn't bound in this scope, so s.get resolves it from the parent.
        KITCoreScope.singleton(s, ReadersAccountService.class, () -> new ReadersAccountService(s.get(ReadersUserService.class),
            s.get(AuthenticationProvider.class), s.get(SCRATCHKeyValueStorage.class), s.get(StringService.class)));
        KITCoreScope.singleton(s, ReadersSubscriptionService.class, () -> new ReadersSubscriptionService(s.get(ReadersUserService.class)));
        KITCoreScope.singleton(s, MiLibrisEditionPathProvider.class, () -> new ReadersMiLibrisEditionPathProvider(
            s.get(MiLibrisRequestFactory.class), s.get(SCRATCHKeyValueStorage.class), s.get(KITApplicationConfig.class),
            s.get(ReadersHttpService.class)));
        s.addSingletonProvider(OnBoardingConfigProvider.class, new OnBoardingConfigProvider_ItchProvider());
        // The onboarding service ties the Readers account and user services to the onboarding
        // config, so it comes after the bindings it asks for, although the lambda would only
        // resolve them later in any case.
        KITCoreScope.singleton(s, OnBoardingService.class, () -> new OnBoardingService(s.get(ReadersAccountService.class),
            s.get(ReadersUserService.class), s.get(OnBoardingConfigProvider.class)));
        s.addSingletonProvider(OnBoardingViewModelFactory.class, new OnBoardingViewModelFactoryImpl_ItchProvider());

        // Le Devoir
        KITCoreScope.singleton(s, LeDevoirSubscriptionService.class, () -> new LeDevoirSubscriptionService(s.get(PurchaseService.class),
            s.get(StringService.class), s.get(SCRATCHDateProvider.class), s.get(KITApplicationConfig.class).inAppProductIds()));
        s.addSingletonProvider(LeDevoirAccountService.class, new LeDevoirAccountService_ItchProvider());
        KITCoreScope.singleton(s, LeDevoirEditionAccessLevelProviderFactory.class, () -> new LeDevoirEditionAccessLevelProviderFactory(
            s.get(DeviceService.class), s.get(KITApplicationConfig.class), s.get(LeDevoirAccountService.class),
            s.get(LeDevoirSubscriptionService.class)));

        // Protégez-vous
        KITCoreScope.singleton(s, ProtegezVousAccountService.class, () -> new ProtegezVousAccountService(s.get(ProtegezVousHttpService.class),
            s.get(SCRATCHKeyValueStorage.class), s.get(StringService.class), s.get(SCRATCHApplicationState.class)));
        KITCoreScope.singleton(s, ProtegezVousSubscriptionService.class, () -> new ProtegezVousSubscriptionService(
            s.get(PurchaseService.class), s.get(ProtegezVousAccountService.class), s.get(SCRATCHDateProvider.class)));
        // The Protégez-vous access levels combine this scope's account service with the parent's
        // purchase, editions and device services and the date provider.
        KITCoreScope.singleton(s, ProtegezVousEditionAccessLevelProviderFactory.class, () -> new ProtegezVousEditionAccessLevelProviderFactory(
            s.get(DeviceService.class), s.get(KITApplicationConfig.class), s.get(ProtegezVousAccountService.class),
            s.get(PurchaseService.class), s.get(EditionsService.class), s.get(SCRATCHDateProvider.class)));
        return s;
    }
}
