package com.dralanor.scratch.viewmodel.layout.component;

/**
 * One cell of a ReusableListComponent: the view model shown through the named template. Cells
 * with the same reusable identifier share one kind of view.
 */
public interface ReusableViewModel {
    String templateName();

    String reusableIdentifier();

    Object viewModel();
}
