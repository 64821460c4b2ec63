/*
 * Read-only contract for a calendar event page: name, type, timeslot, location, visual header,
 * description chapter, share action, section color and root layout component, each of which may be
 * null.
 */
package com.evtevia.kit.viewmodel.calendar;

import com.dralanor.scratch.viewmodel.components.control.action.Action;
import com.dralanor.scratch.viewmodel.layout.component.Component;
import com.dralanor.scratch.viewmodel.layout.component.ComponentRGBColor;
import com.evtevia.kit.viewmodel.ChapterViewModel;
import com.evtevia.kit.viewmodel.HeaderViewModel;
import com.evtevia.kit.viewmodel.PageControllerViewModel;

import javax.annotation.Nullable;

public interface CalendarEventPageViewModel extends PageControllerViewModel
{
    @Nullable
    String getName();
    @Nullable
    String getType();
    @Nullable
    String getTimeslot();
    @Nullable
    String getLocation();

    @Nullable
    HeaderViewModel getVisualHeader();
    @Nullable
    ChapterViewModel getDescription();
    @Nullable
    Action getShareAction();

    @Nullable
    ComponentRGBColor getSectionColor();

    /**
     * Like every getter here, this may return null, so callers must check the result before using
     * it.
     */
    @Nullable
    Component getRootComponent();
}
