/*
 * Contract of an image component, exposing only its view id.
 */
package com.dralanor.scratch.viewmodel.layout.component;

public interface ImageComponent extends Component {
    Integer getViewId();
}
