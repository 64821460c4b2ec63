/*
 * Describes the section model's properties to the base meta class. Each static property pairs a
 * name with the matching accessor and setter names on KITSectionImpl and a value type, and
 * propertyFields gathers all thirteen. The constructor passes an instance, two flags and that
 * fixed list to the base class.
 */
package com.evtevia.kit.model;

import com.dralanor.scratch.model.SCRATCHModelProperty;
import com.dralanor.scratch.model.impl.SCRATCHBaseModelMeta;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class KITSectionMeta extends SCRATCHBaseModelMeta<KITSectionImpl> {

    public final static SCRATCHModelProperty<String> etag = new SCRATCHModelProperty<>("etag", "etag", "setEtag", String.class);
    public final static SCRATCHModelProperty<String> id = new SCRATCHModelProperty<>("id", "id", "setId", String.class);
    public final static SCRATCHModelProperty<String> url = new SCRATCHModelProperty<>("url", "url", "setUrl", String.class);
    public final static SCRATCHModelProperty<String> color = new SCRATCHModelProperty<>("color", "color", "setColor", String.class);
    public final static SCRATCHModelProperty<String> key = new SCRATCHModelProperty<>("key", "key", "setKey", String.class);
    /**
     * Boxed Integer.class stands in for the primitive int that position() returns.
     */
    public final static SCRATCHModelProperty<Integer> position = new SCRATCHModelProperty<>("position", "position", "setPosition", Integer.class);
    public final static SCRATCHModelProperty<String> templateName = new SCRATCHModelProperty<>("templateName", "templateName", "setTemplateName", String.class);
    public final static SCRATCHModelProperty<String> organizationName = new SCRATCHModelProperty<>("organizationName", "organizationName", "setOrganizationName", String.class);
    /**
     * Raw Map.class and List.class are used here and below because a class literal cannot carry
     * type arguments.
     */
    public final static SCRATCHModelProperty<Map<String, String>> name = new SCRATCHModelProperty<>("name", "name", "setName", Map.class);
    public final static SCRATCHModelProperty<Map<String, String>> slug = new SCRATCHModelProperty<>("slug", "slug", "setSlug", Map.class);
    public final static SCRATCHModelProperty<List<KITPageExcerpt>> contents = new SCRATCHModelProperty<>("contents", "contents", "setContents", List.class);
    public final static SCRATCHModelProperty<List<KITBlock>> blocks = new SCRATCHModelProperty<>("blocks", "blocks", "setBlocks", List.class);
    public final static SCRATCHModelProperty<List<KITSectionExcerpt>> sections = new SCRATCHModelProperty<>("sections", "sections", "setSections", List.class);

    /**
     * Unmodifiable list of all thirteen properties in the same order as equals checks them; it is
     * the only property list the constructor passes on.
     */
    public final static List<? extends SCRATCHModelProperty> propertyFields = Collections.unmodifiableList(Arrays.asList(
            etag,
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

    public KITSectionMeta(KITSectionImpl object, boolean enableObserver, boolean enableNullFields) {
        super(object, enableObserver, enableNullFields, propertyFields);
    }
}
