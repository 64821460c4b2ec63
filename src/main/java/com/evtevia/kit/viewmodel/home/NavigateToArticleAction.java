/*
 * Opens an article navigation view over a list of pages, starting at one chosen page. The start
 * index is fixed at construction from the page's position in the list, and perform asks the
 * factory for the navigation view model and presents it as a root view.
 */
package com.evtevia.kit.viewmodel.home;

import com.dralanor.scratch.java.annotation.FieldsAndParametersAreNonnullByDefault;
import com.evtevia.kit.layout.navigation.NavigationListener;
import com.evtevia.kit.layout.navigation.RootComponent;
import com.evtevia.kit.model.KITPageExcerpt;
import com.evtevia.kit.viewmodel.KITViewModelFactory;
import com.evtevia.kit.viewmodel.editionnavigation.BaseAction;

import java.util.Collections;
import java.util.List;

@FieldsAndParametersAreNonnullByDefault
public class NavigateToArticleAction extends BaseAction {
    private final KITViewModelFactory viewModelFactory;
    private final List<KITPageExcerpt> pageExcerpts;
    /**
     * Always 0 or more; it is not checked against the list size.
     */
    private final int indexPageToOpen;

    public NavigateToArticleAction(
        List<KITPageExcerpt> pageExcerpts,
        KITPageExcerpt pageExcerpt,
        NavigationListener navigationListener,
        KITViewModelFactory viewModelFactory
    ) {
        super(navigationListener);
        this.viewModelFactory = viewModelFactory;
        this.pageExcerpts = pageExcerpts;
        // indexOf gives -1 for a page not in the list, and max turns that into 0, so the first
        // page opens instead; a page at position 3 gives 3.
        this.indexPageToOpen = Math.max(0, pageExcerpts.indexOf(pageExcerpt));
    }

    @Override
    public void perform() {
        // The cast assumes the factory's article navigation view model is also a RootComponent.
        navigationListener.presentView((RootComponent) viewModelFactory.articleNavigationViewModel(pageExcerpts, indexPageToOpen), Collections.emptyList(), false);
    }
}
