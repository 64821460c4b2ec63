package com.evtevia.kit.viewmodel;

/**
 * Names of the styles that size a header: its height, the offset of the box floating over it and
 * how the visual behaves.
 */
public interface HeaderStyleViewModel extends BaseViewModel {
}
