package com.evtevia.kit.viewmodel.home.strips.impl;

import com.dralanor.scratch.viewmodel.components.control.action.Action;
import com.dralanor.scratch.viewmodel.layout.component.Component;
import com.dralanor.scratch.viewmodel.layout.component.ComponentMeta;
import com.dralanor.scratch.viewmodel.layout.component.ViewComponentMeta;
import com.evtevia.editions.AppRig;
import com.evtevia.kit.viewmodel.AppScreens;
import com.evtevia.kit.viewmodel.editionnavigation.EditionNavigationViewModelImpl;
import com.evtevia.kit.viewmodel.editionslist.EditionsListViewModelImpl;
import com.evtevia.kit.viewmodel.impl.LiveModeViewModelImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = AppRig.ReadersApp.class)
public class StripsHomeTest {
    private final AppScreens screens = new AppScreens();

    private static long count(List<Action> taps, String action) {
        return taps.stream().filter(tap -> tap.getClass().getSimpleName().equals(action)).count();
    }

    @Test
    public void rowsFollowTheRuntimeConfigAndTheirButtonsOpenScreens() throws Exception {
        StripsHomeViewModelImpl home = (StripsHomeViewModelImpl) AppScreens.factory().stripsHomeViewModel();
        assertNotNull(screens.load(home));
        // The sample runtime config: editions, breaking news, ad, special editions, most popular, integral editions.
        AppRig.waitFor(() -> home.rowsContainer().getField(ViewComponentMeta.childComponents) != null);
        List<Component> rows = home.rowsContainer().getField(ViewComponentMeta.childComponents);
        assertEquals(6, rows.size());
        assertEquals(Boolean.TRUE, home.noContentComponent().getField(ComponentMeta.isHidden));

        // Editions row: the two sample editions, and "more" (first tap) opens the list.
        AppRig.waitFor(() -> count(AppScreens.taps(rows.get(0)), "OpenEditionAction") == 2);
        AppScreens.taps(rows.get(0)).get(0).perform();
        assertTrue(screens.lastNavigation().get(1) instanceof EditionsListViewModelImpl);

        // Breaking news row: the first five of the sample's ten news, and "more" opens the live mode.
        AppRig.waitFor(() -> count(AppScreens.taps(rows.get(1)), "NavigateToArticleAction") == 5);
        AppScreens.taps(rows.get(1)).get(0).perform();
        assertTrue(screens.lastNavigation().get(1) instanceof LiveModeViewModelImpl);

        // The header weather button opens the first edition (at its weather page).
        home.getWeatherButton().getField(StripsHomeCurrentWeatherDetailsViewModelImpl.tapAction).perform();
        AppRig.waitFor(() -> screens.lastNavigation().get(1) instanceof EditionNavigationViewModelImpl);
        assertNotNull(home.menu());
        assertEquals(Boolean.FALSE, home.onPressBack().call());
    }
}
