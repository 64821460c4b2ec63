package com.evtevia.kit.layout.evtevia;

import com.dralanor.scratch.viewmodel.layout.component.Component;

/**
 * A month calendar marking the days that have events; picking a day selects its events.
 */
public interface CalendarComponent extends Component {
}
