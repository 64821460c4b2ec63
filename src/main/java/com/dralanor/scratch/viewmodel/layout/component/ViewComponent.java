package com.dralanor.scratch.viewmodel.layout.component;

/**
 * A container: its child components are laid out inside it.
 */
public interface ViewComponent extends Component {
}
