/*
 * Builds one editions row from a list of edition managers. The helper turns the managers into
 * edition view models, at most maxDisplayedEditions of them. The row then holds those cells, its
 * localized title and a more action. When asked, it also holds weather and games buttons derived
 * from the same editions.
 */
package com.evtevia.kit.viewmodel.home.strips.impl;

import com.dralanor.scratch.core.event.SCRATCHFunction;
import com.dralanor.scratch.java.annotation.FieldsAndParametersAreNonnullByDefault;
import com.dralanor.scratch.viewmodel.ViewModel;
import com.evtevia.kit.LocalizedString;
import com.evtevia.kit.service.EditionManager;
import com.evtevia.kit.service.StringService;
import com.evtevia.kit.viewmodel.EditionViewModel;
import com.evtevia.kit.viewmodel.KITViewModelFactory;
import com.evtevia.kit.viewmodel.home.strips.StripsHomeSpecialEditionsRowViewModelBase;

import java.util.List;

/**
 * A row of edition cells ("strips_home_editions_row"): the latest editions or the integral
 * editions. On tablets the row also holds the weather and games buttons of the current edition.
 */
@FieldsAndParametersAreNonnullByDefault
class StripsHomeEditionsRowViewModelImpl extends StripsHomeSpecialEditionsRowViewModelBase {

    /**
     * totalEditionsCount counts every edition that exists, not only those passed in, and it only
     * decides whether the more button shows.
     */
    StripsHomeEditionsRowViewModelImpl(int viewId, List<EditionManager> editionManagers, int maxDisplayedEditions, int totalEditionsCount,
                                       LocalizedString title, SCRATCHFunction<KITViewModelFactory, ViewModel> moreViewModelBuilder,
                                       boolean withWeatherAndGames, StringService stringService, StripsHomeViewModelHelper viewModelHelper) {
        // This runs before the transaction so that the values set below win over the defaults.
        applyDefaults();
        // The editions are built first because the more-button rule and both buttons depend on
        // this list. The cell subscriptions share the row's manager and end with the row.
        List<EditionViewModel> editions = viewModelHelper.buildEditionViewModels(editionManagers, maxDisplayedEditions, subscriptionManager());
        // The more button hides once every edition is shown: with 25 editions in total and 10
        // cells it shows, and with 8 in total and 8 cells it hides. Without withWeatherAndGames,
        // both buttons stay null.
        startTransaction()
                .viewId(viewId)
                .title(stringService.source().get(title))
                .editions(editions)
                .templateName("strips_home_editions_row")
                .shouldHideMoreButton(totalEditionsCount <= editions.size())
                .moreAction(viewModelHelper.buildMoreAction(moreViewModelBuilder))
                .weatherButton(withWeatherAndGames ? viewModelHelper.buildRowWeatherButton(editions, subscriptionManager()) : null)
                .gamesButton(withWeatherAndGames ? viewModelHelper.buildGamesViewModelButton(editions, subscriptionManager()) : null)
                .apply();
    }
}
