package com.dralanor.scratch.viewmodel.layout.component;

/**
 * A text the reader types (e.g. an email or a password); the view writes the field "text"
 * (TextFieldComponentImpl.text) as the reader types.
 */
public interface TextFieldComponent extends Component {
    String getText();
}
