/*
 * Wraps a swipeable page component and forwards every call to it except cancel, which does
 * nothing. Because subscriptionManager, attach and detach are all forwarded, the view drives the
 * wrapped component as usual, while cancelling the wrapper leaves it running for its owner.
 */
package com.evtevia.kit.layout.evtevia;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;
import com.dralanor.scratch.viewmodel.FieldInterface;
import com.dralanor.scratch.viewmodel.Fields;
import com.dralanor.scratch.viewmodel.layout.component.swipeablepage.SwipeablePageComponent;

import java.util.List;

/**
 * Shows a swipeable page component through a view model field without handing over its
 * lifetime: cancelling the wrapper (as the view model's cancel does with its fields) leaves the
 * component running; its owner cancels it.
 */
public class UncancelableSwipeablePageComponent implements SwipeablePageComponent {
    /**
     * The wrapper does not own this component; the code that created it must cancel it.
     */
    private final SwipeablePageComponent component;

    public UncancelableSwipeablePageComponent(SwipeablePageComponent component) {
        this.component = component;
    }

    /**
     * This must stay empty, because forwarding the call would cancel the wrapped component along
     * with the view model that holds the wrapper.
     */
    @Override
    public void cancel() {
    }

    @Override
    public Object meta() {
        return component.meta();
    }

    @Override
    public <T> SCRATCHObservable<T> observeOne(FieldInterface<T> field) {
        return component.observeOne(field);
    }

    @Override
    public SCRATCHObservable<Fields> observe(List<? extends FieldInterface> fields) {
        return component.observe(fields);
    }

    @Override
    public SCRATCHObservable<Fields> observeAll() {
        return component.observeAll();
    }

    @Override
    public <T> void updateField(FieldInterface<T> field, T value) {
        // Writes go to the wrapped component, so its other observers see them as well.
        component.updateField(field, value);
    }

    @Override
    public <T> T getField(FieldInterface<T> field) {
        return component.getField(field);
    }

    @Override
    public void attach() {
        component.attach();
    }

    @Override
    public void detach() {
        component.detach();
    }

    /**
     * Returns the wrapped component's manager, so subscriptions added through the wrapper belong
     * to the wrapped component.
     */
    @Override
    public SCRATCHSubscriptionManager subscriptionManager() {
        return component.subscriptionManager();
    }
}
