package com.evtevia.kit.viewmodel;

/**
 * The details of one author, shown over the page.
 */
public interface AuthorDialogViewModel extends BaseViewModel {
}
