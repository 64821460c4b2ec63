package com.evtevia.kit.service;

/**
 * The "integral" (replica, miLibris) editions of the publication.
 */
public interface IntegralEditionsService extends Startable, AllEditionsProvidingService {
}
