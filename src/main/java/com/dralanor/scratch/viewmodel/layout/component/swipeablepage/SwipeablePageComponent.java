package com.dralanor.scratch.viewmodel.layout.component.swipeablepage;

import com.dralanor.scratch.viewmodel.layout.component.Component;

/**
 * Pages the user swipes through, supplied by a datasource.
 */
public interface SwipeablePageComponent extends Component {
}
