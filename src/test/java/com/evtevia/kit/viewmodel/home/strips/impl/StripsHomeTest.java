package com.evtevia.kit.viewmodel.home.strips.impl;

import com.dralanor.scratch.core.event.SCRATCHObservableImpl;
import com.dralanor.scratch.core.event.SCRATCHObservables;
import com.dralanor.scratch.core.event.SCRATCHStateData;
import com.dralanor.scratch.core.json.minimal.MinimalJsonRootNode;
import com.dralanor.scratch.viewmodel.layout.component.Component;
import com.dralanor.scratch.viewmodel.layout.component.ComponentMeta;
import com.evtevia.kit.KITCoreScope;
import com.evtevia.kit.model.KITBreakingNewsMapper;
import com.evtevia.kit.model.KITEdition;
import com.evtevia.kit.model.KITEditionMapper;
import com.evtevia.kit.model.KITRuntimeConfigMapper;
import com.evtevia.kit.service.EditionManager;
import com.evtevia.kit.service.EditionState;
import com.evtevia.kit.service.EditionsService;
import com.evtevia.kit.service.LiveNewsService;
import com.evtevia.kit.service.RuntimeConfigService;
import com.evtevia.kit.service.WeatherService;
import com.evtevia.kit.subscription.EditionAccessLevel;
import com.evtevia.kit.subscription.EditionAccessLevelProviderFactory;
import com.evtevia.kit.viewmodel.ViewModelRig;
import com.evtevia.kit.viewmodel.impl.LiveModeViewModelImpl;
import com.evtevia.kit.viewmodel.weather.WeatherPageViewModelImpl;
import com.evtevia.kit.viewmodel.editionslist.EditionsListViewModelImpl;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class StripsHomeTest {
    private final List<Object> opened = new ArrayList<>();

    private EditionManager edition(String date) {
        KITEdition edition = new KITEditionMapper().mapObject(new MinimalJsonRootNode("{\"url\":\"e/" + date + ".json\",\"date\":\"" + date + "\",\"sections\":[]}"));
        return ViewModelRig.fake(EditionManager.class, (name, args) -> {
            switch (name) {
                case "edition":
                    return SCRATCHObservables.just(edition);
                case "state":
                    return SCRATCHObservables.just(EditionState.READY_TO_OPEN);
                case "thumbnail":
                case "downloadProgress":
                    return new SCRATCHObservableImpl<>(true);
                case "open":
                    opened.add(args[2]);
                    return null;
                default:
                    return null;
            }
        });
    }

    @Test
    public void rowsFollowTheRuntimeConfigAndTheirButtonsOpenScreens() throws Exception {
        ViewModelRig rig = new ViewModelRig();
        rig.services.put(RuntimeConfigService.class, ViewModelRig.fake(RuntimeConfigService.class, (name, args) -> SCRATCHObservables.just(
                new KITRuntimeConfigMapper().mapObject(new MinimalJsonRootNode("{\"stripsHomeConfig\":{\"rows\":[{\"type\":\"EDITIONS\",\"maxNumberOfCells\":3},"
                        + "{\"type\":\"BREAKING_NEWS\",\"maxNumberOfCells\":2},{\"type\":\"AD\",\"adUnit\":\"/1/home\"}]}}")).stripsHomeConfig().rows())));
        rig.services.put(LiveNewsService.class, ViewModelRig.fake(LiveNewsService.class, (name, args) -> SCRATCHObservables.just(
                SCRATCHStateData.createSuccess(new KITBreakingNewsMapper().mapObject(new MinimalJsonRootNode("{\"contents\":["
                        + ViewModelRig.excerpt("n1", "article", "") + "," + ViewModelRig.excerpt("n2", "article", "") + "," + ViewModelRig.excerpt("n3", "article", "") + "]}"))))));
        rig.services.put(WeatherService.class, ViewModelRig.fake(WeatherService.class, (name, args) -> new SCRATCHObservableImpl<>(true)));
        KITCoreScope.get().addSingleton(EditionsService.class, ViewModelRig.fake(EditionsService.class, (name, args) ->
                name.equals("homeEditionManagers") ? SCRATCHObservables.just(Arrays.asList(edition("2024-05-03"), edition("2024-05-02")))
                        : name.equals("totalNumberOfEditions") ? SCRATCHObservables.just(5) : SCRATCHObservables.just(new ArrayList<>())));
        KITCoreScope.get().addSingleton(EditionAccessLevelProviderFactory.class, e -> ViewModelRig.access(EditionAccessLevel.Scope.FULL));

        StripsHomeViewModelImpl home = (StripsHomeViewModelImpl) rig.factory.stripsHomeViewModel();
        assertNotNull(rig.load(home));
        List<Component> rows = ViewModelRig.children(home.rowsContainer());
        assertEquals(3, rows.size());
        assertEquals(Boolean.TRUE, home.noContentComponent().getField(ComponentMeta.isHidden));

        StripsHomeEditionsRowViewModelImpl editions = rig.built(StripsHomeEditionsRowViewModelImpl.class).get(0);
        assertEquals(2, editions.getEditions().size());
        assertEquals(Boolean.FALSE, editions.getShouldHideMoreButton());
        editions.getMoreAction().perform();
        assertTrue(rig.lastNavigation().get(1) instanceof EditionsListViewModelImpl);

        // The header weather button opens the first edition at its weather page.
        home.getWeatherButton().getField(StripsHomeCurrentWeatherDetailsViewModelImpl.tapAction).perform();
        assertEquals(WeatherPageViewModelImpl.class, opened.get(0));

        StripsHomeLiveNewsRowViewModelImpl news = rig.built(StripsHomeLiveNewsRowViewModelImpl.class).get(0);
        assertEquals(2, ViewModelRig.children(news.getCellsContainer()).size());
        news.getMoreAction().perform();
        assertTrue(rig.lastNavigation().get(1) instanceof LiveModeViewModelImpl);
        assertNotNull(home.menu());
        assertEquals(Boolean.FALSE, home.onPressBack().call());
    }
}
