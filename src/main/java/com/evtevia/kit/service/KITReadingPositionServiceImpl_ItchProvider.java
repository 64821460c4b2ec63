package com.evtevia.kit.service;

import com.dralanor.itch.core.provider.ItchNewInstanceProvider;

/**
 * Builds a KITReadingPositionServiceImpl, whose class is package-private. Bind it as a singleton:
 * the download queue and the analytics tracker must see the reader's one position.
 */
public final class KITReadingPositionServiceImpl_ItchProvider extends ItchNewInstanceProvider<KITReadingPositionService> {
    @Override
    public KITReadingPositionService get() {
        return new KITReadingPositionServiceImpl();
    }
}
