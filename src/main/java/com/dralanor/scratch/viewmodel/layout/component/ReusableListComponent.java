package com.dralanor.scratch.viewmodel.layout.component;

import java.util.List;

/**
 * A scrolling list whose cells are built from ReusableViewModels.
 */
public interface ReusableListComponent extends ViewComponent {
    List<Component> childComponents();
}
