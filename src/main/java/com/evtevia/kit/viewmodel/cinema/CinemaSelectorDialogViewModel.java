package com.evtevia.kit.viewmodel.cinema;

import com.evtevia.kit.viewmodel.BaseViewModel;

/**
 * Lets the reader pick the cinema whose screenings are shown.
 */
public interface CinemaSelectorDialogViewModel extends BaseViewModel {
}
