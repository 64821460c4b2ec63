package com.evtevia.kit.viewmodel;

import androidx.databinding.Observable;

import com.dralanor.scratch.viewmodel.ViewModel;

/**
 * A view model that Android data binding can observe as well.
 */
public interface BaseViewModel extends ViewModel, Observable {
}
