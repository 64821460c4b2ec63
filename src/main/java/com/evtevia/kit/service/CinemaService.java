package com.evtevia.kit.service;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHOptional;
import com.dralanor.scratch.core.event.SCRATCHStateData;
import com.evtevia.kit.model.cinema.KITCinemaInfo;

/**
 * The cinema listings (extra/cinema.json) and the cinema the reader picked.
 */
public interface CinemaService extends Startable {

    /**
     * Replays the last state of the listings, then each new one.
     */
    SCRATCHObservable<SCRATCHStateData<KITCinemaInfo>> cinemaInfo();

    void refresh();

    /**
     * Replays the id of the picked cinema (empty when none), then each change.
     */
    SCRATCHObservable<SCRATCHOptional<String>> selectedCinemaId();

    /**
     * Remembered across launches; null clears the choice.
     */
    void selectCinema(String cinemaId);
}
