package com.evtevia.kit.viewmodel.cinema;

import com.evtevia.kit.viewmodel.BaseViewModel;

/**
 * The details of one movie and its screenings.
 */
public interface CinemaMovieDetailsViewModel extends BaseViewModel {
}
