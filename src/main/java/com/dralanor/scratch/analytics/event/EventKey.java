package com.dralanor.scratch.analytics.event;

import java.util.Objects;

/**
 * A custom dimension of tracked events: its index and name. Keys are equal by both.
 */
public final class EventKey {
    private final int index;
    private final String name;

    public EventKey(int index, String name) {
        this.index = index;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object other) {
        return this == other
                || other instanceof EventKey && index == ((EventKey) other).index && Objects.equals(name, ((EventKey) other).name);
    }

    @Override
    public int hashCode() {
        return 31 * index + Objects.hashCode(name);
    }
}
