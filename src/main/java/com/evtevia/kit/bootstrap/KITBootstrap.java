package com.evtevia.kit.bootstrap;

import com.dralanor.itch.core.ItchScope;
import com.dralanor.itch.core.property.ItchDynamicPropertyResolver;
import com.dralanor.scratch.core.event.SCRATCHConsumer;
import com.dralanor.scratch.core.http.SCRATCHHttpJsonBidirectionalMapperImpl;
import com.dralanor.scratch.model.mapping.json.SCRATCHJsonMapperRegistry;
import com.dralanor.scratch.viewmodel.layout.LayoutFactory;
import com.evtevia.kit.KITCoreScope;
import com.evtevia.kit.download.downloader.CustomDownloader;
import com.evtevia.kit.download.downloader.factory.DownloaderFactory;
import com.evtevia.kit.service.ApplicationConfigService;
import com.evtevia.kit.service.SiteService;
import com.evtevia.kit.viewmodel.CustomPageViewModelFactory;
import com.evtevia.kit.viewmodel.KITViewModelFactory;
import com.evtevia.kit.viewmodel.impl.KITViewModelFactoryImpl;

import java.util.Map;

import javax.annotation.Nullable;

/**
 * Sets up the kit: binds its services in a new KITCoreScope and applies the app configuration.
 * The app then registers its own mappers, downloaders, pages and templates through it.
 */
public final class KITBootstrap {

    private KITBootstrap() {
    }

    /**
     * @param customBindings given the new scope after the kit's bindings, to add or replace some (may be null)
     */
    public static void init(KITBootstrapper bootstrapper, @Nullable SCRATCHConsumer<ItchScope> customBindings) {
        ItchScope scope = KITCoreScope.create(bootstrapper);
        if (customBindings != null) {
            customBindings.accept(scope);
        }
        ItchDynamicPropertyResolver properties = scope.get(ItchDynamicPropertyResolver.class);
        for (Map.Entry<String, String> property : bootstrapper.properties().entrySet()) {
            properties.put(property.getKey(), property.getValue());
        }
        properties.put("miLibrisBasicAuth", bootstrapper.applicationConfig().miLibrisBasicAuth());
        // Puts the base URLs and the publication key
        scope.get(ApplicationConfigService.class);
        scope.get(SiteService.class).start();
    }

    public static <T> void registerMapperClass(Class<T> type, SCRATCHHttpJsonBidirectionalMapperImpl<T> mapper) {
        KITCoreScope.get().get(SCRATCHJsonMapperRegistry.class).add(type, mapper);
    }

    public static void registerCustomPageViewModelFactory(CustomPageViewModelFactory factory) {
        ((KITViewModelFactoryImpl) KITCoreScope.get().get(KITViewModelFactory.class)).setCustomPageViewModelFactory(factory);
    }

    public static void registerCustomDownloader(String tag, CustomDownloader downloader) {
        KITCoreScope.get().get(DownloaderFactory.class).registerCustomDownloader(tag, downloader);
    }

    public static void registerLayoutTemplate(ItchScope scope, String templateConfigsPath) {
        scope.get(LayoutFactory.class).registerTemplateConfigs(templateConfigsPath);
    }
}
