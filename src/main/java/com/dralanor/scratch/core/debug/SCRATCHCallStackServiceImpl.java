/*
 * Builds call-stack snapshots from a freshly created exception, dropping the frame of getCallStack
 * itself. Constructing an instance also registers, through Validate's static setter, a
 * preprocessor that strips the leading Validate frames from an exception's stack trace, so the
 * trace starts at the code that called Validate.
 */
package com.dralanor.scratch.core.debug;

import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.java.annotation.FieldsAreNonnullByDefault;

import javax.annotation.Nonnull;
import javax.annotation.ParametersAreNonnullByDefault;

import org.stjs.javascript.annotation.EmptyClassShell;

@FieldsAreNonnullByDefault
@ParametersAreNonnullByDefault
@EmptyClassShell
public class SCRATCHCallStackServiceImpl implements SCRATCHCallStackService {

    @Override
    @Nonnull
    public Entry[] getCallStack() {
        // The exception is never thrown; it is created only to capture the current stack trace.
        RuntimeException exception = new RuntimeException("");
        StackTraceElement[] stackTraceElements = exception.getStackTrace();
        // The runtime may return an empty stack trace, and the length - 1 below would then be
        // negative and throw NegativeArraySizeException.
        if (stackTraceElements.length == 0) {
            return new Entry[0];
        }

        // Remove this "getCallStack" method from the call stack.
        Entry[] result = new Entry[stackTraceElements.length - 1];
        // Index 0 is getCallStack's own frame. For example, 5 frames give 4 entries, and result[0]
        // is the caller's frame (index 1).
        for (int index = 1; index < stackTraceElements.length; ++index) {
            // Each entry keeps the full frame text from toString (class, method, file, line)
            // together with the bare class name.
            result[index - 1] = new Entry(stackTraceElements[index].toString(), stackTraceElements[index].getClassName());
        }
        return result;
    }

    /**
     * Each construction installs a new preprocessor through Validate's setter, which is a side
     * effect of creating the service.
     */
    public SCRATCHCallStackServiceImpl() {
        Validate.setExceptionPreprocessor(new ValidateExceptionPreprocessor());
    }

    private static class ValidateExceptionPreprocessor implements Validate.ExceptionPreprocessor {
        private static final String VALIDATE_CLASSNAME = "com.dralanor.scratch.core.Validate";

        @Override
        public RuntimeException preprocessException(RuntimeException exception) {
            StackTraceElement[] stackTraceElements = exception.getStackTrace();

            // Remove Validate from the stack to get a cleaner exception
            int index = 0;
            // This is a prefix test, so nested classes of Validate also match, not only Validate
            // itself.
            while (index < stackTraceElements.length && stackTraceElements[index].getClassName().startsWith(VALIDATE_CLASSNAME)) {
                ++index;
            }

            // If every frame belongs to Validate, the original trace is kept rather than being
            // replaced by an empty one.
            if (index == stackTraceElements.length) {
                return exception;
            }

            // For example, 6 frames with 2 leading Validate frames copy indices 2 to 5 into a
            // 4-element array.
            StackTraceElement[] result = new StackTraceElement[stackTraceElements.length - index];
            System.arraycopy(stackTraceElements, index, result, 0, stackTraceElements.length - index);

            // The same exception is changed in place and returned, not a new one.
            exception.setStackTrace(result);
            return exception;
        }
    }
}
