package com.dralanor.scratch.viewmodel.layout.component.animation;

import com.dralanor.scratch.viewmodel.layout.component.Component;

/**
 * Plays a named animation resource.
 */
public interface AnimationComponent extends Component {
}
