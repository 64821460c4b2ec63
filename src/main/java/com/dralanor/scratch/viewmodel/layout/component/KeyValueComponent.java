package com.dralanor.scratch.viewmodel.layout.component;

/**
 * A label and its value on one row.
 */
public interface KeyValueComponent extends Component {
}
