/*
 * Builds a swipeable onboarding section whose pages come from an observable list of
 * OnBoardingPage. load() asks the subclass for a datasource and puts the swipe component and the
 * actions flag. It then subscribes so that the page count, the current index and number, and the
 * navigation-hidden flag follow the datasource's streams. The datasource turns each configured
 * page into a root component laid out from a model map, and it tracks the swiped-to index in a
 * behaviour subject starting at 0. Subclasses override its hooks to change the page count,
 * navigation visibility and actions.
 */
package com.evtevia.editions.viewmodel.onboarding.impl;

import com.dralanor.scratch.core.event.SCRATCHBehaviorSubject;
import com.dralanor.scratch.core.event.SCRATCHFunction;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservables;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;
import com.dralanor.scratch.core.timer.SCRATCHTimer;
import com.dralanor.scratch.java.annotation.FieldsAndParametersAreNonnullByDefault;
import com.dralanor.scratch.viewmodel.PropertyField;
import com.dralanor.scratch.viewmodel.layout.component.Component;
import com.dralanor.scratch.viewmodel.layout.component.swipeablepage.SwipeablePageComponent;
import com.dralanor.scratch.viewmodel.layout.component.swipeablepage.SwipeablePageComponentImpl;
import com.dralanor.scratch.viewmodel.layout.component.swipeablepage.SwipeablePageDatasource;
import com.evtevia.editions.model.OnBoardingPage;
import com.evtevia.kit.layout.KITLayoutFactory;
import com.evtevia.kit.viewmodel.KITViewModelFactory;
import com.evtevia.kit.viewmodel.account.AccountDialogHelper;
import com.evtevia.kit.viewmodel.impl.SimpleRootViewModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * An onboarding section ("on_boarding_section"): pages the reader swipes through (field pages),
 * with the page count and the current page (for the page dots) and whether the navigation and
 * the page actions show. Each page is laid out by "on_boarding_page" from its header, body,
 * footer and image.
 */
@FieldsAndParametersAreNonnullByDefault
public abstract class OnBoardingSectionViewModelImpl extends SimpleRootViewModel {
    static final PropertyField<SwipeablePageComponent> pages = field("pages", SwipeablePageComponent.class);
    static final PropertyField<Integer> pageCount = field("pageCount", Integer.class);
    /**
     * Zero-based index of the page the swipe is nearest to, taken from the datasource's
     * currentIndex.
     */
    static final PropertyField<Integer> currentPageIndex = field("currentPageIndex", Integer.class);
    /** The current page as a reader counts it (1 for the first), which the page counter shows. */
    static final PropertyField<Integer> currentPageNumber = field("currentPageNumber", Integer.class);
    /**
     * Stored as the negation of the datasource's visibility stream, so the default justTrue()
     * gives false.
     */
    static final PropertyField<Boolean> isNavigationHidden = field("isNavigationHidden", Boolean.class);
    static final PropertyField<Boolean> hasActions = field("hasActions", Boolean.class);

    private final KITViewModelFactory viewModelFactory;
    /**
     * Shows the errors of the login requests; set by the factory before load().
     */
    protected AccountDialogHelper accountDialogHelper;

    /**
     * The timers of the section's pages are not used by this onboarding.
     */
    protected OnBoardingSectionViewModelImpl(KITLayoutFactory layoutFactory, KITViewModelFactory viewModelFactory, SCRATCHTimer.Factory timerFactory) {
        super(layoutFactory, "on_boarding_section");
        this.viewModelFactory = viewModelFactory;
    }

    /**
     * Package-private setter, called by the factory in this package before the section is
     * returned.
     */
    void setAccountDialogHelper(AccountDialogHelper accountDialogHelper) {
        this.accountDialogHelper = accountDialogHelper;
    }

    @Nonnull
    protected abstract OnBoardingPageDatasource createOnBoardingPageDatasource(KITLayoutFactory layoutFactory, KITViewModelFactory viewModelFactory);

    @Override
    public void load() {
        // The subclass hook decides which datasource, and so which pages and hooks, this section
        // uses. It is called once per load().
        OnBoardingPageDatasource datasource = createOnBoardingPageDatasource(layoutFactory, viewModelFactory);
        updateFields()
                .put(pages, new SwipeablePageComponentImpl(0, datasource))
                .put(hasActions, datasource.hasActions())
                .apply();
        // pageCount is recomputed through pageCountFunction each time the page list changes. For
        // example, three configured pages with the default identity function give 3.
        datasource.pagesObservable.subscribe(subscriptionManager(), this,
                (configuredPages, section) -> section.updateField(pageCount, datasource.pageCountFunction().apply(configuredPages.size())));
        // Both fields change in one transaction: index 2 gives currentPageIndex 2 and
        // currentPageNumber 3.
        datasource.currentIndex.subscribe(subscriptionManager(), this, (index, section) -> section.updateFields()
                .put(currentPageIndex, index).put(currentPageNumber, index + 1).apply());
        datasource.isNavigationVisible().subscribe(subscriptionManager(), this, (visible, section) -> section.updateField(isNavigationHidden, !visible));
        super.load();
    }

    /**
     * The pages of the section, one per configured OnBoardingPage; subclasses may add more.
     */
    @FieldsAndParametersAreNonnullByDefault
    protected static class OnBoardingPageDatasource implements SwipeablePageDatasource {
        /**
         * Subscribed to by the constructor, by the section's load() and by pageIds().
         */
        protected final SCRATCHObservable<List<OnBoardingPage>> pagesObservable;
        /**
         * The configured pages, once pagesObservable has given them.
         */
        protected List<OnBoardingPage> pages = Collections.emptyList();
        private final SCRATCHBehaviorSubject<Integer> currentIndex = SCRATCHObservables.behaviorSubject(0);
        private final KITLayoutFactory layoutFactory;
        private final KITViewModelFactory viewModelFactory;

        protected OnBoardingPageDatasource(SCRATCHObservable<List<OnBoardingPage>> pagesObservable, KITLayoutFactory layoutFactory,
                                           KITViewModelFactory viewModelFactory, SCRATCHSubscriptionManager subscriptionManager) {
            this.pagesObservable = pagesObservable;
            this.layoutFactory = layoutFactory;
            this.viewModelFactory = viewModelFactory;
            // Keeps pages in step with the stream. Until the first emission pages is the empty
            // list, so with the default count function pageCount() is 0 and pageAtIndex returns
            // null.
            pagesObservable.subscribe(subscriptionManager, this, (configuredPages, datasource) -> datasource.pages = configuredPages);
        }

        @Override
        public void didSwipeToPageAtIndex(int index, double percent) {
            // Adds the rounded swipe progress to the index. From page 1, a percent of 0.4 rounds
            // to 0 and stays on 1, while 0.6 rounds to 1 and gives 2; an unchanged result emits
            // nothing.
            currentIndex.notifyEventIfChanged(index + (int) Math.round(percent));
        }

        @Override
        public Integer pageCount() {
            return pageCountFunction().apply(pages.size());
        }

        @Nullable
        @Override
        public Component pageAtIndex(int index) {
            // Out-of-range indexes give null rather than a component. This includes any extra
            // pages a subclass counts beyond the configured list.
            if (index < 0 || index >= pages.size()) {
                return null;
            }
            OnBoardingPage page = pages.get(index);
            Map<String, Object> model = new HashMap<>();
            model.put("header", page.header());
            model.put("body", page.body());
            model.put("footer", page.footer());
            // A page without an image URL puts null under "image", so all four keys are present
            // either way.
            model.put("image", page.imageUrl() != null ? viewModelFactory.imageComponent(page.imageUrl()) : null);
            return layoutFactory.createRootComponent("on_boarding_page", model);
        }

        /**
         * "page0", "page1"... one per page of pageCount().
         */
        @Override
        public SCRATCHObservable<List<String>> pageIds() {
            return pagesObservable.map(configuredPages -> {
                List<String> ids = new ArrayList<>();
                // Bounded by pageCountFunction, not by the list size, so a subclass that counts
                // extra pages also gets ids for them. For example, 2 pages with a count function
                // that adds one give page0, page1 and page2.
                for (int i = 0; i < pageCountFunction().apply(configuredPages.size()); i++) {
                    ids.add("page" + i);
                }
                return ids;
            });
        }

        /**
         * The page count from the number of configured pages.
         */
        protected SCRATCHFunction<Integer, Integer> pageCountFunction() {
            // Identity by default: the count equals the number of configured pages.
            return count -> count;
        }

        @Nonnull
        protected SCRATCHObservable<Boolean> isNavigationVisible() {
            return SCRATCHObservables.justTrue();
        }

        /**
         * Whether the pages show their actions (e.g. "next").
         */
        protected boolean hasActions() {
            return true;
        }
    }
}
