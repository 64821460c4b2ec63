/*
 * Describes each brief property, and each content brief property, as a SCRATCHModelProperty. Each
 * one pairs a name with the getter and setter method names declared on the implementation class
 * and with its value type. The two propertyFields lists fix the property order, which follows the
 * field order of KITBriefImpl and ContentBriefImpl. Each constructor forwards its list, together
 * with the instance and both flags, to SCRATCHBaseModelMeta.
 */
package com.evtevia.kit.model;

import com.dralanor.scratch.model.SCRATCHModelProperty;
import com.dralanor.scratch.model.impl.SCRATCHBaseModelMeta;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class KITBriefMeta extends SCRATCHBaseModelMeta<KITBriefImpl> {
    public static final SCRATCHModelProperty<KITBrief.Type> type = new SCRATCHModelProperty<>("type", "type", "setType", KITBrief.Type.class);
    /**
     * The boolean field is described with Boolean.class, since a type argument cannot be a
     * primitive.
     */
    public static final SCRATCHModelProperty<Boolean> availableInPreview = new SCRATCHModelProperty<>("availableInPreview", "availableInPreview", "setAvailableInPreview", Boolean.class);
    public static final SCRATCHModelProperty<KITBrief.ContentBrief> contentBrief = new SCRATCHModelProperty<>("contentBrief", "contentBrief", "setContentBrief", KITBrief.ContentBrief.class);
    public static final SCRATCHModelProperty<Date> createdDate = new SCRATCHModelProperty<>("createdDate", "createdDate", "setCreatedDate", Date.class);
    public static final SCRATCHModelProperty<Date> lastUpdatedDate = new SCRATCHModelProperty<>("lastUpdatedDate", "lastUpdatedDate", "setLastUpdatedDate", Date.class);

    /**
     * Fixed and unmodifiable, and shared by every KITBriefMeta; its order must match the
     * properties above.
     */
    public static final List<? extends SCRATCHModelProperty> propertyFields = Collections.unmodifiableList(Arrays.asList(type, availableInPreview, contentBrief, createdDate, lastUpdatedDate));

    /**
     * The instance and both flags pass unchanged to the base class, along with this class's
     * property list.
     */
    public KITBriefMeta(KITBriefImpl instance, boolean accumulator, boolean mutable) {
        super(instance, accumulator, mutable, propertyFields);
    }

    public static class ContentBriefMeta extends SCRATCHBaseModelMeta<KITBriefImpl.ContentBriefImpl> {
        public static final SCRATCHModelProperty<String> id = new SCRATCHModelProperty<>("id", "id", "setId", String.class);
        public static final SCRATCHModelProperty<KITBrief.Type> type = new SCRATCHModelProperty<>("type", "type", "setType", KITBrief.Type.class);
        public static final SCRATCHModelProperty<KITVisual> visual = new SCRATCHModelProperty<>("visual", "visual", "setVisual", KITVisual.class);
        public static final SCRATCHModelProperty<Boolean> availableInPreview = new SCRATCHModelProperty<>("availableInPreview", "availableInPreview", "setAvailableInPreview", Boolean.class);
        public static final SCRATCHModelProperty<Date> creationDate = new SCRATCHModelProperty<>("creationDate", "creationDate", "setCreationDate", Date.class);
        public static final SCRATCHModelProperty<Date> modificationDate = new SCRATCHModelProperty<>("modificationDate", "modificationDate", "setModificationDate", Date.class);
        /**
         * Uses the raw Map.class, because Java has no class literal for a parameterized type such
         * as Map<String, String>.
         */
        public static final SCRATCHModelProperty<Map<String, String>> title = new SCRATCHModelProperty<>("title", "title", "setTitle", Map.class);

        /**
         * Seven properties in ContentBriefImpl field order, shared by every ContentBriefMeta.
         */
        public static final List<? extends SCRATCHModelProperty> propertyFields = Collections.unmodifiableList(Arrays.asList(id, type, visual, availableInPreview, creationDate, modificationDate, title));

        public ContentBriefMeta(KITBriefImpl.ContentBriefImpl instance, boolean accumulator, boolean mutable) {
            super(instance, accumulator, mutable, propertyFields);
        }
    }
}
