package com.evtevia.kit.viewmodel.calendar;

import com.evtevia.kit.viewmodel.BaseViewModel;

/**
 * One event of a calendar list.
 */
public interface CalendarEventViewModel extends BaseViewModel {
}
