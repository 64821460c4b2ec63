package com.evtevia.kit.api;

import com.dralanor.scratch.core.operation.SCRATCHOperation;
import com.evtevia.kit.model.cinema.KITCinemaInfo;

/**
 * The cinema listings (extra/cinema.json). The URL is absolute.
 */
public interface CinemaHttpService {
    SCRATCHOperation<KITCinemaInfo> getCinemaInfo(String url);
}
