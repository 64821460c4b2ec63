/*
 * Read-only contract for the calendar page: it declares getters only, so any filling or updating
 * of these values belongs to implementations.
 */
package com.evtevia.kit.viewmodel.calendar;

import com.dralanor.scratch.viewmodel.layout.component.LinearComponent;
import com.dralanor.scratch.viewmodel.layout.component.ReusableListComponent;
import com.dralanor.scratch.viewmodel.layout.component.ReusableViewModel;
import com.dralanor.scratch.viewmodel.layout.component.ViewComponent;
import com.dralanor.scratch.viewmodel.layout.component.animation.AnimationComponent;
import com.evtevia.kit.layout.evtevia.CalendarComponent;
import com.evtevia.kit.viewmodel.PageViewModel;

import java.util.List;

/**
 * A calendar page: the calendar, and the list of the events of the selected days.
 */
public interface CalendarPageViewModel extends PageViewModel {
    CalendarComponent getCalendar();

    ReusableListComponent getReusableList();

    LinearComponent getEmptyList();

    List<ReusableViewModel> getEvents();

    /**
     * This returns a boxed Boolean, so an implementation may return null, and unboxing that throws
     * NullPointerException.
     */
    Boolean getPlaceholderVisible();

    AnimationComponent getLoadingAnimation();

    ViewComponent getLoadingContainer();
}
