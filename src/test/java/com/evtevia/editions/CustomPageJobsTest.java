package com.evtevia.editions;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;
import com.dralanor.scratch.viewmodel.android.layout.ComponentViewFactory;
import com.evtevia.editions.component.CrosswordComponentMeta;
import com.evtevia.editions.pages.templates.SohoStatsView;
import com.evtevia.editions.viewdata.CrosswordViewData;
import com.evtevia.editions.viewmodel.CrosswordPageViewModelBase;
import com.evtevia.kit.KITCoreScope;
import com.evtevia.kit.download.downloader.DownloaderMetadataImpl;
import com.evtevia.kit.download.downloader.MetadataType;
import com.evtevia.kit.layout.navigation.RootComponent;
import com.evtevia.kit.model.KITEdition;
import com.evtevia.kit.model.KITPageExcerpt;
import com.evtevia.kit.model.KITSection;
import com.evtevia.kit.provider.KITProviderFactory;
import com.evtevia.kit.service.EditionManager;
import com.evtevia.kit.service.EditionsService;
import com.evtevia.kit.service.KITReadingPositionService;
import com.evtevia.kit.viewmodel.KITViewModelFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The custom pages of the sample edition's "games" section (crossword, soho), as the app builds
 * them: the kit's page view model factory hands them to the app's, whose downloaders fetch them
 * from the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppRig.ReadersApp.class)
public class CustomPageJobsTest {

    @Test
    public void crosswordPageCarriesTheCrosswordOfTheOpenedEditionAndShowsItsGridAndClues() {
        KITEdition edition = edition();
        KITSection games = gamesSection(edition);
        // The crossword data's edition URL is checked against this edition, which the reading
        // position service is told about first.
        KITCoreScope.get().get(KITReadingPositionService.class).updateEdition(edition);
        CrosswordPageViewModelBase page = (CrosswordPageViewModelBase) load(games, games.contents().get(0));

        // Takes the first non-null crossword data, since waitForValue skips nulls.
        CrosswordViewData data = AppRig.waitForValue(page.getCrosswordComponent().observeOne(CrosswordComponentMeta.crosswordViewData), d -> true);
        assertEquals(3, data.crossword().columns());
        // The sample grid is three columns wide, and row 0, column 0 holds S.
        assertEquals(Character.valueOf('S'), data.letterAt(0, 0));
        assertEquals(edition.url(), data.editionUrl());

        RootComponent root = (RootComponent) page;
        View view = ComponentViewFactory.createView(RuntimeEnvironment.getApplication(), root.getField(root.componentField()), new SCRATCHSubscriptionManager());
        AppRig.waitFor(() -> AppRig.texts(view).contains("↓ Salt water"));
        assertTrue(AppRig.texts(view).contains("→ Star of the day"));
        List<Integer> cells = new ArrayList<>();
        // The predicate records the background colour of every plain View and then returns false,
        // so find never stops early and visits the whole tree. The 3 by 3 grid gives 9 cells, 5
        // white and 4 black.
        AppRig.find(view, v -> v.getClass() == View.class && v.getBackground() instanceof ColorDrawable && cells.add(((ColorDrawable) v.getBackground()).getColor()) && false);
        assertEquals(9, cells.size());
        assertEquals(5, Collections.frequency(cells, Color.WHITE));
        assertEquals(4, Collections.frequency(cells, Color.BLACK));
    }

    @Test
    public void sohoPageShowsTheCategoriesInRowsOfTwoAndATapOpensTheStats() {
        KITSection games = gamesSection(edition());
        // The second content of the games section is the soho page.
        RootComponent page = load(games, games.contents().get(1));
        View view = ComponentViewFactory.createView(RuntimeEnvironment.getApplication(), page.getField(page.componentField()), new SCRATCHSubscriptionManager());

        AppRig.waitFor(() -> AppRig.texts(view).contains("F1"));
        SohoStatsView soho = find(view, SohoStatsView.class);
        // The six categories must appear in depth-first order under the soho view, and nothing
        // else.
        assertEquals(Arrays.asList("Hockey", "Canadiens", "LNH", "Autres sports", "MLS", "F1"), AppRig.texts(soho));
        AppRig.find(soho, v -> v instanceof TextView && "MLS".contentEquals(((TextView) v).getText())).performClick();
        // Tapping MLS starts an activity whose data URL points at the soho stats page with the
        // league query.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(opened.getDataString(), opened.getDataString().endsWith("demo/extra/soho/stats.html?league=soccer_mls"));
    }

    private static KITEdition edition() {
        // Takes the first list of managers, then each manager's first edition, until the sample
        // URL matches; other editions are passed over.
        for (EditionManager manager : AppRig.waitForValue(KITCoreScope.get().get(EditionsService.class).allEditionManagers(), list -> true)) {
            KITEdition edition = AppRig.waitForValue(manager.edition(), e -> true);
            if (edition.url().equals("app/mobile/2024-05-03/edition.json")) {
                return edition;
            }
        }
        throw new AssertionError("no sample edition");
    }

    private static KITSection gamesSection(KITEdition edition) {
        // Section index 2 of the edition is the games section; states without data are skipped and
        // the first with data is taken.
        return AppRig.waitForValue(KITCoreScope.get().get(KITProviderFactory.class).sectionProvider(edition.sections().get(2),
                DownloaderMetadataImpl.builder().type(MetadataType.PAGE_DISPLAY).build()).observable(), state -> state.getData() != null).getData();
    }

    private static RootComponent load(KITSection section, KITPageExcerpt page) {
        // Each page is built from its excerpt's own template name and loaded at once, before any
        // view is made of it.
        RootComponent viewModel = (RootComponent) KITCoreScope.get().get(KITViewModelFactory.class).pageViewModel(section, page, page.templateName());
        viewModel.load();
        return viewModel;
    }

    /**
     * Casts the first view of the type under view, the root included; if none is found the result
     * is null.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        return type.cast(AppRig.find(view, type::isInstance));
    }


}
