/*
 * Shows a titled, full-screen list of edition view models built from the edition managers a
 * service provides, rebuilding the whole list on each new set of managers. The title is resolved
 * through the string service once, at construction. Each set of edition view models lives in its
 * own subscription manager, which is cancelled when the next set arrives and is nested in the
 * screen's manager.
 */
package com.evtevia.kit.viewmodel.editionslist;

import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;
import com.dralanor.scratch.viewmodel.PropertyField;
import com.dralanor.scratch.viewmodel.components.control.action.Action;
import com.evtevia.kit.LocalizedString;
import com.evtevia.kit.layout.KITLayoutFactory;
import com.evtevia.kit.service.AllEditionsProvidingService;
import com.evtevia.kit.service.EditionManager;
import com.evtevia.kit.service.StringService;
import com.evtevia.kit.viewmodel.EditionViewModel;
import com.evtevia.kit.viewmodel.KITViewModelFactory;
import com.evtevia.kit.viewmodel.PagePresentationStyle;
import com.evtevia.kit.viewmodel.impl.CloseAction;
import com.evtevia.kit.viewmodel.impl.SimpleRootViewModel;
import com.evtevia.kit.viewmodel.impl.edition.EditionViewModelImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * All the editions of a service as edition cells, rebuilt when the list changes ("editions_list",
 * or the template given).
 */
public class EditionsListViewModelImpl extends SimpleRootViewModel implements EditionsListViewModel {
    public static final PropertyField<String> title = field("title", String.class);
    public static final PropertyField<List<EditionViewModel>> editions = field("editions", List.class);
    public static final PropertyField<Action> closeAction = field("closeAction", Action.class);
    public static final PropertyField<PagePresentationStyle> presentationStyle = field("presentationStyle", PagePresentationStyle.class);

    private final AllEditionsProvidingService editionsService;
    private final KITViewModelFactory viewModelFactory;
    /**
     * Holds the edition view models of the current list; it starts empty, so the first cancel in
     * setEditionManagers has nothing to release.
     */
    private SCRATCHSubscriptionManager editionsSubscriptionManager = new SCRATCHSubscriptionManager();

    public EditionsListViewModelImpl(AllEditionsProvidingService editionsService, KITViewModelFactory viewModelFactory, LocalizedString title,
                                     StringService stringService, KITLayoutFactory layoutFactory, SCRATCHDispatchQueue dispatchQueue) {
        // Uses the "editions_list" template; the other constructor lets a caller pick a different
        // template with the same fields.
        this(editionsService, "editions_list", viewModelFactory, title, stringService, layoutFactory, dispatchQueue);
    }

    public EditionsListViewModelImpl(AllEditionsProvidingService editionsService, String templateName, KITViewModelFactory viewModelFactory,
                                     LocalizedString title, StringService stringService, KITLayoutFactory layoutFactory, SCRATCHDispatchQueue dispatchQueue) {
        super(layoutFactory, templateName);
        this.editionsService = editionsService;
        this.viewModelFactory = viewModelFactory;
        updateFields()
                .put(EditionsListViewModelImpl.title, stringService.source().get(title))
                .put(closeAction, new CloseAction(navigationDelegate))
                .put(presentationStyle, PagePresentationStyle.FULLSCREEN)
                .apply();
    }

    @Override
    public void load() {
        // Subscribed in load rather than in the constructor, before the inherited load runs, so no
        // editions are built for a screen that is never loaded.
        editionsService.allEditionManagers().subscribe(subscriptionManager(), this, (managers, viewModel) -> viewModel.setEditionManagers(managers));
        super.load();
    }

    private void setEditionManagers(List<EditionManager> managers) {
        // Cancelling comes first, so the previous edition view models are released before their
        // replacements load; the new manager is then added to this screen's manager.
        editionsSubscriptionManager.cancel();
        editionsSubscriptionManager = subscriptionManager().add(new SCRATCHSubscriptionManager());
        List<EditionViewModel> editionViewModels = new ArrayList<>();
        for (EditionManager manager : managers) {
            // The cast requires the factory to return EditionViewModelImpl; each edition gets the
            // navigation delegate before load, then joins the current list's subscription manager.
            EditionViewModelImpl edition = (EditionViewModelImpl) viewModelFactory.editionViewModel(manager);
            edition.setNavigationListener(navigationDelegate);
            edition.load();
            editionsSubscriptionManager.add(edition);
            editionViewModels.add(edition);
        }
        // An empty manager list gives an empty list here, which clears the editions.
        updateField(editions, editionViewModels);
    }
}
