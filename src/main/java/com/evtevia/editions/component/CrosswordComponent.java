package com.evtevia.editions.component;

import com.dralanor.scratch.viewmodel.layout.component.Component;

/**
 * The crossword grid and clues of a crossword page: its crosswordViewData and the section color
 * (CrosswordComponentMeta).
 */
public interface CrosswordComponent extends Component {
}
