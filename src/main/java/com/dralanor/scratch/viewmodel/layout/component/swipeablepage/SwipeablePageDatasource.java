package com.dralanor.scratch.viewmodel.layout.component.swipeablepage;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.viewmodel.layout.component.Component;

import java.util.List;

import javax.annotation.Nullable;

/**
 * Supplies the pages of a SwipeablePageComponent and hears where the user swiped.
 */
public interface SwipeablePageDatasource {
    void didSwipeToPageAtIndex(int index, double percent);

    Integer pageCount();

    @Nullable
    Component pageAtIndex(int index);

    /**
     * One id per page; a new list means the pages changed.
     */
    SCRATCHObservable<List<String>> pageIds();
}
