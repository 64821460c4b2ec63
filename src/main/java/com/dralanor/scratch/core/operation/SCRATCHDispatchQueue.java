package com.dralanor.scratch.core.operation;

/**
 * An execution queue on which results and events are delivered (for example the UI thread).
 */
public interface SCRATCHDispatchQueue extends SCRATCHExecutionQueue {
}
