package com.evtevia.kit.service;

import com.dralanor.scratch.core.operation.SCRATCHExecutionQueue;

/**
 * The queue file work (storage reads and writes, progress checks) runs on, off the UI thread.
 */
public interface IOQueue extends SCRATCHExecutionQueue {
}
