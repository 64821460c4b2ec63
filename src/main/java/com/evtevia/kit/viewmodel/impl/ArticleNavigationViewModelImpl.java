/*
 * Drives a full-screen, swipeable article reader over a list of page excerpts. At construction it
 * records one id and one navigation-dot button per page, wires a datasource into the swipeable
 * component and sets a close action that clears the reading position. The datasource builds each
 * page's view model when asked and wraps its root component in a view component. Swipes report
 * back through updatedSelectedIndex, which stores the reading position and moves the selected dot.
 * load() must be called to create the root component from the template.
 */
package com.evtevia.kit.viewmodel.impl;

import com.dralanor.scratch.core.SCRATCHCollectionUtils;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;
import com.dralanor.scratch.core.weak.SCRATCHWeakReference;
import com.dralanor.scratch.viewmodel.PropertyField;
import com.dralanor.scratch.viewmodel.layout.component.ButtonComponent;
import com.dralanor.scratch.viewmodel.layout.component.ButtonComponentImpl;
import com.dralanor.scratch.viewmodel.layout.component.Component;
import com.dralanor.scratch.viewmodel.layout.component.ComponentRGBColor;
import com.dralanor.scratch.viewmodel.layout.component.ViewComponentImpl;
import com.dralanor.scratch.viewmodel.layout.component.swipeablepage.SwipeablePageComponentImpl;
import com.dralanor.scratch.viewmodel.layout.component.swipeablepage.SwipeablePageDatasource;
import com.evtevia.kit.layout.KITLayoutFactory;
import com.evtevia.kit.layout.navigation.NavigationDelegate;
import com.evtevia.kit.layout.navigation.NavigationListener;
import com.evtevia.kit.layout.navigation.RootComponent;
import com.evtevia.kit.layout.evtevia.UncancelableSwipeablePageComponent;
import com.evtevia.kit.model.KITPageExcerpt;
import com.evtevia.kit.model.KITSectionExcerptImpl;
import com.evtevia.kit.service.KITReadingPositionService;
import com.evtevia.kit.tomovetoscratch.ActionWithWeakParent;
import com.evtevia.kit.viewmodel.ArticleNavigationViewModelBase;
import com.evtevia.kit.viewmodel.ArticleNavigationViewModelMeta;
import com.evtevia.kit.viewmodel.KITViewModelFactory;
import com.evtevia.kit.viewmodel.PagePresentationStyle;
import com.evtevia.kit.viewmodel.PageViewModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.annotation.Nullable;

public class ArticleNavigationViewModelImpl extends ArticleNavigationViewModelBase implements RootComponent {
    /**
     * One delegate is shared by the close action and by every page's root component, so the
     * listener set through setNavigationListener receives navigation from all of them.
     */
    private final NavigationDelegate navigationDelegate = new NavigationDelegate();
    private final SwipeablePageComponentImpl swipeablePageComponent = new SwipeablePageComponentImpl();
    private final List<String> pageIds = new ArrayList<>();
    /**
     * Notified in the constructor with the pageIds list itself, so it carries the same list
     * instance the datasource counts.
     */
    private final SCRATCHObservableImpl<List<String>> pagesIdsObservable = new SCRATCHObservableImpl<>(true);
    private final List<ButtonComponent> navigationButtons = new ArrayList<>();
    private final KITViewModelFactory viewModelFactory;
    private final KITLayoutFactory layoutFactory;
    private final String templateName;
    private final ComponentRGBColor selectedIndicatorDotColor;

    protected final List<KITPageExcerpt> pages;
    protected final KITReadingPositionService readingPositionService;

    public ArticleNavigationViewModelImpl(
            List<KITPageExcerpt> pages,
            int selectedIndex,
            KITViewModelFactory viewModelFactory,
            KITLayoutFactory layoutFactory,
            String templateName,
            ComponentRGBColor selectedIndicatorDotColor,
            KITReadingPositionService readingPositionService) {
        this.viewModelFactory = viewModelFactory;
        this.layoutFactory = layoutFactory;
        this.templateName = templateName;
        // The two shorter constructors pass null here and so get this grey default.
        this.selectedIndicatorDotColor = selectedIndicatorDotColor != null ? selectedIndicatorDotColor : new ComponentRGBColor("#7B7B81");
        this.pages = pages;
        this.readingPositionService = readingPositionService;

        // This must come after the colour assignment above, because each button built here reads
        // selectedIndicatorDotColor.
        createPageIds(pages);
        pagesIdsObservable.notifyEvent(pageIds);

        // The placeholder root component is created with a null second argument, unlike load(),
        // which passes this view model.
        swipeablePageComponent.startTransaction()
                .datasource(new ArticleNavigationDatasource(this))
                .currentIndex(selectedIndex)
                .placeholder(layoutFactory.createRootComponent("article_navigation_placeholder", null))
                .apply();

        // Registered with this view model's subscription manager, as each page view model later is
        // in pageAtIndex.
        subscriptionManager().add(swipeablePageComponent);

        startTransaction()
                .presentationStyle(PagePresentationStyle.FULLSCREEN)
                .swipeablePageComponent(new UncancelableSwipeablePageComponent(swipeablePageComponent))
                .closeAction(new StopReadingAndCloseAction(navigationDelegate, readingPositionService))
                .apply();
    }

    public ArticleNavigationViewModelImpl(
            List<KITPageExcerpt> pages,
            int selectedIndex,
            KITViewModelFactory viewModelFactory,
            KITLayoutFactory layoutFactory,
            String templateName,
            KITReadingPositionService readingPositionService) {
        this(pages, selectedIndex, viewModelFactory, layoutFactory, templateName, null, readingPositionService);
    }

    public ArticleNavigationViewModelImpl(
            List<KITPageExcerpt> pages,
            int selectedIndex,
            KITViewModelFactory viewModelFactory,
            KITLayoutFactory layoutFactory,
            KITReadingPositionService readingPositionService) {
        // Uses "article_navigation" as the template and the default dot colour.
        this(pages, selectedIndex, viewModelFactory, layoutFactory, "article_navigation", null, readingPositionService);
    }

    private void createPageIds(List<KITPageExcerpt> pages) {
        // Only the buttons are cleared here; pageIds is appended to, so this must run once per
        // instance to keep the ids matching the pages.
        navigationButtons.clear();
        if (SCRATCHCollectionUtils.isNotEmpty(pages)) {
            for (KITPageExcerpt pageExcerpt : pages) {
                // A null id becomes an empty string, so pageIds keeps one entry per page and
                // pageCount equals pages.size().
                pageIds.add(pageExcerpt.id() != null ? pageExcerpt.id() : "");

                ButtonComponentImpl navigationButton = new ButtonComponentImpl();
                // indexOf returns the first equal element, so if the excerpts at 0 and 2 are
                // equal, both buttons target index 0.
                navigationButton.setOnTap(new NavigationButtonTap(this, pages.indexOf(pageExcerpt)));
                navigationButton.setSelectedBackgroundColor(selectedIndicatorDotColor);
                navigationButtons.add(navigationButton);
            }
        }

        // Marks button 0 as selected at construction. Later changes arrive through
        // updatedSelectedIndex when the swipeable component reports a page.
        updateNavigationButtonAlphaForSelectedIndex(0);
        setNavigationButtons(navigationButtons);
    }

    @Override
    public PropertyField<Component> componentField() {
        return ArticleNavigationViewModelMeta.rootComponent;
    }

    @Override
    public void setNavigationListener(NavigationListener navigationListener) {
        navigationDelegate.setNavigationListener(navigationListener);
    }

    @Override
    public void load() {
        setRootComponent(layoutFactory.createRootComponent(templateName, this));
    }

    /**
     * Called by the datasource on each swipe. An index outside pages makes pages.get throw
     * IndexOutOfBoundsException before any dot changes.
     */
    protected void updatedSelectedIndex(int index) {
        readingPositionService.updatePage(pages.get(index));

        updateNavigationButtonAlphaForSelectedIndex(index);
    }

    /**
     * The cast holds because createPageIds adds only ButtonComponentImpl. Exactly one dot is
     * selected for an index in range; for -1, or an index equal to or above the size, none is.
     */
    protected void updateNavigationButtonAlphaForSelectedIndex(int index) {
        for (int i = 0; i < navigationButtons.size(); i++) {
            ((ButtonComponentImpl) navigationButtons.get(i)).setSelected(i == index);
        }
    }

    /**
     * On close, it clears the reading position by passing null before running the inherited close
     * behaviour through the delegate.
     */
    private static class StopReadingAndCloseAction extends CloseAction {
        private final KITReadingPositionService readingPositionService;

        StopReadingAndCloseAction(NavigationDelegate navigationDelegate, KITReadingPositionService readingPositionService) {
            super(navigationDelegate);
            this.readingPositionService = readingPositionService;
        }

        @Override
        public void perform() {
            readingPositionService.updatePage(null);
            super.perform();
        }
    }

    /**
     * Holds the view model through ActionWithWeakParent. When performed with it, it jumps the
     * swipeable component to the page index fixed at construction.
     */
    private static class NavigationButtonTap extends ActionWithWeakParent<ArticleNavigationViewModelImpl> {
        private final int index;

        NavigationButtonTap(ArticleNavigationViewModelImpl viewModel, int index) {
            super(viewModel);
            this.index = index;
        }

        @Override
        public void perform(ArticleNavigationViewModelImpl viewModel) {
            viewModel.swipeablePageComponent.setCurrentIndex(index);
        }
    }

    /**
     * Holds the view model only weakly. Each method resolves it first and returns 0 or null once
     * it has been collected.
     */
    private static class ArticleNavigationDatasource implements SwipeablePageDatasource {
        private final SCRATCHWeakReference<ArticleNavigationViewModelImpl> weakArticleNavigationViewModel;

        ArticleNavigationDatasource(ArticleNavigationViewModelImpl viewModel) {
            this.weakArticleNavigationViewModel = new SCRATCHWeakReference<>(viewModel);
        }

        @Override
        public void didSwipeToPageAtIndex(int index, double percent) {
            ArticleNavigationViewModelImpl viewModel = weakArticleNavigationViewModel.get();
            if (viewModel != null) {
                // Goes through updatedSelectedIndex, so each swipe both stores the reading
                // position and updates the dots.
                viewModel.updatedSelectedIndex(index);
            }
        }

        @Nullable
        @Override
        public Integer pageCount() {
            ArticleNavigationViewModelImpl viewModel = weakArticleNavigationViewModel.get();
            // Counts pageIds, which has one entry per excerpt, so the count matches the indexes
            // pageAtIndex accepts.
            return viewModel != null ? viewModel.pageIds.size() : 0;
        }

        @Nullable
        @Override
        public Component pageAtIndex(int index) {
            ArticleNavigationViewModelImpl viewModel = weakArticleNavigationViewModel.get();
            if (viewModel != null) {
                // The index must lie within pages; otherwise get throws.
                KITPageExcerpt page = viewModel.pages.get(index);

                // A page without a section falls back to a fixed colour string.
                String sectionColor = page.section() != null ? page.section().color() : "#ff0000";

                // A section excerpt carrying only the colour is built for each call, and a new
                // page view model is created each time this method runs.
                PageViewModel pageViewModel = viewModel.viewModelFactory.pageViewModel(
                        KITSectionExcerptImpl.builder()
                                .color(sectionColor)
                                .build(),
                        page,
                        page.templateName()
                );
                viewModel.subscriptionManager().add(pageViewModel);

                // Page view models that are not a RootComponent yield null, just as a collected
                // parent does.
                if (pageViewModel instanceof RootComponent) {
                    RootComponent rootPageComponent = (RootComponent) pageViewModel;

                    // The page loads its own root component and then reports navigation through
                    // the shared delegate.
                    rootPageComponent.load();
                    rootPageComponent.setNavigationListener(viewModel.navigationDelegate);

                    ViewComponentImpl viewComponent = ViewComponentImpl.builder().build();

                    // Each emission of the page's component field replaces the wrapper's children
                    // with a one-element list. The subscription is tied to the wrapper's own
                    // subscription manager.
                    pageViewModel.observeOne(rootPageComponent.componentField())
                            .map(Collections::singletonList)
                            .subscribe(viewComponent.subscriptionManager(), viewComponent::setChildComponents);

                    return viewComponent;
                }
            }

            return null;
        }

        @Override
        public SCRATCHObservable<List<String>> pageIds() {
            ArticleNavigationViewModelImpl viewModel = weakArticleNavigationViewModel.get();
            // Returns null rather than an empty observable once the view model is gone.
            return viewModel != null ? viewModel.pagesIdsObservable : null;
        }
    }
}
