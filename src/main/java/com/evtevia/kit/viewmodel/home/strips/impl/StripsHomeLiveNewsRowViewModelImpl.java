/*
 * Builds a home row of article cells from a stream of page excerpts. The constructor first sets
 * the fixed properties: id, localized title, layout template and a more action that opens the live
 * view for the given live news type. It then subscribes to the excerpts observable through the
 * row's own subscription manager. Each emitted list is rebuilt by buildCells, which caps the
 * number of cells and decides whether the more button is hidden.
 */
package com.evtevia.kit.viewmodel.home.strips.impl;

import com.dralanor.scratch.core.event.SCRATCHFunction;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.java.annotation.FieldsAndParametersAreNonnullByDefault;
import com.dralanor.scratch.viewmodel.ViewModel;
import com.dralanor.scratch.viewmodel.layout.component.Component;
import com.dralanor.scratch.viewmodel.layout.component.LinearComponentImpl;
import com.evtevia.kit.LocalizedString;
import com.evtevia.kit.layout.KITLayoutFactory;
import com.evtevia.kit.layout.navigation.NavigationListener;
import com.evtevia.kit.model.KITPageExcerpt;
import com.evtevia.kit.service.LiveNewsType;
import com.evtevia.kit.service.StringService;
import com.evtevia.kit.viewmodel.ContentListItemViewModel;
import com.evtevia.kit.viewmodel.KITViewModelFactory;
import com.evtevia.kit.viewmodel.home.NavigateToArticleAction;
import com.evtevia.kit.viewmodel.home.strips.StripsHomeRegularRowViewModelBase;

import java.util.ArrayList;
import java.util.List;

@FieldsAndParametersAreNonnullByDefault
class StripsHomeLiveNewsRowViewModelImpl extends StripsHomeRegularRowViewModelBase {
    /**
     * Upper bound on the cells shown, and also the threshold for hiding the more button.
     */
    private final int maxDisplayedArticles;
    private final NavigationListener navigationListener;
    private final KITLayoutFactory layoutFactory;
    private final KITViewModelFactory viewModelFactory;

    StripsHomeLiveNewsRowViewModelImpl(int viewId, SCRATCHObservable<List<KITPageExcerpt>> pageExcerptsObservable, int maxDisplayedArticles, LocalizedString title, LiveNewsType liveNewsType, StringService stringService, NavigationListener navigationListener, StripsHomeViewModelHelper viewModelHelper, KITLayoutFactory layoutFactory, KITViewModelFactory viewModelFactory) {
        super();

        this.maxDisplayedArticles = maxDisplayedArticles;
        this.navigationListener = navigationListener;
        this.layoutFactory = layoutFactory;
        this.viewModelFactory = viewModelFactory;

        // Defaults are applied before the first transaction, so the explicit values set below come
        // after them.
        applyDefaults();

        startTransaction()
                .viewId(viewId)
                .title(stringService.source().get(title))
                .templateName("strips_home_regular_row")
                .moreAction(viewModelHelper.buildMoreAction(new MoreLiveNewsViewModelBuilder(liveNewsType)))
                .apply();

        // The view model is passed in as the subscriber argument and the lambda reaches buildCells
        // through it; each emission sets a fresh cells container.
        pageExcerptsObservable.subscribe(subscriptionManager(), this, (pageExcerpts, viewModel) -> viewModel.buildCells(pageExcerpts));
    }

    private void buildCells(List<KITPageExcerpt> pageExcerpts) {
        List<Component> cells = new ArrayList<>();

        // Example: 7 excerpts with a max of 5 build five cells, and 3 excerpts build all three.
        int countToDisplay = Math.min(pageExcerpts.size(), maxDisplayedArticles);
        // subList is a view over the emitted list, and this same view is handed to every cell's
        // tap action.
        List<KITPageExcerpt> pageExcerptsToDisplay = pageExcerpts.subList(0, countToDisplay);
        for (KITPageExcerpt pageExcerpt : pageExcerptsToDisplay) {
            // Each cell's tap action receives the whole displayed list together with its own
            // excerpt.
            ContentListItemViewModel contentListItemViewModel = viewModelFactory.contentListItemViewModel(pageExcerpt,
                    new NavigateToArticleAction(pageExcerptsToDisplay, pageExcerpt, navigationListener, viewModelFactory));
            Component cellComponent = layoutFactory.createRootComponent("strips_home_article_cell", (Object) contentListItemViewModel);
            cells.add(cellComponent);
        }

        LinearComponentImpl cellsContainer = LinearComponentImpl.builder()
                .childComponents(cells)
                .build();

        // The more button is hidden only when nothing was cut off: 5 excerpts with a max of 5 hide
        // it, and 6 excerpts show it.
        startTransaction()
                .cellsContainer(cellsContainer)
                .shouldHideMoreButton(pageExcerpts.size() <= maxDisplayedArticles)
                .apply();
    }

    @FieldsAndParametersAreNonnullByDefault
    private static class MoreLiveNewsViewModelBuilder implements SCRATCHFunction<KITViewModelFactory, ViewModel> {
        private final LiveNewsType liveNewsType;

        MoreLiveNewsViewModelBuilder(LiveNewsType liveNewsType) {
            this.liveNewsType = liveNewsType;
        }

        @Override
        public ViewModel apply(KITViewModelFactory kitViewModelFactory) {
            return kitViewModelFactory.liveModeViewModel(liveNewsType);
        }
    }
}
