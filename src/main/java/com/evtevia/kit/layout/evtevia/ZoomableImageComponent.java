package com.evtevia.kit.layout.evtevia;

import com.dralanor.scratch.viewmodel.layout.component.ImageComponent;

/**
 * An image the user can pinch to zoom.
 */
public interface ZoomableImageComponent extends ImageComponent {
}
