/*
 * Builds an onboarding section whose swipeable pages are the configured onboarding pages plus one
 * final login-options page. The page list is taken once from the config observable and shared. The
 * inner data source then tracks the shown page as the user swipes. It combines that index with the
 * page list to hide navigation once the login page is reached. For any index past the configured
 * pages, it creates the login-options view model when that page is requested.
 */
package com.evtevia.editions.viewmodel.onboarding.impl;

import com.dralanor.scratch.core.event.SCRATCHBehaviorSubject;
import com.dralanor.scratch.core.event.SCRATCHFunction;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableCombinePair;
import com.dralanor.scratch.core.event.SCRATCHObservables;
import com.dralanor.scratch.core.event.SCRATCHStateData;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;
import com.dralanor.scratch.core.event.function.SCRATCHMappers;
import com.dralanor.scratch.core.timer.SCRATCHTimer;
import com.dralanor.scratch.java.annotation.FieldsAndParametersAreNonnullByDefault;
import com.dralanor.scratch.viewmodel.layout.component.Component;
import com.evtevia.editions.model.OnBoardingConfig;
import com.evtevia.editions.model.OnBoardingConfigImpl;
import com.evtevia.editions.model.OnBoardingPage;
import com.evtevia.editions.viewmodel.onboarding.OnBoardingViewModelFactory;
import com.evtevia.kit.layout.KITLayoutFactory;
import com.evtevia.kit.layout.navigation.NavigationListener;
import com.evtevia.kit.layout.navigation.RootComponent;
import com.evtevia.kit.viewmodel.KITViewModelFactory;
import com.evtevia.kit.viewmodel.account.AccountDialogHelper;

import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

/**
 * Adds nothing to the base section except the data source built below, which appends the login
 * page and passes the navigation delegate and dialog helper on to it.
 */
@FieldsAndParametersAreNonnullByDefault
public class OnBoardingConnectionSectionViewModelImpl extends OnBoardingSectionViewModelImpl {
    private final OnBoardingViewModelFactory onBoardingViewModelFactory;
    /**
     * Wrapped in state data, so the page list must tolerate a config that is not a success value.
     */
    private final SCRATCHObservable<SCRATCHStateData<OnBoardingConfig>> onBoardingConfig;

    public OnBoardingConnectionSectionViewModelImpl(KITLayoutFactory layoutFactory,
                                                    KITViewModelFactory viewModelFactory,
                                                    SCRATCHTimer.Factory timerFactory,
                                                    OnBoardingViewModelFactory onBoardingViewModelFactory,
                                                    SCRATCHObservable<SCRATCHStateData<OnBoardingConfig>> onBoardingConfig) {
        super(layoutFactory, viewModelFactory, timerFactory);
        this.onBoardingViewModelFactory = onBoardingViewModelFactory;
        this.onBoardingConfig = onBoardingConfig;
    }

    @Nonnull
    @Override
    protected OnBoardingPageDatasource createOnBoardingPageDatasource(KITLayoutFactory layoutFactory, KITViewModelFactory viewModelFactory) {
        // successValueOrDefault substitutes a config built from builder defaults when the state
        // carries no success value, so a page list is still produced. first() keeps only the first
        // list, so later config changes do not alter the pages. share() lets the data source's
        // several subscribers reuse one upstream subscription.
        SCRATCHObservable<List<OnBoardingPage>> pages = onBoardingConfig
                .map(SCRATCHMappers.successValueOrDefault(OnBoardingConfigImpl.builder().build()))
                .map(OnBoardingConfig::pages)
                .first()
                .share();
        return new OnBoardingWithLoginOptionsPageDataSource(pages, layoutFactory, viewModelFactory, subscriptionManager(), onBoardingViewModelFactory, navigationDelegate, accountDialogHelper);
    }

    @FieldsAndParametersAreNonnullByDefault
    private static class OnBoardingWithLoginOptionsPageDataSource extends OnBoardingSectionViewModelImpl.OnBoardingPageDatasource {
        /**
         * Index of the page being shown, starting at 0. isNavigationVisible reads it together with
         * the page list.
         */
        private final SCRATCHBehaviorSubject<Integer> selectedIndex = SCRATCHObservables.behaviorSubject(0);

        private final OnBoardingViewModelFactory onBoardingViewModelFactory;
        /**
         * Handed to each login-options view model so that page can navigate away from onboarding.
         */
        private final NavigationListener navigationListener;
        private final AccountDialogHelper accountDialogHelper;

        OnBoardingWithLoginOptionsPageDataSource(SCRATCHObservable<List<OnBoardingPage>> pagesObservable,
                                                 KITLayoutFactory layoutFactory,
                                                 KITViewModelFactory viewModelFactory,
                                                 SCRATCHSubscriptionManager subscriptionManager,
                                                 OnBoardingViewModelFactory onBoardingViewModelFactory,
                                                 NavigationListener navigationListener,
                                                 AccountDialogHelper accountDialogHelper) {
            super(pagesObservable, layoutFactory, viewModelFactory, subscriptionManager);
            this.onBoardingViewModelFactory = onBoardingViewModelFactory;
            this.navigationListener = navigationListener;
            this.accountDialogHelper = accountDialogHelper;
        }

        @Override
        public void didSwipeToPageAtIndex(int leftIndex, double offset) {
            super.didSwipeToPageAtIndex(leftIndex, offset);
            // Rounds a partial swipe up to the page being revealed: leftIndex 2 with offset 0.3
            // gives 3, and offset 0 gives 2. notifyEventIfChanged keeps repeated callbacks on the
            // same page from emitting again.
            selectedIndex.notifyEventIfChanged(leftIndex + (int) Math.ceil(offset));
        }

        @Nullable
        @Override
        public Component pageAtIndex(int index) {
            // Indices inside the configured list use the base page. With 3 configured pages, index
            // 3 is the extra page counted below and gets the login options.
            if (index < pages.size()) {
                return super.pageAtIndex(index);
            }

            // The page after the configured ones shows the login options
            RootComponent viewModel = (RootComponent) onBoardingViewModelFactory.onBoardingLoginOptionsViewModel(accountDialogHelper);
            // A new view model is built on every call. load() has to run before its component
            // field is read, because load() sets that root component.
            viewModel.load();
            viewModel.setNavigationListener(navigationListener);

            return viewModel.getField(viewModel.componentField());
        }

        @Override
        protected SCRATCHFunction<Integer, Integer> pageCountFunction() {
            // Reserves the extra login page in the count, so 3 configured pages give 4 pages.
            return x -> x + 1;
        }

        @Nonnull
        @Override
        protected SCRATCHObservable<Boolean> isNavigationVisible() {
            // Recomputes when either the selected index or the page list emits, so visibility
            // follows swipes as well as the list arriving.
            return new SCRATCHObservableCombinePair<>(selectedIndex, pagesObservable)
                .map(new IsNavigationVisibleForIndexMapper());
        }

        @Override
        protected boolean hasActions() {
            return false;
        }

        @ParametersAreNonnullByDefault
        private static class IsNavigationVisibleForIndexMapper implements SCRATCHFunction<SCRATCHObservableCombinePair.PairValue<Integer, List<OnBoardingPage>>, Boolean> {
            @Override
            public Boolean apply(SCRATCHObservableCombinePair.PairValue<Integer, List<OnBoardingPage>> indexAndPages) {
                // True only on configured pages. With 3 pages, indices 0 to 2 give true, and index
                // 3, the login page, gives false.
                return indexAndPages.first() < indexAndPages.second().size();
            }
        }
    }
}
