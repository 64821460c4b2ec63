/*
 * Itch provider that makes a new ApiUrlHelperImpl on each get call, taking its constructor
 * arguments from the enclosing scope.
 */
package com.evtevia.kit.util;

import com.dralanor.itch.core.property.ItchPropertyResolver;
import com.dralanor.itch.core.provider.ItchNewInstanceProvider;
import com.dralanor.itch.core.qualifier.ItchQualifierValues;
import com.dralanor.itch.core.type.ItchType;

public final class ApiUrlHelperImpl_ItchProvider extends ItchNewInstanceProvider<com.evtevia.kit.util.ApiUrlHelperImpl> {
    @Override
    public ApiUrlHelperImpl get() {
        // The base URL comes from resolving the "{apiBaseUrl}" placeholder, and the resolver
        // passed in is the scope's unqualified ItchPropertyResolver.
        return new ApiUrlHelperImpl(scope.getPropertyResolver().resolve("{apiBaseUrl}"), scope.get(ItchType.of(ItchPropertyResolver.class), ItchQualifierValues.empty()));
    }
}
