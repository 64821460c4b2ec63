/*
 * Backs the classic home screen: at construction it puts three tap actions, and from load() on it
 * keeps the editions field in step with the stream of home edition managers. On each emitted
 * manager list, setEditionManagers cancels the edition view models from the previous list, builds,
 * wires and loads one new view model per manager, and publishes them as a fresh list. The
 * currentEditions list is the only state carried between emissions. The tap actions read
 * navigationDelegate only when they are tapped.
 */
package com.evtevia.kit.viewmodel.home.classic.impl;

import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.viewmodel.PropertyField;
import com.dralanor.scratch.viewmodel.components.control.action.Action;
import com.evtevia.kit.layout.KITLayoutFactory;
import com.evtevia.kit.layout.MediaConstProvider;
import com.evtevia.kit.layout.navigation.FirstHomeButtonHandler;
import com.evtevia.kit.layout.navigation.RootComponent;
import com.evtevia.kit.model.KITApplicationConfig;
import com.evtevia.kit.preview.PreviewState;
import com.evtevia.kit.service.EditionManager;
import com.evtevia.kit.service.EditionsService;
import com.evtevia.kit.service.IntegralEditionsService;
import com.evtevia.kit.service.SpecialEditionsService;
import com.evtevia.kit.service.StringService;
import com.evtevia.kit.viewmodel.EditionViewModel;
import com.evtevia.kit.viewmodel.KITViewModelFactory;
import com.evtevia.kit.viewmodel.home.classic.HomeViewModel;
import com.evtevia.kit.viewmodel.impl.SimpleRootViewModel;
import com.evtevia.kit.viewmodel.impl.edition.EditionViewModelImpl;
import com.evtevia.temp.service.device.DeviceService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.annotation.Nullable;

/**
 * The classic home ("home"): the home editions as cells, the first home button (handler of the
 * publication), and the special editions and settings buttons.
 */
public class HomeViewModelImpl extends SimpleRootViewModel implements HomeViewModel {
    /**
     * Set only by setEditionManagers, in the same order as the manager list it was built from.
     */
    public static final PropertyField<List<EditionViewModel>> editions = field("editions", List.class);
    public static final PropertyField<Action> firstHomeButtonAction = field("firstHomeButtonAction", Action.class);
    public static final PropertyField<Action> specialEditionsAction = field("specialEditionsAction", Action.class);
    public static final PropertyField<Action> settingsAction = field("settingsAction", Action.class);

    private final KITViewModelFactory viewModelFactory;
    private final EditionsService editionsService;
    /**
     * The edition view models published last, kept so the next emission can cancel them; typed as
     * the implementation because setNavigationListener is called on each one.
     */
    private final List<EditionViewModelImpl> currentEditions = new ArrayList<>();

    public HomeViewModelImpl(KITViewModelFactory viewModelFactory, EditionsService editionsService, SpecialEditionsService specialEditionsService,
                             IntegralEditionsService integralEditionsService, @Nullable FirstHomeButtonHandler firstHomeButtonHandler,
                             KITLayoutFactory layoutFactory, StringService stringService, SCRATCHDispatchQueue dispatchQueue, DeviceService deviceService,
                             KITApplicationConfig applicationConfig, MediaConstProvider mediaConstProvider, PreviewState previewState) {
        super(layoutFactory, "home");
        this.viewModelFactory = viewModelFactory;
        this.editionsService = editionsService;
        // One transaction puts all three actions, and firstHomeButtonAction is null when no
        // handler was given. The settings and special editions actions ask the factory for a new
        // view model on every tap.
        updateFields()
                .put(firstHomeButtonAction, firstHomeButtonHandler != null ? () -> firstHomeButtonHandler.onTap(navigationDelegate) : null)
                .put(specialEditionsAction, () -> navigationDelegate.presentView((RootComponent) viewModelFactory.specialEditionsViewModel(), Collections.emptyList()))
                .put(settingsAction, () -> navigationDelegate.presentView((RootComponent) viewModelFactory.settingsViewModel(navigationDelegate), Collections.emptyList()))
                .apply();
    }

    @Override
    public void load() {
        // The lambda gets this back as its viewModel argument instead of capturing it, and the
        // subscription is held by subscriptionManager().
        editionsService.homeEditionManagers().subscribe(subscriptionManager(), this, (managers, viewModel) -> viewModel.setEditionManagers(managers));
        super.load();
    }

    private void setEditionManagers(List<EditionManager> managers) {
        // Example: a first emission of three managers builds three cells; a second emission of two
        // cancels those three before it builds two new ones.
        for (EditionViewModelImpl previous : currentEditions) {
            previous.cancel();
        }
        currentEditions.clear();
        List<EditionViewModel> editionViewModels = new ArrayList<>();
        for (EditionManager manager : managers) {
            // The cast needs the factory to return an EditionViewModelImpl, or this line throws
            // ClassCastException.
            EditionViewModelImpl edition = (EditionViewModelImpl) viewModelFactory.editionViewModel(manager);
            edition.setNavigationListener(navigationDelegate);
            edition.load();
            subscriptionManager().add(edition);
            currentEditions.add(edition);
            editionViewModels.add(edition);
        }
        // An empty manager list publishes an empty editions list.
        updateField(editions, editionViewModels);
    }
}
