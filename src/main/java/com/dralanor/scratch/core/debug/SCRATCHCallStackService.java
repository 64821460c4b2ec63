package com.dralanor.scratch.core.debug;

import javax.annotation.Nonnull;

/**
 * Gives the current call stack, the caller's frame first.
 */
public interface SCRATCHCallStackService {

    @Nonnull
    Entry[] getCallStack();

    /**
     * One frame: its printable description and the name of its class.
     */
    final class Entry {
        private final String description;
        private final String className;

        public Entry(String description, String className) {
            this.description = description;
            this.className = className;
        }

        public String getDescription() {
            return description;
        }

        public String getClassName() {
            return className;
        }
    }
}
