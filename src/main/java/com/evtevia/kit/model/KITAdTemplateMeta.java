/*
 * Describes the five ad-template properties as SCRATCHModelProperty descriptors and hands them, in
 * a fixed order, to the base model meta for one KITAdTemplateImpl instance. Each descriptor ties a
 * property name to its setter name and value class, which lets the base class reach the field by
 * name.
 */
package com.evtevia.kit.model;

import com.dralanor.scratch.model.SCRATCHModelProperty;
import com.dralanor.scratch.model.impl.SCRATCHBaseModelMeta;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class KITAdTemplateMeta extends SCRATCHBaseModelMeta<KITAdTemplateImpl> {

    public static final SCRATCHModelProperty<String> templateName = new SCRATCHModelProperty<String>("templateName", "templateName", "setTemplateName", String.class);
    public static final SCRATCHModelProperty<KITAdTemplate.DeviceType> device = new SCRATCHModelProperty<KITAdTemplate.DeviceType>("device", "device", "setDevice", KITAdTemplate.DeviceType.class);
    public static final SCRATCHModelProperty<String> provider = new SCRATCHModelProperty<String>("provider", "provider", "setProvider", String.class);
    public static final SCRATCHModelProperty<String> adUnitId = new SCRATCHModelProperty<String>("adUnitId", "adUnitId", "setAdUnitId", String.class);
    /**
     * The raw Class cast is needed because Java has no class literal for Map<String, String>.
     */
    public static final SCRATCHModelProperty<Map<String, String>> targetingParameters = new SCRATCHModelProperty<Map<String, String>>("targetingParameters", "targetingParameters", "setTargetingParameters", (Class) Map.class);

    public static final List<? extends SCRATCHModelProperty> propertyFields = Collections.unmodifiableList(
                    Arrays.asList(
                            templateName,
                            device,
                            provider,
                            adUnitId,
                            targetingParameters
                    ));

    /**
     * Passes the two flags straight to the base class together with the shared, unmodifiable
     * property list.
     */
    public KITAdTemplateMeta(KITAdTemplateImpl instance, boolean listenProperties, boolean observeProperties) {
        super(instance, listenProperties, observeProperties, propertyFields);
    }
}
