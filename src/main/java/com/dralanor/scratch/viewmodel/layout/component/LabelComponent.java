/*
 * Marker contract for a text label; it adds no methods.
 */
package com.dralanor.scratch.viewmodel.layout.component;

public interface LabelComponent extends Component {
}
