package com.evtevia.kit.viewmodel.impl.edition;

import com.dralanor.scratch.core.event.SCRATCHObservableImpl;
import com.dralanor.scratch.core.event.SCRATCHObservables;
import com.dralanor.scratch.core.json.minimal.MinimalJsonRootNode;
import com.dralanor.scratch.viewmodel.layout.component.ComponentMeta;
import com.dralanor.scratch.viewmodel.layout.component.ImageComponentMeta;
import com.dralanor.scratch.viewmodel.layout.component.swipeablepage.SwipeablePageComponentImpl;
import com.dralanor.scratch.viewmodel.layout.component.swipeablepage.SwipeablePageDatasource;
import com.evtevia.kit.KITCoreScope;
import com.evtevia.kit.model.KITEdition;
import com.evtevia.kit.model.KITEditionMapper;
import com.evtevia.kit.model.KITSectionMapper;
import com.evtevia.kit.service.EditionManager;
import com.evtevia.kit.service.EditionState;
import com.evtevia.kit.subscription.EditionAccessLevel;
import com.evtevia.kit.subscription.EditionAccessLevelProviderFactory;
import com.evtevia.kit.viewmodel.EditionContentViewModel;
import com.evtevia.kit.viewmodel.EditionContentViewModelMeta;
import com.evtevia.kit.viewmodel.HeadlineViewModel;
import com.evtevia.kit.viewmodel.PageViewModel;
import com.evtevia.kit.viewmodel.ViewModelRig;
import com.evtevia.kit.viewmodel.editionnavigation.EditionNavigationViewModelImpl;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class EditionScreensTest {
    private final List<Object> managerCalls = new ArrayList<>();
    private final SCRATCHObservableImpl<EditionState> state = new SCRATCHObservableImpl<>(true, EditionState.NOT_DOWNLOADED);

    private static String section(String key, String extra) {
        return "{\"id\":\"" + key + "\",\"key\":\"" + key + "\",\"url\":\"s/" + key + ".json\",\"color\":\"#112233\",\"name\":{\"fr\":\"" + key + "\"}" + extra + "}";
    }

    @Test
    public void editionCellOpensTheEditionAndItsReaderStartsWithTheHeadline() {
        ViewModelRig rig = new ViewModelRig();
        KITEdition edition = new KITEditionMapper().mapObject(new MinimalJsonRootNode("{\"url\":\"e/edition.json\",\"date\":\"2024-05-03\","
                + "\"sections\":[" + section("home", "") + "," + section("news", "") + "]}"));
        EditionManager manager = ViewModelRig.fake(EditionManager.class, (name, args) -> {
            switch (name) {
                case "edition":
                    return SCRATCHObservables.just(edition);
                case "state":
                    return state;
                case "thumbnail":
                case "downloadProgress":
                    return new SCRATCHObservableImpl<>(true);
                default:
                    managerCalls.add(args == null ? name : args[0]);
                    return null;
            }
        });
        KITCoreScope.get().addSingleton(EditionAccessLevelProviderFactory.class, e -> ViewModelRig.access(EditionAccessLevel.Scope.FULL));
        EditionViewModelImpl cell = (EditionViewModelImpl) rig.factory.editionViewModel(manager);
        rig.load(cell);

        assertTrue(cell.getDeleteButton().getField(ComponentMeta.isHidden));
        cell.getDownloadButton().getOnTap().perform();
        state.notifyEvent(EditionState.READY_TO_OPEN);
        assertEquals(Boolean.FALSE, cell.getDeleteButton().getField(ComponentMeta.isHidden));
        assertEquals(Boolean.TRUE, cell.getDownloadButton().getField(ComponentMeta.isHidden));

        cell.getRootComponent().getField(ImageComponentMeta.onTap).perform();
        EditionContentViewModel content = (EditionContentViewModel) managerCalls.get(managerCalls.size() - 1);
        rig.serve("s/home.json", new KITSectionMapper().mapObject(new MinimalJsonRootNode(section("home",
                ",\"blocks\":[{\"id\":\"b\",\"type\":\"HEADLINE\",\"templateName\":\"uneHeadline\",\"contents\":[" + ViewModelRig.excerpt("a2", "article", "") + "]}]"))));
        rig.serve("s/news.json", new KITSectionMapper().mapObject(new MinimalJsonRootNode(section("news",
                ",\"contents\":[" + ViewModelRig.excerpt("a1", "article", "") + "," + ViewModelRig.excerpt("a2", "article", "") + "]"))));
        List<PageViewModel> pages = content.getField(EditionContentViewModelMeta.pages);
        assertEquals(3, pages.size());
        assertTrue(pages.get(0) instanceof HeadlineViewModel);

        EditionNavigationViewModelImpl reader = (EditionNavigationViewModelImpl) rig.factory.editionNavigationViewModel(content, 0, manager);
        assertNotNull(rig.load(reader));
        assertNotNull(reader.getScreenshot());
        SwipeablePageDatasource datasource = ViewModelRig.datasource(reader.getField(EditionNavigationViewModelImpl.swipeablePageComponent));
        assertEquals(3, (int) datasource.pageCount());
        assertEquals(1, ViewModelRig.children(datasource.pageAtIndex(0)).size());
        ((HeadlineViewModel) pages.get(0)).getMainPage().onTap().perform();
        assertEquals(2, (int) reader.getField(EditionNavigationViewModelImpl.swipeablePageComponent).getField(SwipeablePageComponentImpl.currentIndex));
        datasource.didSwipeToPageAtIndex(1, 1);
        assertEquals("a1", rig.readPages.get(rig.readPages.size() - 1).id());
        reader.getField(EditionNavigationViewModelImpl.closeAction).perform();
        assertEquals("close", managerCalls.get(managerCalls.size() - 1));
    }
}
