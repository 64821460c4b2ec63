/*
 * Label that writes its text under the LabelComponentMeta key; its meta lists five fields.
 */
package com.dralanor.scratch.viewmodel.layout.component;

public class LabelComponentBase extends BaseComponent implements LabelComponent {

    @Override
    public Object meta() {
        return new LabelComponentMeta(this);
    }

    public void setText(String text) {
        updateField(LabelComponentMeta.text, text);
    }
}
