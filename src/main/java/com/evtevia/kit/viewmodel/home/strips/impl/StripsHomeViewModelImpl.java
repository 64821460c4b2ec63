/*
 * Builds the strips home screen. load subscribes to the runtime config's row list, and each
 * emission discards the previous rows. It then builds one slot per displayable config row, and
 * each slot's row view model is rebuilt whenever that row's own data emits. The first editions row
 * publishes its edition view models into currentEditions, from which the header weather button and
 * the phone menu entries are built. Row subscriptions belong to rowsSubscriptionManager, which is
 * replaced on each rebuild, while screen-wide ones belong to the view model's own manager.
 */
package com.evtevia.kit.viewmodel.home.strips.impl;

import com.dralanor.scratch.core.event.SCRATCHBehaviorSubject;
import com.dralanor.scratch.core.event.SCRATCHFunction;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableCombinePair;
import com.dralanor.scratch.core.event.SCRATCHObservables;
import com.dralanor.scratch.core.event.SCRATCHOptional;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;
import com.dralanor.scratch.viewmodel.PropertyField;
import com.dralanor.scratch.viewmodel.ViewModel;
import com.dralanor.scratch.viewmodel.components.control.action.Action;
import com.dralanor.scratch.viewmodel.layout.LayoutHelper;
import com.dralanor.scratch.viewmodel.layout.component.ButtonComponentImpl;
import com.dralanor.scratch.viewmodel.layout.component.Component;
import com.dralanor.scratch.viewmodel.layout.component.ComponentMeta;
import com.dralanor.scratch.viewmodel.layout.component.ImageComponentImpl;
import com.dralanor.scratch.viewmodel.layout.component.ImageComponentMeta;
import com.dralanor.scratch.viewmodel.layout.component.LinearComponentImpl;
import com.dralanor.scratch.viewmodel.layout.component.ViewComponentImpl;
import com.evtevia.kit.LocalizedString;
import com.evtevia.kit.layout.ImageResources;
import com.evtevia.kit.layout.KITLayoutFactory;
import com.evtevia.kit.layout.MediaConstProvider;
import com.evtevia.kit.layout.navigation.NavigationDelegate;
import com.evtevia.kit.layout.navigation.NavigationListener;
import com.evtevia.kit.layout.navigation.RootComponent;
import com.evtevia.kit.model.KITApplicationConfig;
import com.evtevia.kit.model.KITPageExcerpt;
import com.evtevia.kit.model.strips.StripsHomeConfigRow;
import com.evtevia.kit.service.EditionsService;
import com.evtevia.kit.service.IntegralEditionsService;
import com.evtevia.kit.service.LiveNewsService;
import com.evtevia.kit.service.LiveNewsType;
import com.evtevia.kit.service.RuntimeConfigService;
import com.evtevia.kit.service.SpecialEditionsService;
import com.evtevia.kit.service.StringService;
import com.evtevia.kit.viewmodel.EditionViewModel;
import com.evtevia.kit.viewmodel.KITViewModelFactory;
import com.evtevia.kit.viewmodel.home.strips.StripsHomeSpecialEditionsRowViewModelMeta;
import com.evtevia.kit.viewmodel.home.strips.StripsHomeViewModelBase;
import com.evtevia.kit.viewmodel.home.strips.StripsHomeViewModelMeta;
import com.evtevia.temp.service.device.DeviceService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.annotation.Nullable;

/**
 * The strips home ("strips_home"): one row per row of the runtime config, in its order; each row
 * is rebuilt when its data changes. The first editions row gives the current edition, whose
 * weather and games actions the weather button and the menu (phones) use. The debug button shows
 * only in debug mode.
 */
public class StripsHomeViewModelImpl extends StripsHomeViewModelBase implements RootComponent {
    /**
     * Number of cells per row when a config row gives no maxNumberOfCells.
     */
    private static final int DEFAULT_MAX_NUMBER_OF_CELLS = 10;
    /**
     * Every row view model names its template in this field.
     */
    private static final PropertyField<String> ROW_TEMPLATE_NAME = new PropertyField<>("templateName", "getTemplateName", "setTemplateName", String.class);
    /**
     * Set on the menu's inner row so that the bubble and the entries sit side by side.
     */
    private static final PropertyField<String> ORIENTATION = new PropertyField<>("orientation", "orientation", "setOrientation", String.class);

    /**
     * One delegate is shared by the helper, the rows, the menu and the header actions, and
     * setNavigationListener gives it its listener.
     */
    private final NavigationDelegate navigationDelegate = new NavigationDelegate();
    /**
     * This stays the same component for the screen's whole life; only its children are replaced on
     * each rebuild.
     */
    private final LinearComponentImpl rowsContainerComponent = LinearComponentImpl.builder().build();
    /**
     * A behavior subject, so subscribers added after the first editions row has emitted still get
     * the latest editions.
     */
    private final SCRATCHBehaviorSubject<List<EditionViewModel>> currentEditions = SCRATCHObservables.behaviorSubject();
    /**
     * buildRows toggles its hidden flag so that it shows only when no slot was built.
     */
    private final Component noContent;
    @Nullable
    private final StripsHomeMenuComponent menuComponent;
    private final StripsHomeViewModelHelper viewModelHelper;
    private final KITLayoutFactory layoutFactory;
    private final StringService stringService;
    private final EditionsService editionsService;
    private final LiveNewsService liveNewsService;
    private final RuntimeConfigService runtimeConfigService;
    private final IntegralEditionsService integralEditionsService;
    private final SpecialEditionsService specialEditionsService;
    private final DeviceService deviceService;
    private final KITViewModelFactory viewModelFactory;
    /**
     * Every row subscription and row view model of the current pass belongs to this manager, so
     * cancelling it tears the previous rows down.
     */
    private SCRATCHSubscriptionManager rowsSubscriptionManager = new SCRATCHSubscriptionManager();

    public StripsHomeViewModelImpl(KITLayoutFactory layoutFactory, StringService stringService, EditionsService editionsService,
                                   KITApplicationConfig applicationConfig, LiveNewsService liveNewsService, RuntimeConfigService runtimeConfigService,
                                   IntegralEditionsService integralEditionsService, SpecialEditionsService specialEditionsService,
                                   DeviceService deviceService, MediaConstProvider mediaConstProvider, KITViewModelFactory viewModelFactory) {
        this.layoutFactory = layoutFactory;
        this.stringService = stringService;
        this.editionsService = editionsService;
        this.liveNewsService = liveNewsService;
        this.runtimeConfigService = runtimeConfigService;
        this.integralEditionsService = integralEditionsService;
        this.specialEditionsService = specialEditionsService;
        this.deviceService = deviceService;
        this.viewModelFactory = viewModelFactory;
        // This must be created before buildMenu runs below, because the menu entries are built
        // through the helper.
        this.viewModelHelper = new StripsHomeViewModelHelper(navigationDelegate, mediaConstProvider, deviceService, viewModelFactory);
        // Only the no-content view model's root component is kept, not the view model itself.
        this.noContent = viewModelFactory.noContentViewModel(mediaConstProvider.colorForName("color"), false).getRootComponent();
        this.menuComponent = deviceService.isTablet() ? null : buildMenu();

        // The debug button shows only when debugMode is TRUE, so a null debug mode hides it. The
        // header weather button is built from currentEditions, so it depends on the first editions
        // row. Back presses go to collapseMenu.
        startTransaction()
                .viewId(LayoutHelper.getUniqueViewId())
                .rowsContainer(rowsContainerComponent)
                .noContentComponent(noContent)
                .isDebugButtonHidden(!Boolean.TRUE.equals(applicationConfig.debugMode()))
                .debugButtonAction(() -> navigationDelegate.presentView((RootComponent) viewModelFactory.debugViewPasswordScreenViewModel(), Collections.emptyList()))
                .settingsButtonAction(this::openSettings)
                .weatherButton(viewModelHelper.buildHeaderWeatherButton(currentEditions, subscriptionManager()))
                .menu(menuComponent)
                .onPressBack(this::collapseMenu)
                .apply();
    }

    @Override
    public PropertyField<Component> componentField() {
        // The root component is exposed through the base meta's rootComponent field.
        return StripsHomeViewModelMeta.rootComponent;
    }

    @Override
    public void setNavigationListener(NavigationListener navigationListener) {
        // The listener goes to the delegate that every action on this screen navigates through.
        navigationDelegate.setNavigationListener(navigationListener);
    }

    @Override
    public void load() {
        // Each emission of the config rows rebuilds the whole row list, and this subscription ends
        // with the view model.
        runtimeConfigService.stripsHomeRows().subscribe(subscriptionManager(), this, (rows, viewModel) -> viewModel.buildRows(rows));
        setRootComponent(layoutFactory.createRootComponent("strips_home", this));
    }

    private void openSettings() {
        // The header settings button and the menu's settings entry share this method.
        navigationDelegate.presentView((RootComponent) viewModelFactory.settingsViewModel(navigationDelegate), Collections.emptyList());
    }

    /**
     * Returns true when an open menu was collapsed, which uses up the back press. With no menu, as
     * on tablets, or with the menu already closed, it returns false.
     */
    private Boolean collapseMenu() {
        if (menuComponent != null && menuComponent.shouldExpand()) {
            menuComponent.setShouldExpand(false);
            return true;
        }
        return false;
    }

    /**
     * One slot per config row, in config order; each slot shows its row once the row's data came.
     */
    private void buildRows(List<StripsHomeConfigRow> rows) {
        // Every subscription and row view model of the previous pass ends before the new rows are
        // built, so old rows stop writing into their slots.
        rowsSubscriptionManager.cancel();
        // The new manager is added to the view model's manager, so it is also cancelled with the
        // screen.
        rowsSubscriptionManager = subscriptionManager().add(new SCRATCHSubscriptionManager());
        List<Component> slots = new ArrayList<>();
        boolean hasEditionsRow = false;
        for (StripsHomeConfigRow row : rows) {
            ViewComponentImpl slot = ViewComponentImpl.builder().build();
            // The flag is read before it is updated, so only the first built EDITIONS row gets
            // true. For config rows AD, EDITIONS, EDITIONS, the second row is the first editions
            // row and the third is not. Rows that buildRow rejects get no slot.
            if (buildRow(row, slot, !hasEditionsRow)) {
                hasEditionsRow |= row.type() == StripsHomeConfigRow.Type.EDITIONS;
                slots.add(slot);
            }
        }
        // All slots go in at once, and a slot stays empty until its row's data arrives.
        rowsContainerComponent.setChildComponents(slots);
        // With no slots at all, the no-content view shows instead.
        noContent.updateField(ComponentMeta.isHidden, !slots.isEmpty());
    }

    /**
     * False for a row type that shows nothing.
     */
    private boolean buildRow(StripsHomeConfigRow row, ViewComponentImpl slot, boolean isFirstEditionsRow) {
        // The id is taken once per config row and captured by the row builders, so every rebuild
        // of the same row keeps the same view id.
        final int viewId = LayoutHelper.getUniqueViewId();
        final int maxCells = row.maxNumberOfCells() != null ? row.maxNumberOfCells() : DEFAULT_MAX_NUMBER_OF_CELLS;
        switch (row.type()) {
            case EDITIONS:
                // The row is rebuilt whenever the home edition managers or the total count emits.
                // A null total falls back to the number of managers, so 12 managers and no total
                // give a total of 12.
                subscribeRow(slot, new SCRATCHObservableCombinePair<>(editionsService.homeEditionManagers(), editionsService.totalNumberOfEditions()),
                        pair -> {
                            StripsHomeEditionsRowViewModelImpl editionsRow = new StripsHomeEditionsRowViewModelImpl(viewId, pair.first(), maxCells,
                                    pair.second() != null ? pair.second() : pair.first().size(), LocalizedString.STRIPS_HOME_EDITIONS_ROW_TITLE,
                                    KITViewModelFactory::stripsHomeArchivesViewModel, isFirstEditionsRow, stringService, viewModelHelper);
                            // Only the first editions row feeds currentEditions, with the exact
                            // edition view models it built, each time it is rebuilt.
                            if (isFirstEditionsRow) {
                                currentEditions.notifyEvent(editionsRow.getField(StripsHomeSpecialEditionsRowViewModelMeta.editions));
                            }
                            return editionsRow;
                        });
                return true;
            case INTEGRAL_EDITIONS:
                // Integral editions have no separate total, so the total is the manager count, and
                // these rows never carry the weather and games buttons.
                subscribeRow(slot, integralEditionsService.allEditionManagers(),
                        managers -> new StripsHomeEditionsRowViewModelImpl(viewId, managers, maxCells, managers.size(),
                                LocalizedString.STRIPS_HOME_INTEGRAL_EDITIONS_ROW_TITLE, KITViewModelFactory::integralEditionsViewModel, false,
                                stringService, viewModelHelper));
                return true;
            case SPECIAL_EDITIONS:
                // When the service gives no total, this row falls back to the manager count, just
                // as the editions row does.
                subscribeRow(slot, new SCRATCHObservableCombinePair<>(specialEditionsService.homeSpecialEditionManagers(), specialEditionsService.totalNumberOfEditions()),
                        pair -> new StripsHomeSpecialEditionsRowViewModelImpl(viewId, pair.first(), maxCells,
                                pair.second() != null ? pair.second() : pair.first().size(), stringService, viewModelHelper));
                return true;
            case BREAKING_NEWS:
            case MOST_POPULAR:
                // Only these two types reach this branch, so any row that is not BREAKING_NEWS is
                // MOST_POPULAR.
                LiveNewsType liveNewsType = row.type() == StripsHomeConfigRow.Type.BREAKING_NEWS ? LiveNewsType.BREAKING_NEWS : LiveNewsType.MOST_POPULAR;
                LocalizedString title = liveNewsRowTitle(liveNewsType);
                // Protégez-vous has no live news
                if (liveNewsService == null) {
                    return false;
                }
                // States without data or without contents are dropped, so the row never receives a
                // null list.
                SCRATCHObservable<List<KITPageExcerpt>> pageExcerpts = liveNewsService.news(liveNewsType)
                        .filter(state -> state.getData() != null && state.getData().contents() != null)
                        .map(state -> state.getData().contents());
                // This row is built once and shown directly, and it holds the excerpt stream
                // itself. The rows built through subscribeRow are instead rebuilt on each
                // emission.
                showRow(slot, new StripsHomeLiveNewsRowViewModelImpl(viewId, pageExcerpts, maxCells, title, liveNewsType,
                        stringService, navigationDelegate, viewModelHelper, layoutFactory, viewModelFactory));
                return true;
            case AD:
                // An ad row without an ad unit gets no slot.
                if (row.adUnit() == null) {
                    return false;
                }
                showRow(slot, new StripsHomeAdRowViewModelImpl(viewId, row.adUnit(), layoutFactory, deviceService, stringService));
                return true;
            // Any other row type gets no slot.
            default:
                return false;
        }
    }

    /** The live-news rows are titled by STRIPS_HOME_BREAKING_NEWS_ROW_TITLE and STRIPS_HOME_MOST_POPULAR_ROW_TITLE. */
    private static LocalizedString liveNewsRowTitle(LiveNewsType type) {
        // The constant name comes from the live news type; for example, MOST_POPULAR gives
        // "STRIPS_HOME_MOST_POPULAR_ROW_TITLE". Renaming a LiveNewsType constant therefore changes
        // which title is looked up.
        return LocalizedString.valueOf("STRIPS_HOME_" + type.name() + "_ROW_TITLE");
    }

    private <T> void subscribeRow(ViewComponentImpl slot, SCRATCHObservable<T> data, SCRATCHFunction<T, ViewModel> rowBuilder) {
        // The current pass's manager is captured, so this subscription ends when the next
        // buildRows cancels that manager.
        SCRATCHSubscriptionManager rowManager = rowsSubscriptionManager;
        // A one-element array lets the callback remember the row it built last and replace it.
        final ViewModel[] currentRow = new ViewModel[1];
        data.subscribe(rowManager, value -> {
            // The previous row view model is cancelled before its replacement is built, so its own
            // subscriptions stop.
            if (currentRow[0] != null) {
                currentRow[0].cancel();
            }
            currentRow[0] = rowBuilder.apply(value);
            showRow(slot, currentRow[0]);
        });
    }

    private void showRow(ViewComponentImpl slot, ViewModel row) {
        // Registers the row with the current pass so that the next rebuild cancels it.
        rowsSubscriptionManager.add(row);
        // The row's templateName field chooses the layout. The slot holds exactly one child, the
        // latest row.
        slot.setChildComponents(Collections.singletonList(layoutFactory.createRootComponent(row.getField(ROW_TEMPLATE_NAME), row)));
    }

    private StripsHomeMenuComponent buildMenu() {
        // The menu component and its content view get the same id, which ties the menu to the part
        // that slides.
        int contentViewId = LayoutHelper.getUniqueViewId();
        StripsHomeMenuComponent menu = new StripsHomeMenuComponent(contentViewId, true);
        List<Component> entries = new ArrayList<>();
        // The weather and games entries come from the current editions, and addMenuEntry leaves
        // out any entry whose action is absent. The settings entry is always present.
        addMenuEntry(entries, menu, viewModelHelper.buildMenuOpenWeatherAction(currentEditions, subscriptionManager()), ImageResources.MENU_WEATHER);
        addMenuEntry(entries, menu, viewModelHelper.buildMenuOpenGamesAction(currentEditions, subscriptionManager()), ImageResources.MENU_CROSSWORDS);
        addMenuEntry(entries, menu, SCRATCHOptional.ofNullable(this::openSettings), ImageResources.SETTINGS_BUTTON);
        LinearComponentImpl content = LinearComponentImpl.builder().childComponents(entries).build();
        content.setViewId(contentViewId);
        ImageComponentImpl menuButton = ImageComponentImpl.builder().build();
        // Tapping the bubble toggles the menu between expanded and collapsed.
        menuButton.updateFields()
                .put(ImageComponentMeta.imageResource, ImageResources.MENU_BUBBLE)
                .put(ImageComponentMeta.onTap, () -> menu.setShouldExpand(!menu.shouldExpand()))
                .apply();
        // The bubble keeps its own small place, which the home's header leaves free; the entries open beside it
        LinearComponentImpl row = LinearComponentImpl.builder().childComponents(Arrays.asList(menuButton, content)).build();
        row.updateField(ORIENTATION, "horizontal");
        menu.setChildComponents(Collections.singletonList(row));
        return menu;
    }

    /**
     * An absent action adds no button, so the menu can have fewer than three entries.
     */
    private static void addMenuEntry(List<Component> entries, StripsHomeMenuComponent menu, SCRATCHOptional<Action> action, ImageResources image) {
        if (action.isPresent()) {
            Action entryAction = action.get();
            entries.add(ButtonComponentImpl.builder()
                    .imageResource(image)
                    .onTap(() -> {
                        // The menu collapses before the entry's action runs, so it does not stay
                        // open behind whatever the action shows.
                        menu.setShouldExpand(false);
                        entryAction.perform();
                    })
                    .build());
        }
    }
}
