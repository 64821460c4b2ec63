/*
 * Shows a tabbed list of live news: each tap on a tab button calls select(), which marks that
 * button as selected and swaps the content view's single child for the root component of that
 * tab's list. Each list view model is made once by the factory, loaded, and cached per
 * LiveNewsType. Its navigation goes through this screen's delegate. Only one content subscription
 * is live at a time. It is replaced on every select, so an earlier list no longer pushes its
 * component into the content view.
 */
package com.evtevia.kit.viewmodel.impl;

import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;
import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.viewmodel.PropertyField;
import com.dralanor.scratch.viewmodel.components.control.action.Action;
import com.dralanor.scratch.viewmodel.layout.component.ButtonComponent;
import com.dralanor.scratch.viewmodel.layout.component.ButtonComponentImpl;
import com.dralanor.scratch.viewmodel.layout.component.ViewComponent;
import com.dralanor.scratch.viewmodel.layout.component.ViewComponentImpl;
import com.evtevia.kit.layout.KITLayoutFactory;
import com.evtevia.kit.layout.navigation.RootComponent;
import com.evtevia.kit.service.LiveNewsService;
import com.evtevia.kit.service.LiveNewsType;
import com.evtevia.kit.service.StringService;
import com.evtevia.kit.tomovetoscratch.ActionWithWeakParent;
import com.evtevia.kit.viewmodel.KITViewModelFactory;
import com.evtevia.kit.viewmodel.LiveModeViewModel;
import com.evtevia.kit.viewmodel.PagePresentationStyle;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

/**
 * The live-news screen ("live_mode"): one tab button per live-news list; the content shows the
 * list of the selected tab. Lists are built the first time their tab is shown.
 */
public class LiveModeViewModelImpl extends SimpleRootViewModel implements LiveModeViewModel {
    public static final PropertyField<ButtonComponent> breakingNewsButton = field("breakingNewsButton", ButtonComponent.class);
    public static final PropertyField<ButtonComponent> mostPopularButton = field("mostPopularButton", ButtonComponent.class);
    public static final PropertyField<ViewComponent> content = field("content", ViewComponent.class);
    public static final PropertyField<Action> closeAction = field("closeAction", Action.class);
    public static final PropertyField<PagePresentationStyle> presentationStyle = field("presentationStyle", PagePresentationStyle.class);

    /**
     * Kept for select(), which builds the list view models on demand.
     */
    private final KITViewModelFactory viewModelFactory;
    /**
     * Its child components are replaced by whichever list is selected.
     */
    private final ViewComponentImpl contentComponent = ViewComponentImpl.builder().build();
    private final Map<LiveNewsType, ButtonComponentImpl> tabButtons = new EnumMap<>(LiveNewsType.class);
    /**
     * Cache of the lists already built. An entry is added the first time its type is selected and
     * is never removed.
     */
    private final Map<LiveNewsType, RootComponent> lists = new EnumMap<>(LiveNewsType.class);
    private LiveNewsType selectedType;
    /**
     * Holds only the current list's component subscription. Before the first select() it is a
     * standalone manager, so its first cancel() has nothing to stop.
     */
    private SCRATCHSubscriptionManager contentSubscriptionManager = new SCRATCHSubscriptionManager();

    /**
     * Opens on the breaking news.
     */
    public LiveModeViewModelImpl(LiveNewsService liveNewsService, KITViewModelFactory viewModelFactory, KITLayoutFactory layoutFactory,
                                 StringService stringService, SCRATCHDispatchQueue dispatchQueue) {
        this(LiveNewsType.BREAKING_NEWS, viewModelFactory, layoutFactory, stringService, dispatchQueue);
    }

    /**
     * The type is only recorded here; nothing is built or selected until load().
     */
    public LiveModeViewModelImpl(LiveNewsType type, KITViewModelFactory viewModelFactory, KITLayoutFactory layoutFactory,
                                 StringService stringService, SCRATCHDispatchQueue dispatchQueue) {
        super(layoutFactory, "live_mode");
        this.viewModelFactory = viewModelFactory;
        this.selectedType = type;
        // A button is made for every LiveNewsType, but only the BREAKING_NEWS and MOST_POPULAR
        // buttons are published as fields below. select() still updates the selected state of all
        // of them.
        for (LiveNewsType tabType : LiveNewsType.values()) {
            tabButtons.put(tabType, ButtonComponentImpl.builder().onTap(new SelectTabAction(this, tabType)).build());
        }
        updateFields()
                .put(breakingNewsButton, tabButtons.get(LiveNewsType.BREAKING_NEWS))
                .put(mostPopularButton, tabButtons.get(LiveNewsType.MOST_POPULAR))
                .put(content, contentComponent)
                .put(closeAction, new CloseAction(navigationDelegate))
                .put(presentationStyle, PagePresentationStyle.FULLSCREEN)
                .apply();
    }

    /**
     * super.load() lays out the template first, and then the tab stored in selectedType is
     * selected. Each further load() lays out again and selects again, reusing the cached list.
     */
    @Override
    public void load() {
        super.load();
        select(selectedType);
    }

    /**
     * For example, selecting MOST_POPULAR a second time finds the cached list, so nothing is
     * rebuilt or reloaded. Only the button states and the content subscription are redone.
     */
    private void select(LiveNewsType type) {
        selectedType = type;
        for (Map.Entry<LiveNewsType, ButtonComponentImpl> tab : tabButtons.entrySet()) {
            tab.getValue().setSelected(tab.getKey() == type);
        }
        RootComponent list = lists.get(type);
        if (list == null) {
            list = (RootComponent) viewModelFactory.breakingNewsViewModel(type);
            lists.put(type, list);
            // Adding the list to this view model's subscription manager ties the list's lifetime
            // to this screen.
            subscriptionManager().add(list);
            // Passing this screen's delegate as the list's listener routes any navigation the list
            // requests through this screen.
            list.setNavigationListener(navigationDelegate);
            list.load();
        }
        // The old subscription is cancelled first, or two lists could both write into
        // contentComponent. The new manager is registered with the parent manager, so it also ends
        // when this view model's subscriptions end.
        contentSubscriptionManager.cancel();
        contentSubscriptionManager = subscriptionManager().add(new SCRATCHSubscriptionManager());
        // Each time the list's root component changes, the content view gets a one-element child
        // list holding it.
        list.observeOne(list.componentField())
                .map(Collections::singletonList)
                .subscribe(contentSubscriptionManager, contentComponent::setChildComponents);
    }

    public LiveNewsType getSelectedType() {
        return selectedType;
    }

    /**
     * A tab button's action. It receives the view model through ActionWithWeakParent, which calls
     * perform(parent) with it, and then selects its own type.
     */
    private static class SelectTabAction extends ActionWithWeakParent<LiveModeViewModelImpl> {
        private final LiveNewsType type;

        SelectTabAction(LiveModeViewModelImpl parent, LiveNewsType type) {
            super(parent);
            this.type = type;
        }

        @Override
        public void perform(LiveModeViewModelImpl parent) {
            parent.select(type);
        }
    }
}
