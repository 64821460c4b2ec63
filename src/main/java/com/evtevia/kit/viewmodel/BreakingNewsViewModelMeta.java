/*
 * Declares the three breaking-news fields as PropertyField constants and passes them, as one
 * unmodifiable list, to SCRATCHBaseModelMeta with the model and two flags.
 */
package com.evtevia.kit.viewmodel;

import com.dralanor.scratch.model.impl.SCRATCHBaseModelMeta;
import com.dralanor.scratch.viewmodel.PropertyField;
import com.dralanor.scratch.viewmodel.layout.component.Component;
import com.dralanor.scratch.viewmodel.layout.component.ReusableListComponent;
import com.dralanor.scratch.viewmodel.layout.component.ReusableViewModel;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Field metadata for BreakingNewsViewModelBase: each field's name, getter and setter names, and value type.
 */
public class BreakingNewsViewModelMeta extends SCRATCHBaseModelMeta<BreakingNewsViewModelBase> {
    public static final PropertyField<ReusableListComponent> reusableList = new PropertyField<>("reusableList", "getReusableList", "setReusableList", ReusableListComponent.class);
    /**
     * Java erases generics, so List.class is the only class literal available; the recorded type
     * is raw List, not List<ReusableViewModel>.
     */
    public static final PropertyField<List<ReusableViewModel>> reusableViewModels = new PropertyField<>("reusableViewModels", "getReusableViewModels", "setReusableViewModels", List.class);
    public static final PropertyField<Component> rootComponent = new PropertyField<>("rootComponent", "getRootComponent", "setRootComponent", Component.class);

    /**
     * Order follows the declarations; the list is read-only, and a new constant must be added here
     * to reach the meta.
     */
    public static final List<? extends PropertyField> propertyFields = Collections.unmodifiableList(Arrays.asList(reusableList, reusableViewModels, rootComponent));

    public BreakingNewsViewModelMeta(BreakingNewsViewModelBase model, boolean observing, boolean cached) {
        super(model, observing, cached, propertyFields);
    }
}
