/*
 * Declares a service returning an operation that yields a Crossword for a request path.
 */
package com.evtevia.editions.service.games;

import com.dralanor.scratch.core.operation.SCRATCHOperation;
import com.evtevia.editions.model.Crossword;

public interface GamesService {
    SCRATCHOperation<Crossword> getCrossword(String getCrosswordPath);
}
