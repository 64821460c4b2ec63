/*
 * Every check builds its exception through fail(), which may hand back the preprocessor's
 * replacement; the check then throws whatever fail returns.
 */
package com.dralanor.scratch.core;

import javax.annotation.Nullable;

/**
 * Argument checks. A failed check throws an IllegalArgumentException, passed first through the
 * installed {@link ExceptionPreprocessor} (if any), e.g. to trim Validate's own stack frames.
 */
public final class Validate {

    public interface ExceptionPreprocessor {
        RuntimeException preprocessException(RuntimeException exception);
    }

    /**
     * Volatile, so a preprocessor installed on one thread is seen by checks running on others.
     */
    @Nullable
    private static volatile ExceptionPreprocessor exceptionPreprocessor;

    private Validate() {
    }

    public static void setExceptionPreprocessor(@Nullable ExceptionPreprocessor preprocessor) {
        exceptionPreprocessor = preprocessor;
    }

    public static void notNull(@Nullable Object object) {
        if (object == null) {
            throw fail("The validated object is null");
        }
    }

    public static void noNullElements(@Nullable Object[] array) {
        // A null array fails here, with the null-object message, before the loop would read its
        // length.
        notNull(array);
        for (int i = 0; i < array.length; i++) {
            if (array[i] == null) {
                // Reports the first null found, e.g. index 2 for {a, b, null}.
                throw fail("The validated array contains null element at index: " + i);
            }
        }
    }

    private static RuntimeException fail(String message) {
        RuntimeException exception = new IllegalArgumentException(message);
        // Read once into a local, so a concurrent setExceptionPreprocessor(null) between the test
        // and the call cannot cause a NullPointerException.
        ExceptionPreprocessor preprocessor = exceptionPreprocessor;
        return preprocessor != null ? preprocessor.preprocessException(exception) : exception;
    }
}
