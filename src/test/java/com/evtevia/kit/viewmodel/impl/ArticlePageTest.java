/*
 * Robolectric tests that build article pages through the app's view model factory, load them with
 * the shared screen helper, and check their content, action buttons, close behaviour and paywall.
 * The open helper builds the page for a sample id and access scope, loads it and blocks until a
 * title appears, so every assertion after it reads loaded data. Navigation is checked through the
 * helper's record of the last navigation call, read as a command name at index 0 and a target view
 * model at index 1.
 */
package com.evtevia.kit.viewmodel.impl;

import com.dralanor.scratch.viewmodel.layout.component.ButtonComponent;
import com.dralanor.scratch.viewmodel.layout.component.ComponentMeta;
import com.evtevia.editions.AppRig;
import com.evtevia.kit.layout.navigation.RootComponent;
import com.evtevia.kit.subscription.EditionAccessLevel;
import com.evtevia.kit.viewmodel.AppScreens;
import com.evtevia.kit.viewmodel.PageViewModel;
import com.evtevia.kit.viewmodel.PageViewModelMeta;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = AppRig.ReadersApp.class)
public class ArticlePageTest {
    private final AppScreens screens = new AppScreens();

    /** Sample article a1 (free) or a3 (for subscribers), opened with the given access. */
    private PageViewModel open(String id, EditionAccessLevel.Scope scope) {
        // The excerpt points at articles/<id>.json and carries the template name "article1" as
        // extra JSON, and the access scope goes in through AppScreens.access, so one helper serves
        // both free and paid samples.
        PageViewModel viewModel = AppScreens.factory().pageViewModel(AppScreens.NEWS, AppScreens.page(id, "article", "articles/" + id + ".json",
                ",\"templateName\":\"article1\""), "article1", AppScreens.access(scope));
        screens.load(viewModel);
        // Loading is asynchronous; without this wait the title, lead and chapter getters could
        // still read null.
        AppRig.waitFor(() -> viewModel.getTitle() != null);
        return viewModel;
    }

    @Test
    public void articleShowsItsContentAndItsButtonsShareReadAndClose() {
        PageViewModel article = open("a1", EditionAccessLevel.Scope.FULL);

        assertNotNull(article.getRootComponent());
        assertEquals("Spring comes to town", article.getTitle());
        assertEquals("The parks turn green again.", article.getLead());
        assertNotNull(article.getMainAuthor());
        assertNotNull(article.getCreationDate());
        assertNotNull(article.getVisualHeader().visual());
        assertEquals(2, article.getChapterViewModels().size());
        assertNull(article.getPurchaseCallToAction());

        // Text size, reader mode (the app has no sharing url).
        List<ButtonComponent> actions = article.actions();
        // Reader mode opens as a new RootComponent that is not loaded yet, so it is loaded here
        // and its root component awaited before its own actions are read.
        assertEquals(2, actions.size());
        actions.get(1).getOnTap().perform();
        RootComponent readerMode = (RootComponent) screens.lastNavigation().get(1);
        screens.load(readerMode);
        AppRig.waitFor(() -> readerMode.getField(PageViewModelMeta.rootComponent) != null);
        // On the reader-mode page the second action comes back hidden.
        assertTrue(((PageViewModel) readerMode).actions().get(1).getField(ComponentMeta.isHidden));

        // Closing records the "dismissView" command at index 0 rather than a target screen.
        article.getCloseAction().perform();
        assertEquals("dismissView", screens.lastNavigation().get(0));
    }

    @Test
    public void aPageThatIsNotFreeShowsOnlyAPreviewAndThePaywallWithoutFullAccess() {
        // Each open builds a fresh view model, so the three cases do not share state: a3 under
        // PREVIEW gives zero chapters plus a purchase call to action, a3 under FULL gives its one
        // chapter and no paywall, and a1, being free, keeps both chapters even under PREVIEW.
        PageViewModel preview = open("a3", EditionAccessLevel.Scope.PREVIEW);
        assertEquals(0, preview.getChapterViewModels().size());
        assertNotNull(preview.getPurchaseCallToAction());

        PageViewModel full = open("a3", EditionAccessLevel.Scope.FULL);
        assertEquals(1, full.getChapterViewModels().size());
        assertNull(full.getPurchaseCallToAction());

        PageViewModel free = open("a1", EditionAccessLevel.Scope.PREVIEW);
        assertEquals(2, free.getChapterViewModels().size());
        assertNull(free.getPurchaseCallToAction());
    }
}
