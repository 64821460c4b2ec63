package com.dralanor.scratch.viewmodel.layout;

import java.util.Map;

/**
 * Named values a template refers to as "@{providerName.constName}".
 */
public interface ConstProvider {
    Object valueForConstName(String name);

    Map<String, Object> getConsts();
}
