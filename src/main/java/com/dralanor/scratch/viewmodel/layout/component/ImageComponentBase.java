/*
 * Image component whose meta lists the seven image fields.
 */
package com.dralanor.scratch.viewmodel.layout.component;

public class ImageComponentBase extends BaseComponent implements ImageComponent {

    @Override
    public Object meta() {
        return new ImageComponentMeta(this);
    }
}
