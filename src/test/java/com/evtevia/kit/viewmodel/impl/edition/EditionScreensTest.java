/*
 * Walks one sample edition through the UI: its cell is loaded, the download button is tapped until
 * the manager reports READY_TO_OPEN, the cell's tap opens an EditionNavigationViewModelImpl
 * reader, and the reader's page list, page navigation, reading position and close action are
 * checked. Each step waits on observable state through AppRig, so asynchronous download and
 * loading finish before the next assertion. The order matters: the reader exists only after the
 * download and the tap, and the closing stream is subscribed before the close action runs.
 */
package com.evtevia.kit.viewmodel.impl.edition;

import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;
import com.dralanor.scratch.viewmodel.layout.component.ComponentMeta;
import com.dralanor.scratch.viewmodel.layout.component.ImageComponentMeta;
import com.dralanor.scratch.viewmodel.layout.component.ViewComponentMeta;
import com.evtevia.editions.AppRig;
import com.evtevia.kit.KITCoreScope;
import com.evtevia.kit.service.EditionManager;
import com.evtevia.kit.service.EditionState;
import com.evtevia.kit.service.EditionsService;
import com.evtevia.kit.service.KITReadingPositionService;
import com.evtevia.kit.viewmodel.AppScreens;
import com.evtevia.kit.viewmodel.editionnavigation.EditionNavigationViewModelImpl;
import com.dralanor.scratch.viewmodel.layout.component.swipeablepage.SwipeablePageComponentImpl;
import com.dralanor.scratch.viewmodel.layout.component.swipeablepage.SwipeablePageDatasource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = AppRig.ReadersApp.class)
public class EditionScreensTest {
    private final AppScreens screens = new AppScreens();

    @Test
    public void editionCellOpensTheEditionAndItsReaderStartsWithTheHeadline() {
        // The predicate accepts the first emitted list, and its first manager is the edition used
        // throughout.
        EditionManager manager = AppRig.waitForValue(KITCoreScope.get().get(EditionsService.class).allEditionManagers(), list -> true).get(0);
        EditionViewModelImpl cell = (EditionViewModelImpl) AppScreens.factory().editionViewModel(manager);
        screens.load(cell);
        // Before download the delete button is hidden; after it the two buttons swap, delete shown
        // and download hidden.
        assertEquals(EditionState.NOT_DOWNLOADED, AppRig.waitForValue(manager.state(), state -> true));
        assertTrue(cell.getDeleteButton().getField(ComponentMeta.isHidden));

        cell.getDownloadButton().getOnTap().perform();
        AppRig.waitForValue(manager.state(), EditionState.READY_TO_OPEN::equals);
        assertEquals(Boolean.FALSE, cell.getDeleteButton().getField(ComponentMeta.isHidden));
        assertEquals(Boolean.TRUE, cell.getDownloadButton().getField(ComponentMeta.isHidden));

        cell.getRootComponent().getField(ImageComponentMeta.onTap).perform();
        // The cell's tap navigates asynchronously, so lastNavigation is read only once a
        // navigation has been recorded.
        AppRig.waitFor(() -> screens.navigation.size() > 0);
        EditionNavigationViewModelImpl reader = (EditionNavigationViewModelImpl) screens.lastNavigation().get(1);
        screens.load(reader);
        SwipeablePageDatasource datasource = reader.getField(EditionNavigationViewModelImpl.swipeablePageComponent).getField(SwipeablePageComponentImpl.datasource);
        // The sample edition: the headline, then the news (a3, q1, c1, p1, d1, a specialized page, q2, a2), games (two custom pages) and city (its headline, a1, a cinema page) sections' pages.
        assertEquals(Arrays.asList("0", "a3", "q1", "c1", "p1", "d1", "6", "q2", "a2", "9", "10", "11", "a1", "13"), AppRig.waitForValue(datasource.pageIds(), ids -> ids.size() > 1));
        assertNotNull(reader.getScreenshot());
        assertTrue(datasource.pageAtIndex(0).getField(ViewComponentMeta.childComponents).size() > 0);
        reader.navigateToPageId("q1");
        // Navigating to q1 sets the current index to 2, its position in the page list.
        assertEquals(2, (int) reader.getField(EditionNavigationViewModelImpl.swipeablePageComponent).getField(SwipeablePageComponentImpl.currentIndex));
        // Swiping to index 1 makes the reading position service report a3, the id at that index.
        datasource.didSwipeToPageAtIndex(1, 1);
        assertEquals("a3", AppRig.waitForValue(KITCoreScope.get().get(KITReadingPositionService.class).getPage(), page -> true).id());
        List<Boolean> closing = new ArrayList<>();
        // Subscribing before the close action lets the list collect the true value that closing
        // emits.
        manager.closing().subscribe(new SCRATCHSubscriptionManager(), closing::add);
        reader.getField(EditionNavigationViewModelImpl.closeAction).perform();
        AppRig.waitFor(() -> closing.contains(true));
    }
}
