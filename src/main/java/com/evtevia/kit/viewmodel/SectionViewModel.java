package com.evtevia.kit.viewmodel;

/**
 * One section of an edition and its pages.
 */
public interface SectionViewModel extends BaseViewModel {
}
