package com.dralanor.scratch.viewmodel;

/**
 * An image shipped with the application; the platform side maps each one to its drawable.
 */
public interface ImageResource {
}
