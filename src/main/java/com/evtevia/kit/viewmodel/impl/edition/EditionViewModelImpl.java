/*
 * Drives one edition cell from the edition manager. The constructor builds the thumbnail, labels,
 * buttons and loading views and publishes them in one transaction. load() then subscribes to the
 * manager's edition, thumbnail and state streams and to foreground changes, and each emission
 * rewrites labels, the image or which views are hidden. Tap actions hold the view model through
 * ActionWithWeakParent and call the manager (download, clean, open) or the purchase service. An
 * access level provider is made on the first edition and, only when a purchase service was given,
 * decides whether the purchase button shows and which product it buys.
 */
package com.evtevia.kit.viewmodel.impl.edition;

import com.dralanor.scratch.core.applicationstate.SCRATCHApplicationState;
import com.dralanor.scratch.core.connectivity.SCRATCHConnectivityService;
import com.dralanor.scratch.viewmodel.PropertyField;
import com.dralanor.scratch.viewmodel.layout.LayoutHelper;
import com.dralanor.scratch.viewmodel.layout.component.ButtonComponentImpl;
import com.dralanor.scratch.viewmodel.layout.component.ButtonComponentMeta;
import com.dralanor.scratch.viewmodel.layout.component.Component;
import com.dralanor.scratch.viewmodel.layout.component.ImageComponentMeta;
import com.dralanor.scratch.viewmodel.layout.component.ViewComponentImpl;
import com.dralanor.scratch.viewmodel.layout.component.animation.AnimationComponentBase;
import com.evtevia.kit.layout.AnimationResources;
import com.evtevia.kit.layout.ImageResources;
import com.evtevia.kit.layout.evtevia.EvteviaImageComponentImpl;
import com.evtevia.kit.layout.evtevia.EvteviaLabelComponentImpl;
import com.evtevia.kit.layout.navigation.NavigationDelegate;
import com.evtevia.kit.layout.navigation.NavigationListener;
import com.evtevia.kit.layout.navigation.RootComponent;
import com.evtevia.kit.model.KITEdition;
import com.evtevia.kit.purchase.InAppProduct;
import com.evtevia.kit.service.DateUtil;
import com.evtevia.kit.service.EditionManager;
import com.evtevia.kit.service.EditionState;
import com.evtevia.kit.service.SingleInAppPurchaseService;
import com.evtevia.kit.service.StringService;
import com.evtevia.kit.subscription.EditionAccessLevel;
import com.evtevia.kit.subscription.EditionAccessLevelProvider;
import com.evtevia.kit.subscription.EditionAccessLevelProviderFactory;
import com.evtevia.kit.tomovetoscratch.ActionWithWeakParent;
import com.evtevia.kit.viewmodel.EditionViewModelBase;
import com.evtevia.kit.viewmodel.EditionViewModelMeta;
import com.evtevia.kit.viewmodel.KITViewModelFactory;
import com.evtevia.kit.viewmodel.PageViewModel;
import com.evtevia.kit.viewmodel.weather.WeatherPageViewModelImpl;
import com.evtevia.temp.service.device.DeviceService;

import javax.annotation.Nullable;

/**
 * One edition cell: thumbnail (a tap opens the edition), date and name, download and delete
 * buttons following the download state, and the single-purchase button when the edition can be
 * bought. The weather action opens the edition at its weather page. The root component is the
 * thumbnail; load() starts following the edition manager.
 */
public class EditionViewModelImpl extends EditionViewModelBase implements RootComponent {
    /**
     * Receives the listener from setNavigationListener and is handed to editionManager.open, so an
     * opened edition reports its navigation through whatever listener is set at that time.
     */
    private final NavigationDelegate navigationDelegate = new NavigationDelegate();
    private final EvteviaImageComponentImpl thumbnailComponent = new EvteviaImageComponentImpl();
    /**
     * The three buttons are built in the constructor, not here, because their tap actions need
     * this view model as parent.
     */
    private final ButtonComponentImpl downloadButton;
    private final ButtonComponentImpl deleteButton;
    private final ButtonComponentImpl singlePurchaseButton;
    /**
     * Starts hidden; setState shows it only while the state is DOWNLOADING.
     */
    private final ViewComponentImpl loadingOverlay = ViewComponentImpl.builder().isHidden(true).build();
    /**
     * setState hides and shows this together with loadingOverlay.
     */
    private final AnimationComponentBase loadingAnimation = AnimationComponentBase.builder()
            .autoplay(true)
            .animationResource(AnimationResources.HOME_EDITION_LOADING)
            .repeatCount(-1)
            .build();
    private final EvteviaLabelComponentImpl formattedDateLabel = new EvteviaLabelComponentImpl();
    private final EvteviaLabelComponentImpl mediaTitleLabel = new EvteviaLabelComponentImpl();

    private final EditionManager editionManager;
    private final KITViewModelFactory viewModelFactory;
    private final StringService stringService;
    private final DateUtil dateUtil;
    private final SCRATCHApplicationState applicationState;
    /**
     * May be null. Then observePurchase subscribes to nothing, the purchase button keeps the
     * hidden flag from the constructor, and PurchaseAction does nothing.
     */
    @Nullable
    private final SingleInAppPurchaseService inAppPurchaseService;
    private final EditionAccessLevelProviderFactory accessLevelProviderFactory;
    /**
     * Null until the first edition arrives; setEditionData creates it once and later editions
     * reuse it.
     */
    @Nullable
    private EditionAccessLevelProvider accessLevelProvider;
    /**
     * Written by setAccessLevel and read by PurchaseAction at tap time; null whenever the purchase
     * button is hidden.
     */
    @Nullable
    private InAppProduct purchasableProduct;
    /**
     * The content made by the last open(); it is cancelled before a newer one replaces it, so one
     * content at most stays live per cell.
     */
    @Nullable
    private EditionContentViewModelImpl openedContent;

    public EditionViewModelImpl(EditionManager editionManager, KITViewModelFactory viewModelFactory, StringService stringService,
                                DeviceService deviceService, DateUtil dateUtil, SCRATCHApplicationState applicationState,
                                SCRATCHConnectivityService connectivityService, @Nullable SingleInAppPurchaseService inAppPurchaseService,
                                EditionAccessLevelProviderFactory accessLevelProviderFactory) {
        this.editionManager = editionManager;
        this.viewModelFactory = viewModelFactory;
        this.stringService = stringService;
        this.dateUtil = dateUtil;
        this.applicationState = applicationState;
        this.inAppPurchaseService = inAppPurchaseService;
        this.accessLevelProviderFactory = accessLevelProviderFactory;

        // One generated id is set on the thumbnail component and published as thumbnailViewId, so
        // both name the same view.
        int thumbnailViewId = LayoutHelper.getUniqueViewId();
        thumbnailComponent.setViewId(thumbnailViewId);
        thumbnailComponent.setPlaceholder(ImageResources.HOME_IMAGE_PLACEHOLDER);
        // A null page type opens the edition without aiming at a page type.
        thumbnailComponent.updateField(ImageComponentMeta.onTap, new OpenEditionAction(this, null));
        downloadButton = ButtonComponentImpl.builder().imageResource(ImageResources.HOME_DOWNLOAD).onTap(new DownloadAction(this)).build();
        deleteButton = ButtonComponentImpl.builder().imageResource(ImageResources.HOME_EDITION_DELETE).onTap(new DeleteAction(this)).isHidden(true).build();
        // Gets no text here; setAccessLevel puts the product's formatted price on it and unhides
        // it.
        singlePurchaseButton = ButtonComponentImpl.builder().onTap(new PurchaseAction(this)).isHidden(true).build();

        // Every field goes into one transaction, which takes effect only when apply() is called at
        // the end of the chain.
        startTransaction()
                .thumbnailViewId(thumbnailViewId)
                .formattedEditionDate(formattedDateLabel)
                .mediaTitle(mediaTitleLabel)
                .downloadButton(downloadButton)
                .deleteButton(deleteButton)
                .singlePurchaseButton(singlePurchaseButton)
                .loadingOverlayView(loadingOverlay)
                .loadingAnimationComponent(loadingAnimation)
                .openWeatherAction(new OpenEditionAction(this, WeatherPageViewModelImpl.class))
                // No kit page type marks the games page (a custom page), so games open the edition.
                .openGamesAction(new OpenEditionAction(this, null))
                .rootComponent(thumbnailComponent)
                .apply();
    }

    @Override
    public PropertyField<Component> componentField() {
        // The constructor put thumbnailComponent in this field, so the thumbnail is the component
        // this view model exposes.
        return EditionViewModelMeta.rootComponent;
    }

    @Override
    public void setNavigationListener(NavigationListener navigationListener) {
        navigationDelegate.setNavigationListener(navigationListener);
    }

    /**
     * Each subscription is tied to subscriptionManager(), and this is passed to subscribe so the
     * callbacks use their viewModel argument rather than capture this.
     */
    @Override
    public void load() {
        // The edition's own thumbnail is asked for once the edition is known (until then the manager shows the default one).
        editionManager.edition().subscribe(subscriptionManager(), this, (edition, viewModel) -> {
            // The labels and edition fields are set before the thumbnail and cache refresh is
            // requested.
            viewModel.setEditionData(edition);
            viewModel.editionManager.updateThumbnailAndValidateCache();
        });
        // Each emitted file replaces the image; the placeholder set in the constructor covers the
        // time before the first one.
        editionManager.thumbnail().subscribe(subscriptionManager(), this, (file, viewModel) -> viewModel.thumbnailComponent.updateField(EvteviaImageComponentImpl.imageFile, file));
        // The download state decides which buttons and loading views are hidden.
        editionManager.state().subscribe(subscriptionManager(), this, (state, viewModel) -> viewModel.setState(state));
        // Back in the foreground, a stale edition (changed ETag) gets a new thumbnail.
        applicationState.getStateChangedObservable()
                .filter(state -> state == SCRATCHApplicationState.State.FOREGROUND)
                .subscribe(subscriptionManager(), this, (state, viewModel) -> viewModel.editionManager.updateThumbnailAndValidateCache());
    }

    /**
     * Called on every edition emission, so labels and the edition and editionDate fields always
     * follow the latest value.
     */
    private void setEditionData(KITEdition edition) {
        formattedDateLabel.setText(dateUtil.formatHeadlinePublicationDate(edition.date()));
        // An edition without a name clears the title label (null text) instead of keeping the
        // previous text.
        mediaTitleLabel.setText(edition.name() != null ? stringService.stringFromLocalizedEntry(edition.name()) : null);
        startTransaction()
                .edition(edition)
                .editionDate(edition.date())
                .apply();
        // Later emissions skip this step, so the cell keeps a single provider and a single access
        // level subscription.
        if (accessLevelProvider == null) {
            accessLevelProvider = accessLevelProviderFactory.makeEditionAccessLevelProvider(edition);
            observePurchase(accessLevelProvider);
        }
    }

    private void observePurchase(EditionAccessLevelProvider provider) {
        // Without a purchase service no access level is observed, and the purchase button stays
        // hidden.
        if (inAppPurchaseService == null) {
            return;
        }
        provider.editionAccessLevel().subscribe(subscriptionManager(), this, (accessLevel, viewModel) -> viewModel.setAccessLevel(accessLevel));
    }

    /**
     * All four checks must pass to show the button: a non-null level, a scope other than FULL,
     * purchaseAvailable() true and a non-null product. Example: scope FULL with a purchase
     * available gives purchasable false, so the product is cleared and the button hidden; a null
     * level also hides it.
     */
    private void setAccessLevel(@Nullable EditionAccessLevel accessLevel) {
        boolean purchasable = accessLevel != null && accessLevel.scope() != EditionAccessLevel.Scope.FULL
                && accessLevel.purchaseAvailable() && accessLevel.inAppProduct() != null;
        purchasableProduct = purchasable ? accessLevel.inAppProduct() : null;
        // Both inAppProduct() calls are reached only when purchasable is true, which already
        // checked the product is non-null.
        singlePurchaseButton.updateField(ButtonComponentMeta.text,
                purchasable ? accessLevel.inAppProduct().formattedPrice() : null);
        singlePurchaseButton.setIsHidden(!purchasable);
    }

    /**
     * NOT_DOWNLOADED shows only the download button; READY_TO_OPEN shows only the delete button;
     * DOWNLOADING hides both buttons and shows the overlay and animation; any other state hides
     * all four.
     */
    private void setState(EditionState state) {
        boolean downloading = state == EditionState.DOWNLOADING;
        downloadButton.setIsHidden(state != EditionState.NOT_DOWNLOADED);
        deleteButton.setIsHidden(state != EditionState.READY_TO_OPEN);
        loadingOverlay.setIsHidden(!downloading);
        loadingAnimation.setIsHidden(!downloading);
    }

    /**
     * Opens the edition (at the first page of the given type, if any) once its data is known.
     */
    private void open(@Nullable Class<? extends PageViewModel> pageType) {
        // Only the first edition value is taken, so a tap made before the edition is known opens
        // it once it arrives, and later edition changes do not open it again.
        editionManager.edition().first().subscribe(subscriptionManager(), this, (edition, viewModel) -> {
            if (viewModel.openedContent != null) {
                viewModel.openedContent.cancel();
            }
            // The content gets its own access level provider, made from the edition here, separate
            // from the one the cell keeps.
            EditionContentViewModelImpl content = new EditionContentViewModelImpl(viewModel.editionManager, edition,
                    viewModel.accessLevelProviderFactory.makeEditionAccessLevelProvider(edition), viewModel.thumbnailComponent,
                    viewModel.viewModelFactory);
            // Registering the content with this view model's subscription manager ties its
            // lifetime to the cell's subscriptions.
            viewModel.openedContent = viewModel.subscriptionManager().add(content);
            viewModel.editionManager.open(content, viewModel.navigationDelegate, pageType);
        });
    }

    /**
     * One class serves three taps: the thumbnail and the games action pass a null page type, the
     * weather action passes WeatherPageViewModelImpl.
     */
    private static class OpenEditionAction extends ActionWithWeakParent<EditionViewModelImpl> {
        @Nullable
        private final Class<? extends PageViewModel> pageType;

        OpenEditionAction(EditionViewModelImpl parent, @Nullable Class<? extends PageViewModel> pageType) {
            super(parent);
            this.pageType = pageType;
        }

        @Override
        public void perform(EditionViewModelImpl parent) {
            parent.open(pageType);
        }
    }

    private static class DownloadAction extends ActionWithWeakParent<EditionViewModelImpl> {
        DownloadAction(EditionViewModelImpl parent) {
            super(parent);
        }

        @Override
        public void perform(EditionViewModelImpl parent) {
            // The hidden flags change only through the state subscription in load(), not here.
            parent.editionManager.download();
        }
    }

    private static class DeleteAction extends ActionWithWeakParent<EditionViewModelImpl> {
        DeleteAction(EditionViewModelImpl parent) {
            super(parent);
        }

        @Override
        public void perform(EditionViewModelImpl parent) {
            // As with download, the buttons follow the new state through the state subscription.
            parent.editionManager.clean();
        }
    }

    private static class PurchaseAction extends ActionWithWeakParent<EditionViewModelImpl> {
        PurchaseAction(EditionViewModelImpl parent) {
            super(parent);
        }

        @Override
        public void perform(EditionViewModelImpl parent) {
            // Read at tap time, so a tap after the access level changed uses the current product
            // or, when it is null, does nothing.
            InAppProduct product = parent.purchasableProduct;
            if (product != null && parent.inAppPurchaseService != null) {
                // The purchase state emissions are ignored; the subscription lives on the cell's
                // subscription manager.
                parent.inAppPurchaseService.purchaseInAppProduct(product).subscribe(parent.subscriptionManager(), state -> {
                });
            }
        }
    }
}
