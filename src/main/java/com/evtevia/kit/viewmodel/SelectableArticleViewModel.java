package com.evtevia.kit.viewmodel;

/**
 * A dossier entry that can be selected and tapped.
 */
public interface SelectableArticleViewModel extends BaseViewModel {
}
