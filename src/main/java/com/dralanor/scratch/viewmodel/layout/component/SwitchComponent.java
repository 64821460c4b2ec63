package com.dralanor.scratch.viewmodel.layout.component;

/**
 * An on/off toggle.
 */
public interface SwitchComponent extends Component {
}
