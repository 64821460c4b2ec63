package com.evtevia.kit.viewmodel;

/**
 * Caption and credits of a visual.
 */
public interface MediaInfoViewModel extends BaseViewModel {
}
