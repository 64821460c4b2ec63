package com.evtevia.kit.viewmodel;

import com.dralanor.itch.core.property.ItchPropertyResolver;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;
import com.dralanor.scratch.core.event.SCRATCHObservables;
import com.dralanor.scratch.core.event.SCRATCHStateData;
import com.dralanor.scratch.core.json.minimal.MinimalJsonRootNode;
import com.dralanor.scratch.core.timer.SCRATCHTimer;
import com.dralanor.scratch.viewmodel.layout.LayoutFactoryTest;
import com.dralanor.scratch.viewmodel.layout.component.Component;
import com.dralanor.scratch.viewmodel.layout.component.ViewComponentMeta;
import com.dralanor.scratch.viewmodel.layout.component.swipeablepage.SwipeablePageComponentImpl;
import com.dralanor.scratch.viewmodel.layout.component.swipeablepage.SwipeablePageDatasource;
import com.evtevia.kit.KitFakes;
import com.evtevia.kit.LocalizedString;
import com.evtevia.kit.api.QuestionService;
import com.evtevia.kit.cache.PageCacheValidator;
import com.evtevia.kit.cache.factory.CacheValidatorFactory;
import com.evtevia.kit.layout.KITLayoutFactory;
import com.evtevia.kit.layout.MediaConstProvider;
import com.evtevia.kit.layout.navigation.NavigationListener;
import com.evtevia.kit.layout.navigation.RootComponent;
import com.evtevia.kit.model.KITAdConfig;
import com.evtevia.kit.model.KITApplicationConfig;
import com.evtevia.kit.model.KITPage;
import com.evtevia.kit.model.KITPageExcerpt;
import com.evtevia.kit.model.KITPageMapper;
import com.evtevia.kit.model.KITSectionExcerpt;
import com.evtevia.kit.model.KITSectionExcerptMapper;
import com.evtevia.kit.service.AdConfigService;
import com.evtevia.kit.service.CinemaService;
import com.evtevia.kit.service.DateUtil;
import com.evtevia.kit.service.KITReadingPositionService;
import com.evtevia.kit.service.LiveNewsService;
import com.evtevia.kit.service.ReadingSizeService;
import com.evtevia.kit.service.RuntimeConfigService;
import com.evtevia.kit.service.StringServiceImpl;
import com.evtevia.kit.service.WeatherForecastService;
import com.evtevia.kit.service.WeatherService;
import com.evtevia.kit.subscription.EditionAccessLevel;
import com.evtevia.kit.subscription.EditionAccessLevelImpl;
import com.evtevia.kit.subscription.EditionAccessLevelProvider;
import com.evtevia.kit.util.ApiUrlHelper;
import com.evtevia.kit.viewmodel.impl.KITViewModelFactoryImpl;
import com.evtevia.temp.service.device.DeviceService;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;

/**
 * A view-model factory over the real layout engine and templates, with fake providers (one per
 * page url, emitted by the test) and a navigator that records the calls it gets.
 */
public class ViewModelRig {
    /**
     * Template name and model of each layout built, in order.
     */
    public final List<Object[]> built = new ArrayList<>();
    public final KITLayoutFactory layoutFactory = new KITLayoutFactory(LayoutFactoryTest.CLASSPATH) {
        @Override
        public Component createRootComponent(String templateName, Object model) {
            built.add(new Object[]{templateName, model});
            return super.createRootComponent(templateName, model);
        }
    };
    public final StringServiceImpl stringService = new StringServiceImpl(LocalizedString.source("fr"));
    private final Map<String, KitFakes.FakeProvider<Object>> providers = new HashMap<>();
    public final SCRATCHObservableImpl<KITAdConfig> adConfig = new SCRATCHObservableImpl<>(true);
    /**
     * Pages given to the reading position, in order.
     */
    public final List<KITPageExcerpt> readPages = new ArrayList<>();
    /**
     * Timers scheduled by the screens; the test runs them.
     */
    public final List<SCRATCHTimer.Callback> timers = new ArrayList<>();
    public final KitFakes.MapStorage storage = new KitFakes.MapStorage();
    public final KitFakes.FakeConnectivity connectivity = new KitFakes.FakeConnectivity();
    public final List<List<Object>> navigation = new ArrayList<>();
    public final NavigationListener navigator = (NavigationListener) Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class<?>[]{NavigationListener.class}, (proxy, method, args) -> {
                navigation.add(args == null ? Arrays.asList(method.getName()) : new ArrayList<>(Arrays.asList(prepend(method.getName(), args))));
                return null;
            });
    public final Map<Class<?>, Object> services = new HashMap<>();
    public final KITViewModelFactoryImpl factory;

    public ViewModelRig() {
        layoutFactory.registerTemplateConfigs("/templates/templateConfigs.json");
        MediaConstProvider mediaConstProvider = new MediaConstProvider(layoutFactory);
        AdConfigService adConfigService = fake(AdConfigService.class, (name, args) -> name.equals("adConfig") ? adConfig : null);
        CacheValidatorFactory cacheValidatorFactory = fake(CacheValidatorFactory.class, (name, args) ->
                new PageCacheValidator((KITPageExcerpt) args[0], null, null, null, null, null) {
                    @Override
                    public SCRATCHObservable<Boolean> validate() {
                        return SCRATCHObservables.just(true);
                    }
                });
        factory = new KITViewModelFactoryImpl(KitFakes.providerFactory((name, args) -> provider(url(args[0]))), layoutFactory, stringService,
                fake(ReadingSizeService.class, null), () -> new SCRATCHTimer(null) {
                    @Override
                    public synchronized void schedule(Callback callback, long delayInMs) {
                        timers.add(callback);
                    }
                }, fake(KITApplicationConfig.class, (name, args) -> {
                    switch (name) {
                        case "readerModeEnabled":
                            return true;
                        case "sharingBaseUrl":
                            return "https://share.test/";
                        default:
                            return name.startsWith("hide") ? Boolean.FALSE : null;
                    }
                }), null, fake(DeviceService.class, (name, args) -> name.equals("isTablet") ? Boolean.FALSE : null),
                service(CinemaService.class), service(WeatherService.class),
                service(WeatherForecastService.class), service(LiveNewsService.class),
                fake(KITReadingPositionService.class, (name, args) -> {
                    if (name.equals("updatePage")) {
                        readPages.add((KITPageExcerpt) args[0]);
                    }
                    return null;
                }),
                fake(ItchPropertyResolver.class, (name, args) -> name.equals("contains") ? Boolean.FALSE : null),
                null, null, null, service(QuestionService.class), storage, connectivity,
                adConfigService, new KitFakes.FakeApplicationState(), mediaConstProvider, null, new DateUtil(stringService), null, fake(ApiUrlHelper.class,
                (name, args) -> name + ":" + ((KITPageExcerpt) args[0]).id()), null, Date::new, cacheValidatorFactory, null, null,
                service(RuntimeConfigService.class));
    }

    /**
     * Forwards to the service the test put in services (looked up at call time).
     */
    @SuppressWarnings("unchecked")
    private <T> T service(Class<T> type) {
        return (T) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> method.invoke(services.get(type), args));
    }

    @SuppressWarnings("unchecked")
    public static <T> T fake(Class<T> type, BiFunction<String, Object[], Object> handler) {
        return (T) Proxy.newProxyInstance(ViewModelRig.class.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            if (method.getName().equals("equals")) {
                return proxy == args[0];
            }
            if (method.getName().equals("hashCode")) {
                return System.identityHashCode(proxy);
            }
            return handler != null ? handler.apply(method.getName(), args) : null;
        });
    }

    private static Object[] prepend(Object first, Object[] rest) {
        Object[] all = new Object[rest.length + 1];
        all[0] = first;
        System.arraycopy(rest, 0, all, 1, rest.length);
        return all;
    }

    private static String url(Object request) {
        return request instanceof KITPageExcerpt ? ((KITPageExcerpt) request).url()
                : request instanceof KITSectionExcerpt ? ((KITSectionExcerpt) request).url() : String.valueOf(request);
    }

    public KitFakes.FakeProvider<Object> provider(String url) {
        return providers.computeIfAbsent(url, key -> new KitFakes.FakeProvider<>());
    }

    /**
     * Emits the page (or section, calendar…) for its url.
     */
    public void serve(String url, Object content) {
        provider(url).states.notifyEvent(SCRATCHStateData.createSuccess(content));
    }

    public static KITPage page(String json) {
        return new KITPageMapper().mapObject(new MinimalJsonRootNode(json));
    }

    public static KITSectionExcerpt section(String json) {
        return new KITSectionExcerptMapper().mapObject(new MinimalJsonRootNode(json));
    }

    /**
     * A page excerpt (free article template) with the given extra JSON members.
     */
    public static String excerpt(String id, String type, String extra) {
        return "{\"id\":\"" + id + "\",\"url\":\"p/" + id + ".json\",\"type\":\"" + type + "\",\"templateName\":\"article1\",\"accessibility\":\"free\","
                + "\"title\":{\"fr\":\"Titre " + id + "\"}" + extra + "}";
    }

    public static KITPage page(String id, String type, String extra) {
        return page(excerpt(id, type, extra));
    }

    public static SwipeablePageDatasource datasource(Component swipeable) {
        return swipeable.getField(SwipeablePageComponentImpl.datasource);
    }

    public static List<Component> children(Component component) {
        return component.getField(ViewComponentMeta.childComponents);
    }

    public static EditionAccessLevelProvider access(EditionAccessLevel.Scope scope) {
        EditionAccessLevel level = EditionAccessLevelImpl.builder().scope(scope).build();
        return () -> SCRATCHObservables.just(level);
    }

    /**
     * The screen, loaded with the rig's navigator as its listener, and its root component.
     */
    public Component load(Object screen) {
        RootComponent rootComponent = (RootComponent) screen;
        rootComponent.setNavigationListener(navigator);
        rootComponent.load();
        return rootComponent.getField(rootComponent.componentField());
    }

    /**
     * The models of the layouts built so far that are of the given type.
     */
    public <T> List<T> built(Class<T> type) {
        List<T> models = new ArrayList<>();
        for (Object[] layout : built) {
            if (type.isInstance(layout[1])) {
                models.add(type.cast(layout[1]));
            }
        }
        return models;
    }

    public List<Object> lastNavigation() {
        return navigation.isEmpty() ? null : navigation.get(navigation.size() - 1);
    }
}
