/*
 * Declares one method returning an operation that yields editions for a path.
 */
package com.evtevia.kit.api;

import com.dralanor.scratch.core.operation.SCRATCHOperation;
import com.evtevia.kit.model.KITEditions;

public interface EditionsHttpService {
  SCRATCHOperation<KITEditions> getEditions(String path);
}
