package com.evtevia.kit.provider;

/**
 * A KITProviderFactory whose providers only read what is stored and never download.
 */
public interface KITLocalProviderFactory extends KITProviderFactory {
}
