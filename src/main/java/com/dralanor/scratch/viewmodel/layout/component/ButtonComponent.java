/*
 * Contract of a tappable button: its tap action and its id.
 */
package com.dralanor.scratch.viewmodel.layout.component;

import com.dralanor.scratch.viewmodel.components.control.action.Action;

public interface ButtonComponent extends Component {
    Action getOnTap();

    String getId();
}
