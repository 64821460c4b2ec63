/*
 * Lists the five KITBlockImpl properties as SCRATCHModelProperty descriptors and hands them to the
 * base model meta in a fixed order. Each descriptor gives the property name twice, its setter name
 * and its class.
 */
package com.evtevia.kit.model;

import com.dralanor.scratch.model.SCRATCHModelProperty;
import com.dralanor.scratch.model.impl.SCRATCHBaseModelMeta;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class KITBlockMeta extends SCRATCHBaseModelMeta<KITBlockImpl> {

    public final static SCRATCHModelProperty<String> id = new SCRATCHModelProperty<String>("id", "id", "setId", String.class);

    /**
     * The list properties pass the raw List.class because generic element types are erased at
     * runtime.
     */
    public final static SCRATCHModelProperty<List<KITPageExcerpt>> contents = new SCRATCHModelProperty<List<KITPageExcerpt>>("contents", "contents", "setContents", List.class);

    public final static SCRATCHModelProperty<String> templateName = new SCRATCHModelProperty<String>("templateName", "templateName", "setTemplateName", String.class);

    public final static SCRATCHModelProperty<ContentType> type = new SCRATCHModelProperty<ContentType>("type", "type", "setType", ContentType.class);

    public final static SCRATCHModelProperty<List<KITSectionExcerpt>> sections = new SCRATCHModelProperty<List<KITSectionExcerpt>>("sections", "sections", "setSections", List.class);

    /**
     * The order here follows the field declarations, and the list is unmodifiable.
     */
    public final static List<? extends SCRATCHModelProperty> propertyFields = Collections.unmodifiableList(Arrays.asList(id,contents,templateName,type,sections));

    public KITBlockMeta(KITBlockImpl instance, boolean reset, boolean fromJson) {
        super(instance, reset, fromJson, propertyFields);
    }


}
