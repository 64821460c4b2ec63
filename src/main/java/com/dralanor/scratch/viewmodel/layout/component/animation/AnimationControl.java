package com.dralanor.scratch.viewmodel.layout.component.animation;

/**
 * Handle on the view playing an AnimationComponent.
 */
public interface AnimationControl {
    void stopAnimating();
}
