/*
 * Declares OnBoardingPageImpl's four string properties for SCRATCHBaseModelMeta and passes them,
 * with the model and the immutable and validation flags, to the base constructor.
 */
package com.evtevia.editions.model;

import com.dralanor.scratch.model.SCRATCHModelProperty;
import com.dralanor.scratch.model.impl.SCRATCHBaseModelMeta;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class OnBoardingPageMeta extends SCRATCHBaseModelMeta<OnBoardingPageImpl> {

    /**
     * The first two strings equal the JSON key read by OnBoardingPageMapper and the accessor name,
     * and the third equals the setter name. Renaming a member of OnBoardingPageImpl calls for the
     * same change here.
     */
    public static final SCRATCHModelProperty<String> header = new SCRATCHModelProperty<String>("header",
                                                                                                "header",
                                                                                                "setHeader",
                                                                                                String.class);

    /**
     * Same pattern for body: key and accessor body, setter setBody, type String.
     */
    public static final SCRATCHModelProperty<String> body = new SCRATCHModelProperty<String>("body",
                                                                                                "body",
                                                                                                "setBody",
                                                                                                String.class);

    /**
     * Same pattern for footer: key and accessor footer, setter setFooter, type String.
     */
    public static final SCRATCHModelProperty<String> footer = new SCRATCHModelProperty<String>("footer",
                                                                                                "footer",
                                                                                                "setFooter",
                                                                                                String.class);

    /**
     * imageUrl keeps its camel case in the first two strings, matching both the mapper key and the
     * accessor, and the setter is setImageUrl.
     */
    public static final SCRATCHModelProperty<String> imageUrl = new SCRATCHModelProperty<String>("imageUrl",
                                                                                                "imageUrl",
                                                                                                "setImageUrl",
                                                                                                String.class);

    /**
     * An unmodifiable list in the order header, body, footer, imageUrl, the same order as the
     * fields, the mapper calls and hashCode. It is shared by all meta instances.
     */
    public static final List<? extends SCRATCHModelProperty> propertyFields = Collections.unmodifiableList(Arrays.asList(OnBoardingPageMeta.header,
                                                                                                                        OnBoardingPageMeta.body,
                                                                                                                        OnBoardingPageMeta.footer,
                                                                                                                        OnBoardingPageMeta.imageUrl));

    public OnBoardingPageMeta(OnBoardingPageImpl model,
                                 boolean immutable,
                                 boolean validationEnabled) {
        super(model,
              immutable,
              validationEnabled,
              OnBoardingPageMeta.propertyFields);
    }

}
