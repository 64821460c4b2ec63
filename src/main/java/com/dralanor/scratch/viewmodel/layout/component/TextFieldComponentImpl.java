/*
 * Text input component whose keys and six-field list are declared on the class itself. Its meta is
 * a plain ComponentMeta over that list.
 */
package com.dralanor.scratch.viewmodel.layout.component;

import com.dralanor.scratch.viewmodel.PropertyField;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class TextFieldComponentImpl extends BaseComponent implements TextFieldComponent {
    public static final PropertyField<String> text = new PropertyField<>("text", "getText", "setText", String.class);
    /** True for a password: the view hides what is typed. */
    public static final PropertyField<Boolean> isSecure = new PropertyField<>("isSecure", "isSecure", "setIsSecure", Boolean.class);
    public static final List<? extends PropertyField> propertyFields = Collections.unmodifiableList(Arrays.asList(
            ComponentMeta.isHidden, ComponentMeta.alpha, ComponentMeta.viewId, ComponentMeta.selected, text, isSecure));

    public TextFieldComponentImpl(String initialText, boolean secure) {
        // Puts the starting text and the secure flag in one transaction and applies it once,
        // boxing the boolean for the Boolean key.
        updateFields().put(text, initialText).put(isSecure, secure).apply();
    }

    @Override
    public Object meta() {
        return new ComponentMeta(this, propertyFields);
    }

    @Override
    public String getText() {
        return getField(text);
    }
}
