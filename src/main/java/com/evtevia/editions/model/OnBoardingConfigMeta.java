/*
 * Describes OnBoardingConfigImpl's single property to SCRATCHBaseModelMeta, which receives the
 * model, the immutable and validation flags, and the property list.
 */
package com.evtevia.editions.model;

import com.dralanor.scratch.model.SCRATCHModelProperty;
import com.dralanor.scratch.model.impl.SCRATCHBaseModelMeta;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class OnBoardingConfigMeta extends SCRATCHBaseModelMeta<OnBoardingConfigImpl> {

    /**
     * The name strings match the accessor pages and the setter setPages on OnBoardingConfigImpl,
     * and the JSON key used by the mapper. The raw List.class carries no element type.
     */
    public static final SCRATCHModelProperty<List<OnBoardingPage>> pages = new SCRATCHModelProperty<List<OnBoardingPage>>("pages",
                                                                                                                          "pages",
                                                                                                                          "setPages",
                                                                                                                          List.class);

    /**
     * An unmodifiable one-element list shared by every meta instance.
     */
    public static final List<? extends SCRATCHModelProperty> propertyFields = Collections.unmodifiableList(Arrays.asList(OnBoardingConfigMeta.pages));

    public OnBoardingConfigMeta(OnBoardingConfigImpl model,
                                 boolean immutable,
                                 boolean validationEnabled) {
        super(model,
              immutable,
              validationEnabled,
              OnBoardingConfigMeta.propertyFields);
    }

}
