package com.evtevia.kit.viewmodel.impl;

import androidx.databinding.Observable;

import com.dralanor.scratch.model.impl.SCRATCHAndroidGenericObservableAdapter;
import com.dralanor.scratch.model.impl.SCRATCHBaseModelMeta;
import com.dralanor.scratch.viewmodel.PropertyField;
import com.dralanor.scratch.viewmodel.SimpleViewModel;
import com.evtevia.kit.viewmodel.BaseViewModel;

import java.util.Collections;

/**
 * A small view model whose fields are PropertyFields declared by the subclass (fields are found by
 * name, so templates bind them like those of the generated view models).
 */
public abstract class SimpleBaseViewModel extends SimpleViewModel implements BaseViewModel {
    private final SCRATCHAndroidGenericObservableAdapter androidObservableAdapter = new SCRATCHAndroidGenericObservableAdapter(this, observeAll());

    @Override
    public Object meta() {
        return new SCRATCHBaseModelMeta<>(this, true, false, Collections.emptyList());
    }

    @Override
    public void addOnPropertyChangedCallback(Observable.OnPropertyChangedCallback callback) {
        androidObservableAdapter.addOnPropertyChangedCallback(callback);
    }

    @Override
    public void removeOnPropertyChangedCallback(Observable.OnPropertyChangedCallback callback) {
        androidObservableAdapter.removeOnPropertyChangedCallback(callback);
    }

    protected static <T> PropertyField<T> field(String name, Class<? super T> type) {
        return new PropertyField<>(name, name, name, type);
    }
}
