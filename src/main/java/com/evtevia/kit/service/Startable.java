package com.evtevia.kit.service;

/**
 * A service that is started, and may be stopped and started again (for example on a publication
 * change).
 */
public interface Startable {
    void start();

    void stop();
}
