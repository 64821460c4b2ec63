/*
 * Describes the twelve section excerpt properties for the model base class. Each
 * SCRATCHModelProperty pairs a property name with the accessor and setter names that
 * KITSectionExcerptImpl declares and with the Java class of the value. propertyFields gathers them
 * in the same order that equals and hashCode use. Every meta instance passes that one shared list
 * to SCRATCHBaseModelMeta along with the wrapped object and its two flags.
 */
package com.evtevia.kit.model;

import com.dralanor.scratch.model.SCRATCHModelProperty;
import com.dralanor.scratch.model.impl.SCRATCHBaseModelMeta;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class KITSectionExcerptMeta extends SCRATCHBaseModelMeta<KITSectionExcerptImpl> {

    public final static SCRATCHModelProperty<String> id = new SCRATCHModelProperty<String>("id", "id", "setId", String.class);
    public final static SCRATCHModelProperty<String> url = new SCRATCHModelProperty<String>("url", "url", "setUrl", String.class);
    public final static SCRATCHModelProperty<String> color = new SCRATCHModelProperty<String>("color", "color", "setColor", String.class);
    public final static SCRATCHModelProperty<String> key = new SCRATCHModelProperty<String>("key", "key", "setKey", String.class);
    /**
     * The int property is described with Integer.class, its boxed type.
     */
    public final static SCRATCHModelProperty<Integer> position = new SCRATCHModelProperty<Integer>("position", "position", "setPosition", Integer.class);
    public final static SCRATCHModelProperty<String> templateName = new SCRATCHModelProperty<String>("templateName", "templateName", "setTemplateName", String.class);
    public final static SCRATCHModelProperty<String> organizationName = new SCRATCHModelProperty<String>("organizationName", "organizationName", "setOrganizationName", String.class);
    /**
     * Class literals cannot carry type arguments, so the map and list properties record only the
     * raw Map.class or List.class.
     */
    public final static SCRATCHModelProperty<Map<String, String>> name = new SCRATCHModelProperty<Map<String, String>>("name", "name", "setName", Map.class);
    public final static SCRATCHModelProperty<Map<String, String>> slug = new SCRATCHModelProperty<Map<String, String>>("slug", "slug", "setSlug", Map.class);
    public final static SCRATCHModelProperty<List<KITPageExcerpt>> contents = new SCRATCHModelProperty<List<KITPageExcerpt>>("contents", "contents", "setContents", List.class);
    public final static SCRATCHModelProperty<List<KITBlock>> blocks = new SCRATCHModelProperty<List<KITBlock>>("blocks", "blocks", "setBlocks", List.class);
    public final static SCRATCHModelProperty<List<KITSectionExcerpt>> sections = new SCRATCHModelProperty<List<KITSectionExcerpt>>("sections", "sections", "setSections", List.class);

    /**
     * Unmodifiable, so adding or removing an entry through this list throws
     * UnsupportedOperationException. A new property needs its own constant above and a place in
     * this list.
     */
    public final static List<? extends SCRATCHModelProperty> propertyFields = Collections.unmodifiableList(Arrays.asList(
        id,
        url,
        color,
        key,
        position,
        templateName,
        organizationName,
        name,
        slug,
        contents,
        blocks,
        sections
    ));

    public KITSectionExcerptMeta(final KITSectionExcerptImpl object, final boolean includeNullFields, final boolean includeDefaults) {
        super(object, includeNullFields, includeDefaults, propertyFields);
    }
}
