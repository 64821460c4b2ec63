package com.evtevia.kit.viewmodel;

/**
 * A dialog with a title, a message and a button to close it.
 */
public interface MessageDialogViewModel extends BaseViewModel {
}
