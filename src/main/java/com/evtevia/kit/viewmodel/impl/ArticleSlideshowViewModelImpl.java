/*
 * Shows a list of page excerpts as a fullscreen swipeable slideshow with a close button and a
 * position label such as "ARTICLE 2/7". The constructor builds a paging component around a data
 * source, then fills every view property in one transaction. The data source reaches back to this
 * view model only through a weak reference. When a swipe arrives, it updates currentIndex and the
 * label. When a page is asked for, it builds that page's view model and wraps its root component
 * in a plain view. Every page's navigation and the close button go through one shared
 * NavigationDelegate.
 */
package com.evtevia.kit.viewmodel.impl;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;
import com.dralanor.scratch.core.weak.SCRATCHWeakReference;
import com.dralanor.scratch.viewmodel.PropertyField;
import com.dralanor.scratch.viewmodel.layout.component.ButtonComponentImpl;
import com.dralanor.scratch.viewmodel.layout.component.Component;
import com.dralanor.scratch.viewmodel.layout.component.ComponentRGBColor;
import com.dralanor.scratch.viewmodel.layout.component.ViewComponentImpl;
import com.dralanor.scratch.viewmodel.layout.component.swipeablepage.SwipeablePageComponentImpl;
import com.dralanor.scratch.viewmodel.layout.component.swipeablepage.SwipeablePageDatasource;
import com.evtevia.kit.LocalizedString;
import com.evtevia.kit.layout.ImageResources;
import com.evtevia.kit.layout.KITLayoutFactory;
import com.evtevia.kit.layout.navigation.NavigationDelegate;
import com.evtevia.kit.layout.navigation.NavigationListener;
import com.evtevia.kit.layout.navigation.RootComponent;
import com.evtevia.kit.layout.evtevia.EvteviaLabelComponentImpl;
import com.evtevia.kit.layout.evtevia.UncancelableSwipeablePageComponent;
import com.evtevia.kit.model.KITPageExcerpt;
import com.evtevia.kit.model.KITSectionExcerptImpl;
import com.evtevia.kit.service.StringService;
import com.evtevia.kit.subscription.EditionAccessLevelProvider;
import com.evtevia.kit.viewmodel.ArticleSlideshowViewModelBase;
import com.evtevia.kit.viewmodel.ArticleSlideshowViewModelMeta;
import com.evtevia.kit.viewmodel.KITViewModelFactory;
import com.evtevia.kit.viewmodel.PagePresentationStyle;
import com.evtevia.kit.viewmodel.PageViewModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.annotation.Nullable;

public class ArticleSlideshowViewModelImpl extends ArticleSlideshowViewModelBase implements RootComponent {

    /**
     * One delegate serves the close button and every page built in pageAtIndex, so all their
     * navigation reaches the single listener given to setNavigationListener.
     */
    private final NavigationDelegate navigationDelegate = new NavigationDelegate();
    private final EvteviaLabelComponentImpl slideshowPositionLabel = new EvteviaLabelComponentImpl();
    private final KITLayoutFactory layoutFactory;
    private final StringService stringService;
    private final KITViewModelFactory viewModelFactory;
    private final EditionAccessLevelProvider editionAccessLevelProvider;
    private final List<KITPageExcerpt> contents;
    private final ComponentRGBColor sectionColor;
    private final SwipeablePageComponentImpl swipeablePageComponent;

    /**
     * Zero-based index of the visible page: it starts as the constructor argument, is the first
     * page the paging component shows, and afterwards changes only through swipes.
     */
    private int currentIndex;

    public ArticleSlideshowViewModelImpl(String title, List<KITPageExcerpt> contents, int currentPageIndex, ComponentRGBColor sectionColor, KITLayoutFactory layoutFactory, StringService stringService, KITViewModelFactory viewModelFactory, EditionAccessLevelProvider editionAccessLevelProvider) {
        this.contents = contents;
        this.sectionColor = sectionColor;
        this.layoutFactory = layoutFactory;
        this.currentIndex = currentPageIndex;
        this.viewModelFactory = viewModelFactory;
        // contents, currentIndex and viewModelFactory are assigned above because the paging
        // component and its data source read them; stringService may come later because only
        // updatePositionString, called after the transaction, needs it.
        this.swipeablePageComponent = createSwipeableComponent();
        this.stringService = stringService;
        this.editionAccessLevelProvider = editionAccessLevelProvider;

        // The close button taps through navigationDelegate, so closing only works once a
        // navigation listener has been set.
        startTransaction()
                .presentationStyle(PagePresentationStyle.FULLSCREEN)
                .slideshow(new UncancelableSwipeablePageComponent(swipeablePageComponent))
                .positionLabel(slideshowPositionLabel)
                .sectionColor(sectionColor)
                .title(title)
                .statusBarColor(sectionColor)
                .closeButton(ButtonComponentImpl.builder().onTap(new CloseAction(navigationDelegate)).imageResource(ImageResources.MODAL_CLOSE_BUTTON).build())
                .apply();

        // Fills the label once for the starting page; after this it is refreshed only when
        // setCurrentIndex sees a different index.
        updatePositionString();
    }

    private void updatePositionString() {
        String articleString = stringService.source().get(LocalizedString.ARTICLE);
        // currentIndex 2 with 5 excerpts gives the upper-cased localized word followed by " 3/5":
        // the index is shown one-based and the total is the list size.
        slideshowPositionLabel.setText(articleString.toUpperCase() + " " + (currentIndex + 1) + "/" + contents.size());
    }

    private SwipeablePageComponentImpl createSwipeableComponent() {
        // The data source keeps only a weak reference to this view model, so its callbacks do
        // nothing once the view model is gone.
        SwipeablePageCallbackDataSource dataSource = new SwipeablePageCallbackDataSource(this);

        List<String> pageIds = new ArrayList<>();
        for (KITPageExcerpt pageExcerpt : contents) {
            pageIds.add(pageExcerpt.id());
        }
        // The ids are pushed in list order before the component is built, so they are already in
        // the observable when the component reads the data source.
        dataSource.pageIds.notifyEvent(pageIds);

        return new SwipeablePageComponentImpl(currentIndex, dataSource);
    }

    @Override
    public PropertyField<Component> componentField() {
        return ArticleSlideshowViewModelMeta.rootComponent;
    }

    @Override
    public void setNavigationListener(NavigationListener navigationListener) {
        this.navigationDelegate.setNavigationListener(navigationListener);
    }

    @Override
    public void load() {
        // The root layout is built from the named template against this view model, separately
        // from construction, so that properties already set in the constructor are in place when
        // the layout binds to them.
        setRootComponent(layoutFactory.createRootComponent("modals/dossier_slideshow", this));
    }

    /**
     * A repeated index returns early and leaves the label untouched. An index at or past the end
     * resets to the first page: with 5 excerpts, index 7 becomes 0 and the label shows "1/5".
     */
    private void setCurrentIndex(Integer index) {
        if (index != currentIndex) {
            if (contents.size() > index) {
                currentIndex = index;
            } else {
                currentIndex = 0;
            }

            updatePositionString();
        }
    }

    private static class SwipeablePageCallbackDataSource implements SwipeablePageDatasource {

        /**
         * Page ids in the order of contents; they are pushed once, from createSwipeableComponent.
         */
        SCRATCHObservableImpl<List<String>> pageIds = new SCRATCHObservableImpl<>(true);

        private final SCRATCHWeakReference<ArticleSlideshowViewModelImpl> weakArticleSlideshowViewModel;

        SwipeablePageCallbackDataSource(ArticleSlideshowViewModelImpl articleSlideshowViewModel) {
            weakArticleSlideshowViewModel = new SCRATCHWeakReference<>(articleSlideshowViewModel);
        }

        @Override
        public void didSwipeToPageAtIndex(int index, double percentage) {
            ArticleSlideshowViewModelImpl articleSlideshowViewModel = weakArticleSlideshowViewModel.get();
            if (articleSlideshowViewModel != null) {
                articleSlideshowViewModel.setCurrentIndex(index);
            }
        }

        @Override
        public Integer pageCount() {
            ArticleSlideshowViewModelImpl articleSlideshowViewModel = weakArticleSlideshowViewModel.get();
            if (articleSlideshowViewModel != null) {
                // Zero when contents is null, and null rather than a count once the view model has
                // been collected.
                return articleSlideshowViewModel.contents != null ? articleSlideshowViewModel.contents.size() : 0;
            } else {
                return null;
            }
        }

        @Nullable
        @Override
        public Component pageAtIndex(int index) {
            ArticleSlideshowViewModelImpl articleSlideshowViewModel = weakArticleSlideshowViewModel.get();
            if (articleSlideshowViewModel != null && articleSlideshowViewModel.contents.size() > index) {
                KITPageExcerpt pageExcerpt = articleSlideshowViewModel.contents.get(index);
                // The section excerpt carries only the slideshow's section color, so each page is
                // styled like the section it came from.
                KITSectionExcerptImpl sectionExcerpt = KITSectionExcerptImpl.builder().color(articleSlideshowViewModel.sectionColor.rgb()).build();
                PageViewModel pageViewModel = articleSlideshowViewModel.viewModelFactory.pageViewModel(sectionExcerpt, pageExcerpt, pageExcerpt.templateName(), articleSlideshowViewModel.editionAccessLevelProvider);

                // Registering the page in this view model's subscription manager ties the page's
                // lifetime to the slideshow's.
                articleSlideshowViewModel.subscriptionManager().add(pageViewModel);

                if (pageViewModel instanceof RootComponent) {
                    RootComponent rootComponent = (RootComponent) pageViewModel;
                    // load creates the page's root component before it is observed; the navigation
                    // listener is then pointed at the shared delegate so links inside a page use
                    // the slideshow's navigation.
                    rootComponent.load();
                    rootComponent.setNavigationListener(articleSlideshowViewModel.navigationDelegate);

                    ViewComponentImpl returnViewComponent = ViewComponentImpl.builder().build();
                    // Each time the page's root component changes, the wrapper's children are
                    // replaced by a one-element list holding it; the subscription lives as long as
                    // the wrapper.
                    pageViewModel.observeOne(rootComponent.componentField()).map(Collections::singletonList).subscribe(returnViewComponent.subscriptionManager(), returnViewComponent::setChildComponents);

                    return returnViewComponent;
                }
            }

            return null;
        }

        @Override
        public SCRATCHObservable<List<String>> pageIds() {
            return pageIds;
        }
    }
}
