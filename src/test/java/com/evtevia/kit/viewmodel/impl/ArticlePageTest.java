package com.evtevia.kit.viewmodel.impl;

import com.dralanor.scratch.viewmodel.layout.component.ButtonComponent;
import com.dralanor.scratch.viewmodel.layout.component.ComponentMeta;
import com.evtevia.kit.layout.navigation.RootComponent;
import com.evtevia.kit.model.KITPage;
import com.evtevia.kit.model.KITSectionExcerpt;
import com.evtevia.kit.subscription.EditionAccessLevel;
import com.evtevia.kit.viewmodel.PageViewModel;
import com.evtevia.kit.viewmodel.PageViewModelMeta;
import com.evtevia.kit.viewmodel.ViewModelRig;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class ArticlePageTest {
    private static final KITSectionExcerpt SECTION = ViewModelRig.section("{\"id\":\"news\",\"key\":\"news\",\"url\":\"s/news.json\",\"color\":\"#A31F34\",\"name\":{\"fr\":\"Actualités\"}}");

    private static KITPage article(String accessibility) {
        return ViewModelRig.page("{\"id\":\"a1\",\"url\":\"p/a1.json\",\"type\":\"article\",\"templateName\":\"article1\",\"accessibility\":\"" + accessibility + "\","
                + "\"slug\":{\"fr\":\"printemps\"},\"creationDate\":\"2024-05-03T06:00:00.000Z\",\"modificationDate\":\"2024-05-03T07:00:00.000Z\","
                + "\"title\":{\"fr\":\"Le printemps\"},\"lead\":{\"fr\":\"Les parcs.\"},\"authors\":[{\"name\":\"Marie\"},{\"name\":\"Paul\"}],"
                + "\"visual\":{\"type\":\"photo\",\"url\":\"https://m.test/a1.jpg\",\"caption\":{\"fr\":\"Un parc\"}},"
                + "\"chapters\":[{\"id\":\"c1\",\"type\":\"paragraph\",\"text\":{\"fr\":\"Les bourgeons.\"}},{\"id\":\"c2\",\"type\":\"quote\",\"text\":{\"fr\":\"Beau.\"}}]}");
    }

    private PageViewModel open(ViewModelRig rig, KITPage page, EditionAccessLevel.Scope scope) {
        PageViewModel viewModel = rig.factory.pageViewModel(SECTION, page, page.templateName(), ViewModelRig.access(scope));
        rig.load(viewModel);
        rig.serve(page.url(), page);
        return viewModel;
    }

    @Test
    public void articleShowsItsContentAndItsButtonsShareReadAndClose() {
        ViewModelRig rig = new ViewModelRig();
        PageViewModel article = open(rig, article("subscriber"), EditionAccessLevel.Scope.FULL);

        assertNotNull(article.getRootComponent());
        assertEquals("Le printemps", article.getTitle());
        assertEquals("Les parcs.", article.getLead());
        assertNotNull(article.getMainAuthor());
        assertEquals(1, article.getOtherAuthors().size());
        assertNotNull(article.getCreationDate());
        assertNotNull(article.getVisualHeader().visual());
        assertEquals(2, article.getChapterViewModels().size());
        assertNull(article.getPurchaseCallToAction());

        // Text size, share, reader mode.
        List<ButtonComponent> actions = article.actions();
        assertEquals(3, actions.size());
        actions.get(1).getOnTap().perform();
        assertEquals("https://share.test/printemps", rig.lastNavigation().get(1));

        actions.get(2).getOnTap().perform();
        RootComponent readerMode = (RootComponent) rig.lastNavigation().get(1);
        rig.load(readerMode);
        rig.serve("p/a1.json", article("subscriber"));
        assertTrue(((PageViewModel) readerMode).actions().get(2).getField(ComponentMeta.isHidden));
        assertNotNull(readerMode.getField(PageViewModelMeta.rootComponent));

        article.getCloseAction().perform();
        assertEquals("dismissView", rig.lastNavigation().get(0));
    }

    @Test
    public void aPageThatIsNotFreeShowsOnlyAPreviewAndThePaywallWithoutFullAccess() {
        PageViewModel preview = open(new ViewModelRig(), article("subscriber"), EditionAccessLevel.Scope.PREVIEW);
        assertEquals(0, preview.getChapterViewModels().size());
        assertNotNull(preview.getPurchaseCallToAction());

        PageViewModel free = open(new ViewModelRig(), article("free"), EditionAccessLevel.Scope.PREVIEW);
        assertEquals(2, free.getChapterViewModels().size());
        assertNull(free.getPurchaseCallToAction());
    }
}
