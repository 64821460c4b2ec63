package com.evtevia.editions.component;

import com.dralanor.scratch.viewmodel.layout.component.Component;

/**
 * A text the reader types (e.g. the email of the onboarding login); the view writes the field
 * "text" (TextFieldComponentImpl.text) as the reader types.
 */
public interface TextFieldComponent extends Component {
    String getText();
}
