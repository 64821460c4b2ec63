/*
 * Shared building logic for the strips home rows. It creates loaded edition view models and more
 * actions that navigate to a view built on tap, plus weather and games buttons or menu actions.
 * Device type splits these: row buttons exist only on tablets, while the header weather button and
 * the menu actions exist only elsewhere, and weather also needs the weather_activated media
 * constant. Each tap action looks up the first edition view model at tap time, not at build time,
 * and performs the action that edition supplies.
 */
package com.evtevia.kit.viewmodel.home.strips.impl;

import com.dralanor.scratch.core.SCRATCHCollectionUtils;
import com.dralanor.scratch.core.event.SCRATCHFunction;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservables;
import com.dralanor.scratch.core.event.SCRATCHOptional;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;
import com.dralanor.scratch.core.filter.SCRATCHFilters;
import com.dralanor.scratch.java.annotation.FieldsAndParametersAreNonnullByDefault;
import com.dralanor.scratch.viewmodel.ViewModel;
import com.dralanor.scratch.viewmodel.components.control.action.Action;
import com.evtevia.kit.layout.MediaConstProvider;
import com.evtevia.kit.layout.navigation.NavigationListener;
import com.evtevia.kit.layout.navigation.RootComponent;
import com.evtevia.kit.service.EditionManager;
import com.evtevia.kit.viewmodel.EditionViewModel;
import com.evtevia.kit.viewmodel.KITViewModelFactory;
import com.evtevia.kit.viewmodel.home.strips.StripsHomeCurrentWeatherDetailsViewModel;
import com.evtevia.kit.viewmodel.home.strips.StripsHomeGamesViewModel;
import com.evtevia.kit.viewmodel.impl.edition.EditionViewModelImpl;
import com.evtevia.temp.service.device.DeviceService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@FieldsAndParametersAreNonnullByDefault
class StripsHomeViewModelHelper {
    private final NavigationListener navigationListener;
    private final MediaConstProvider mediaConstProvider;
    private final DeviceService deviceService;

    private final KITViewModelFactory viewModelFactory;

    StripsHomeViewModelHelper(NavigationListener navigationListener, MediaConstProvider mediaConstProvider, DeviceService deviceService, KITViewModelFactory viewModelFactory) {
        this.navigationListener = navigationListener;
        this.mediaConstProvider = mediaConstProvider;
        this.deviceService = deviceService;
        this.viewModelFactory = viewModelFactory;
    }

    @Nonnull
    List<EditionViewModel> buildEditionViewModels(List<EditionManager> editionManagers, int maxItems, SCRATCHSubscriptionManager subscriptionManager) {
        int displayedEditionsCount = Math.min(editionManagers.size(), maxItems);
        return buildEditionViewModels(editionManagers.subList(0, displayedEditionsCount), subscriptionManager);
    }

    @Nonnull
    List<EditionViewModel> buildEditionViewModels(List<EditionManager> editionManagers, SCRATCHSubscriptionManager subscriptionManager) {
        List<EditionViewModel> editions = new ArrayList<>();

        for (EditionManager editionManager : editionManagers) {
            editions.add(createEditionViewModel(editionManager, subscriptionManager));
        }

        return editions;
    }

    private EditionViewModel createEditionViewModel(EditionManager editionManager, SCRATCHSubscriptionManager subscriptionManager) {
        // The factory result is cast to EditionViewModelImpl to set the navigation listener, so
        // any other runtime type throws ClassCastException.
        EditionViewModelImpl editionViewModel = (EditionViewModelImpl) viewModelFactory.editionViewModel(editionManager);
        editionViewModel.setNavigationListener(navigationListener);
        // Loading starts right away, and the view model is then registered with the caller's
        // subscription manager alongside that row's other subscriptions.
        editionViewModel.load();

        subscriptionManager.add(editionViewModel);

        return editionViewModel;
    }

    @Nonnull
    Action buildMoreAction(SCRATCHFunction<KITViewModelFactory, ViewModel> viewModelBuilder) {
        return new MoreAction(viewModelFactory, navigationListener, viewModelBuilder);
    }

    @Nullable
    StripsHomeCurrentWeatherDetailsViewModel buildRowWeatherButton(List<EditionViewModel> editionViewModels, SCRATCHSubscriptionManager subscriptionManager) {
        if (!deviceService.isTablet()) {
            return null;
        }

        return buildWeatherButton(SCRATCHObservables.just(editionViewModels), subscriptionManager);
    }

    @Nullable
    StripsHomeCurrentWeatherDetailsViewModel buildHeaderWeatherButton(SCRATCHObservable<List<EditionViewModel>> editionViewModelsObservable, SCRATCHSubscriptionManager subscriptionManager) {
        // Returns null on tablets, so for any one device at most one of the row and header weather
        // buttons is built.
        if (deviceService.isTablet()) {
            return null;
        }

        return buildWeatherButton(editionViewModelsObservable, subscriptionManager);
    }

    @Nullable
    StripsHomeGamesViewModel buildGamesViewModelButton(List<EditionViewModel> editionViewModels, SCRATCHSubscriptionManager subscriptionManager) {
        if (!deviceService.isTablet()) {
            return null;
        }

        Action action = new OnTapEditionViewModelAction(currentEditionViewModel(SCRATCHObservables.just(editionViewModels)), subscriptionManager, EditionViewModel::getOpenGamesAction);
        return viewModelFactory.stripsHomeGamesViewModel(action);
    }

    /**
     * Off-tablet menu counterpart of buildGamesViewModelButton. The wrapped action is never null,
     * so the optional is present whenever the device is not a tablet.
     */
    SCRATCHOptional<Action> buildMenuOpenGamesAction(SCRATCHObservable<List<EditionViewModel>> editionViewModelsObservable, SCRATCHSubscriptionManager subscriptionManager) {
        if (deviceService.isTablet()) {
            return SCRATCHOptional.empty();
        }

        return SCRATCHOptional.ofNullable(new OnTapEditionViewModelAction(currentEditionViewModel(editionViewModelsObservable), subscriptionManager, EditionViewModel::getOpenGamesAction));
    }

    SCRATCHOptional<Action> buildMenuOpenWeatherAction(SCRATCHObservable<List<EditionViewModel>> editionViewModelsObservable, SCRATCHSubscriptionManager subscriptionManager) {
        // Empty on tablets or when weather_activated is false, which are the same conditions that
        // make buildHeaderWeatherButton return null.
        if (deviceService.isTablet() || !mediaConstProvider.booleanForName("weather_activated")) {
            return SCRATCHOptional.empty();
        }

        return SCRATCHOptional.ofNullable(new OnTapEditionViewModelAction(currentEditionViewModel(editionViewModelsObservable), subscriptionManager, EditionViewModel::getOpenWeatherAction));
    }

    /**
     * Maps each emitted list to its first element wrapped in an optional, which is empty when
     * firstOrNull yields null.
     */
    private SCRATCHObservable<SCRATCHOptional<EditionViewModel>> currentEditionViewModel(SCRATCHObservable<List<EditionViewModel>> editionViewModelsObservable) {
        return editionViewModelsObservable
                .map(SCRATCHCollectionUtils::firstOrNull)
                .map(SCRATCHOptional::ofNullable);
    }

    @Nullable
    private StripsHomeCurrentWeatherDetailsViewModel buildWeatherButton(SCRATCHObservable<List<EditionViewModel>> editionViewModelsObservable, SCRATCHSubscriptionManager subscriptionManager) {
        // Shared by the row and header weather buttons, this returns null whenever
        // weather_activated is false, on any device.
        if (!mediaConstProvider.booleanForName("weather_activated")) {
            return null;
        }

        Action action = new OnTapEditionViewModelAction(currentEditionViewModel(editionViewModelsObservable), subscriptionManager, EditionViewModel::getOpenWeatherAction);
        return viewModelFactory.stripsHomeCurrentWeatherDetailsViewModel(action);
    }

    @FieldsAndParametersAreNonnullByDefault
    private static class OnTapEditionViewModelAction implements Action {
        private final SCRATCHObservable<SCRATCHOptional<EditionViewModel>> currentEditionViewModel;
        private final SCRATCHSubscriptionManager subscriptionManager;

        private final SCRATCHFunction<EditionViewModel, Action> actionSupplier;

        OnTapEditionViewModelAction(SCRATCHObservable<SCRATCHOptional<EditionViewModel>> currentEditionViewModel, SCRATCHSubscriptionManager subscriptionManager, SCRATCHFunction<EditionViewModel, Action> actionSupplier) {
            this.currentEditionViewModel = currentEditionViewModel;
            this.subscriptionManager = subscriptionManager;
            this.actionSupplier = actionSupplier;
        }

        @Override
        public void perform() {
            // Only the first emission is used, so each tap performs at most once. It is skipped
            // when no edition or no derived action is present, and the subscription is registered
            // with the stored manager.
            currentEditionViewModel
                    .first()
                    .filter(SCRATCHOptional::isPresent)
                    .map(SCRATCHOptional::get)
                    .map(actionSupplier)
                    .filter(SCRATCHFilters.isNotNull())
                    .subscribe(subscriptionManager, Action::perform);
        }
    }

    @FieldsAndParametersAreNonnullByDefault
    private static class MoreAction implements Action {
        private final KITViewModelFactory viewModelFactory;
        private final NavigationListener navigationListener;
        private final SCRATCHFunction<KITViewModelFactory, ViewModel> moreViewModelBuilder;

        MoreAction(KITViewModelFactory viewModelFactory, NavigationListener navigationListener, SCRATCHFunction<KITViewModelFactory, ViewModel> moreViewModelBuilder) {
            this.viewModelFactory = viewModelFactory;
            this.navigationListener = navigationListener;
            this.moreViewModelBuilder = moreViewModelBuilder;
        }

        @Override
        public void perform() {
            ViewModel newViewModel = moreViewModelBuilder.apply(viewModelFactory);
            // The built view model must also be a RootComponent, or the cast throws. It is
            // presented with an empty list as the second argument.
            navigationListener.presentView((RootComponent) newViewModel, Collections.emptyList());
        }
    }
}
