/*
 * Lists the four runtime settings properties for the shared model-metadata base class. Each
 * constant records the property name twice, its setter name and its value class. propertyFields
 * passes them in declaration order, together with the two check flags from the caller, to the base
 * constructor.
 */
package com.evtevia.kit.model;

import com.dralanor.scratch.model.SCRATCHModelProperty;
import com.dralanor.scratch.model.impl.SCRATCHBaseModelMeta;
import com.evtevia.kit.model.strips.StripsHomeConfig;
import com.evtevia.kit.model.video.JWPlayerConfig;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class KITRuntimeConfigMeta extends SCRATCHBaseModelMeta<KITRuntimeConfigImpl> {

    /**
     * A class literal cannot carry type arguments, so the raw Map.class stands for Map<String,
     * Boolean> here.
     */
    public static final SCRATCHModelProperty<Map<String, Boolean>> features = new SCRATCHModelProperty<>("features", "features",
            "setFeatures", Map.class);
    public static final SCRATCHModelProperty<String> previewModePassword = new SCRATCHModelProperty<>("previewModePassword", "previewModePassword",
            "setPreviewModePassword", String.class);
    public static final SCRATCHModelProperty<StripsHomeConfig> stripsHomeConfig = new SCRATCHModelProperty<>("stripsHomeConfig", "stripsHomeConfig",
            "setStripsHomeConfig", StripsHomeConfig.class);
    public static final SCRATCHModelProperty<JWPlayerConfig> jwPlayerConfig = new SCRATCHModelProperty<>("jwPlayerConfig", "jwPlayerConfig",
            "setJwPlayerConfig", JWPlayerConfig.class);

    /**
     * The order follows the field declarations and matches the order used by equals, hashCode and
     * the mapper.
     */
    public static final List<? extends SCRATCHModelProperty> propertyFields =
            Collections.unmodifiableList(
                    Arrays.asList(
                            features,
                            previewModePassword,
                            stripsHomeConfig,
                            jwPlayerConfig
                    )
            );


    public KITRuntimeConfigMeta(KITRuntimeConfigImpl object, boolean allowNonnullBuilderCheck, boolean allowPrimitiveDefaultValueCheck) {
        super(object, allowNonnullBuilderCheck, allowPrimitiveDefaultValueCheck, propertyFields);
    }

}
