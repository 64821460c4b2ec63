/*
 * Value object for one view animation: the target view ids, the property, the end value and the
 * duration in milliseconds, read back through getters.
 */
package com.dralanor.scratch.viewmodel.layout.component.animation;

import java.util.List;

/**
 * Takes one property of the views with the given ids to a value over a duration.
 */
public class ViewAnimation {
    private final List<Integer> viewIds;
    private final Animations animation;
    private final double toValue;
    private final int durationInMs;

    public ViewAnimation(List<Integer> viewIds, Animations animation, double toValue, int durationInMs) {
        // The list is kept as passed, not copied, so changes the caller makes later show through
        // getViewIds.
        this.viewIds = viewIds;
        this.animation = animation;
        this.toValue = toValue;
        this.durationInMs = durationInMs;
    }

    public List<Integer> getViewIds() {
        return viewIds;
    }

    public Animations getAnimation() {
        return animation;
    }

    public double getToValue() {
        return toValue;
    }

    public int getDurationInMs() {
        return durationInMs;
    }
}
