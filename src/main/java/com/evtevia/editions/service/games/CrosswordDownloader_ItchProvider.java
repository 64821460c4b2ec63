/*
 * Supplies a new CrosswordDownloader on each get call, passing it the GamesService looked up in
 * the scope with empty qualifier values.
 */
package com.evtevia.editions.service.games;

import com.dralanor.itch.core.provider.ItchNewInstanceProvider;
import com.dralanor.itch.core.qualifier.ItchQualifierValues;
import com.dralanor.itch.core.type.ItchType;

public final class CrosswordDownloader_ItchProvider extends ItchNewInstanceProvider<com.evtevia.editions.service.games.CrosswordDownloader> {
    @Override
    public com.evtevia.editions.service.games.CrosswordDownloader get() {
        return new com.evtevia.editions.service.games.CrosswordDownloader(scope.get(ItchType.of(com.evtevia.editions.service.games.GamesService.class), ItchQualifierValues.empty()));
    }
}
