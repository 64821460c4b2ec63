/*
 * Opens a page in reader mode and then hides that page's own reader-mode button. perform asks the
 * view model factory for a page view model built with the reader-mode template for the stored
 * section and page, and presents it as a root view. It then subscribes to the first value of the
 * presented root's component field, and at that point hides every action button on that page whose
 * tap action is exactly this class. The subscription lives in this action's own manager, so
 * cancel() stops the pending callback if it has not fired yet.
 */
package com.evtevia.kit.viewmodel.editionnavigation;

import com.dralanor.scratch.core.SCRATCHCollectionUtils;
import com.dralanor.scratch.core.event.SCRATCHCancelable;
import com.dralanor.scratch.core.event.SCRATCHConsumer2;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;
import com.dralanor.scratch.java.annotation.FieldsAndParametersAreNonnullByDefault;
import com.dralanor.scratch.viewmodel.components.control.action.Action;
import com.dralanor.scratch.viewmodel.layout.component.ButtonComponent;
import com.dralanor.scratch.viewmodel.layout.component.ButtonComponentBase;
import com.dralanor.scratch.viewmodel.layout.component.Component;
import com.evtevia.kit.layout.navigation.NavigationListener;
import com.evtevia.kit.layout.navigation.RootComponent;
import com.evtevia.kit.model.KITPageExcerpt;
import com.evtevia.kit.model.KITSectionExcerpt;
import com.evtevia.kit.viewmodel.KITViewModelFactory;
import com.evtevia.kit.viewmodel.PageViewModel;

import java.util.Collections;
import java.util.Objects;

import javax.annotation.Nonnull;

@FieldsAndParametersAreNonnullByDefault
public class ReaderModeAction extends BaseAction implements SCRATCHCancelable {
    private static final String READER_MODE_TEMPLATE = "reader_mode";
    /**
     * Owns the subscriptions made in perform; each call of perform adds another one here, and
     * cancel() drops them all.
     */
    private final SCRATCHSubscriptionManager subscriptionManager = new SCRATCHSubscriptionManager();

    private final KITViewModelFactory viewModelFactory;
    private final KITSectionExcerpt section;
    private final KITPageExcerpt pageExcerpt;

    public ReaderModeAction(
        NavigationListener navigationListener,
        KITSectionExcerpt section,
        KITPageExcerpt pageExcerpt,
        KITViewModelFactory viewModelFactory
    ) {
        super(navigationListener);
        this.viewModelFactory = viewModelFactory;
        this.section = section;
        this.pageExcerpt = pageExcerpt;
    }

    @Override
    public void perform() {
        // The factory may return null, in which case nothing is presented or subscribed.
        PageViewModel pageViewModel = viewModelFactory.pageViewModel(section, pageExcerpt, READER_MODE_TEMPLATE);
        if (pageViewModel != null) {
            // The cast assumes the returned page view model is also a RootComponent; any other
            // type fails here with ClassCastException.
            RootComponent rootComponent = (RootComponent) pageViewModel;
            navigationListener.presentView(rootComponent, Collections.emptyList());
            // first() limits the callback to the first component value, so the buttons are hidden
            // once per perform rather than on every later change.
            rootComponent
                .observeOne(rootComponent.componentField())
                .first()
                .subscribe(subscriptionManager, this, new SCRATCHConsumer2<Component, ReaderModeAction>() {
                    @Override
                    public void accept(Component component, @Nonnull ReaderModeAction instance) {
                        instance.hideReaderAction(pageViewModel);
                    }
                });
        }
    }

    private void hideReaderAction(PageViewModel pageViewModel) {
        // nullSafe lets a null actions list behave like an empty one, so no button is touched.
        for (ButtonComponent buttonComponent : SCRATCHCollectionUtils.nullSafe(pageViewModel.actions())) {
            // Every button on the page must have a tap action; one without throws
            // NullPointerException here.
            Action action = Objects.requireNonNull(buttonComponent.getOnTap());
            // An exact runtime class comparison, not instanceof, so a tap action that is a
            // subclass or superclass of this class leaves its button visible.
            if (action.getClass() == getClass()) {
                ((ButtonComponentBase) buttonComponent).setIsHidden(true);
            }
        }
    }

    @Override
    public void cancel() {
        subscriptionManager.cancel();
    }
}
