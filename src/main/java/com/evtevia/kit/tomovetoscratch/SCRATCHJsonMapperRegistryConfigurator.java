/*
 * Builds the JSON mapper registry that links each KIT model class, plus the MiLibris catalog, to
 * the mapper that reads it. It can also publish that registry into an Itch scope as a singleton.
 * createMapperRegistry makes a new registry on each call, and addToScope calls it once and
 * registers the result. A model class with no entry here has no mapper in this registry.
 */
package com.evtevia.kit.tomovetoscratch;

import com.dralanor.itch.core.ItchScope;
import com.dralanor.scratch.model.mapping.json.SCRATCHJsonMapperRegistry;
import com.dralanor.scratch.model.mapping.json.impl.SCRATCHJsonMapperRegistryImpl;
import com.evtevia.kit.api.mapper.KITEditionsResponseMapper;
import com.evtevia.kit.model.KITAdConfig;
import com.evtevia.kit.model.KITAdConfigMapper;
import com.evtevia.kit.model.KITBreakingNews;
import com.evtevia.kit.model.KITBreakingNewsMapper;
import com.evtevia.kit.model.KITBriefs;
import com.evtevia.kit.model.KITBriefsMapper;
import com.evtevia.kit.model.KITCalendar;
import com.evtevia.kit.model.KITCalendarEvent;
import com.evtevia.kit.model.KITCalendarEventMapper;
import com.evtevia.kit.model.KITCalendarMapper;
import com.evtevia.kit.model.KITEdition;
import com.evtevia.kit.model.KITEditionMapper;
import com.evtevia.kit.model.KITEditions;
import com.evtevia.kit.model.KITPage;
import com.evtevia.kit.model.KITPageMapper;
import com.evtevia.kit.model.KITRuntimeConfig;
import com.evtevia.kit.model.KITRuntimeConfigMapper;
import com.evtevia.kit.model.KITSection;
import com.evtevia.kit.model.KITSectionMapper;
import com.evtevia.kit.model.KITSite;
import com.evtevia.kit.model.KITSiteMapper;
import com.evtevia.kit.model.cinema.KITCinemaInfo;
import com.evtevia.kit.model.cinema.KITCinemaInfoMapper;
import com.evtevia.kit.model.milibris.MiLibrisCatalog;
import com.evtevia.kit.model.milibris.MiLibrisCatalogMapper;
import com.evtevia.kit.model.weather.KITWeather;
import com.evtevia.kit.model.weather.KITWeatherMapper;

public class SCRATCHJsonMapperRegistryConfigurator {
    public SCRATCHJsonMapperRegistry createMapperRegistry() {
        // Each call makes its own registry, so registries from separate calls share no entries.
        SCRATCHJsonMapperRegistryImpl registry = new SCRATCHJsonMapperRegistryImpl();

        registry.add(KITEdition.class, new KITEditionMapper());
        registry.add(KITSection.class, new KITSectionMapper());
        registry.add(KITPage.class, new KITPageMapper());
        registry.add(KITCalendar.class, new KITCalendarMapper());
        registry.add(KITCalendarEvent.class, new KITCalendarEventMapper());
        registry.add(KITCinemaInfo.class, new KITCinemaInfoMapper());
        // The editions response is the one type read by a mapper from the api.mapper package;
        // every other entry uses a mapper from the model packages.
        registry.add(KITEditions.class, new KITEditionsResponseMapper());
        registry.add(KITBriefs.class, new KITBriefsMapper());
        registry.add(KITBreakingNews.class, new KITBreakingNewsMapper());
        registry.add(KITWeather.class, new KITWeatherMapper());
        registry.add(KITAdConfig.class, new KITAdConfigMapper());
        registry.add(KITSite.class, new KITSiteMapper());
        registry.add(KITRuntimeConfig.class, new KITRuntimeConfigMapper());
        registry.add(MiLibrisCatalog.class, new MiLibrisCatalogMapper());

        return registry;
    }

    public void addToScope(ItchScope scope) {
        // The registry is bound under the interface type, so lookups must ask for
        // SCRATCHJsonMapperRegistry rather than the Impl class.
        scope.addSingleton(SCRATCHJsonMapperRegistry.class, createMapperRegistry());
    }
}
