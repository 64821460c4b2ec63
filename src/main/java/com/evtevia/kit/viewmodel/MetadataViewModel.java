package com.evtevia.kit.viewmodel;

/**
 * Product data of a page: price and score.
 */
public interface MetadataViewModel extends BaseViewModel {
}
