package com.dralanor.scratch.model.init;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Default-value provider used by a model's applyDefaults(): gives a new empty list.
 */
public class SCRATCHDefaultProviderEmptyList {

    public List provide(Class<?> type, Map<?, ?> context) {
        return new ArrayList<>();
    }
}
