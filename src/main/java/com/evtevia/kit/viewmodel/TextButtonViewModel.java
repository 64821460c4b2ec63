package com.evtevia.kit.viewmodel;

/**
 * A button made of a text.
 */
public interface TextButtonViewModel extends BaseViewModel {
}
