/*
 * Builds the special editions home row. It sets a localized title, edition view models for at most
 * maxDisplayedEditions managers tied to this row's subscription manager, a layout template and a
 * more action that opens the full special-editions view, all in one transaction after the
 * defaults.
 */
package com.evtevia.kit.viewmodel.home.strips.impl;

import com.evtevia.kit.LocalizedString;
import com.evtevia.kit.service.EditionManager;
import com.evtevia.kit.service.StringService;
import com.evtevia.kit.viewmodel.KITViewModelFactory;
import com.evtevia.kit.viewmodel.home.strips.StripsHomeSpecialEditionsRowViewModelBase;

import java.util.List;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public class StripsHomeSpecialEditionsRowViewModelImpl extends StripsHomeSpecialEditionsRowViewModelBase {

    StripsHomeSpecialEditionsRowViewModelImpl(int viewId, List<EditionManager> editionManagers, int maxDisplayedEditions, int totalEditionsCount, StringService stringService, StripsHomeViewModelHelper viewModelHelper) {
        super();
        applyDefaults();

        startTransaction()
                .viewId(viewId)
                .title(stringService.source().get(LocalizedString.STRIPS_HOME_SPECIAL_EDITIONS_ROW_TITLE))
                .editions(viewModelHelper.buildEditionViewModels(editionManagers, maxDisplayedEditions, subscriptionManager()))
                .templateName("strips_home_special_editions_row")
                .shouldHideMoreButton(totalEditionsCount <= Math.min(editionManagers.size(), maxDisplayedEditions))
                .moreAction(viewModelHelper.buildMoreAction(KITViewModelFactory::stripsHomeSpecialEditionsViewModel))
                .apply();
    }
}
