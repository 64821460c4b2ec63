package com.dralanor.scratch.model.impl;

import java.util.List;

/**
 * Base of the generated XxxMeta classes: ties one model (or view model) instance to the shared
 * static list of its properties, SCRATCHModelProperty entries for models and PropertyField
 * entries for view models. The two flags of the generated constructors are accepted and unused.
 */
public class SCRATCHBaseModelMeta<M> {

    private final M model;
    private final List<?> propertyFields;

    public SCRATCHBaseModelMeta(M model, boolean listenProperties, boolean observeProperties, List<?> propertyFields) {
        this.model = model;
        this.propertyFields = propertyFields;
    }

    public M getModel() {
        return model;
    }

    public List<?> getPropertyFields() {
        return propertyFields;
    }
}
