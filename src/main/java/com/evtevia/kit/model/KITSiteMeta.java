/*
 * Describes the site model's hierarchy and etag properties to the shared model-meta base, naming
 * each with its KITSiteImpl setter and value class.
 */
package com.evtevia.kit.model;

import com.dralanor.scratch.model.SCRATCHModelProperty;
import com.dralanor.scratch.model.impl.SCRATCHBaseModelMeta;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class KITSiteMeta extends SCRATCHBaseModelMeta<KITSiteImpl> {

    public static final SCRATCHModelProperty<KITHierarchy> hierarchy = new SCRATCHModelProperty<>("hierarchy", "hierarchy", "setHierarchy", KITHierarchy.class);
    public static final SCRATCHModelProperty<String> etag = new SCRATCHModelProperty<>("etag", "etag", "setEtag", String.class);

    @SuppressWarnings("rawtypes")
    public static final List<? extends SCRATCHModelProperty> propertyFields = Collections.unmodifiableList(
            Arrays.asList(
                    hierarchy
                    , etag                    ));

    public KITSiteMeta(KITSiteImpl model, boolean dirtyMarker, boolean checkUnmappedFields) {
        // The base gets only propertyFields, so a new site property must be listed there to be
        // known.
        super(model, dirtyMarker, checkUnmappedFields, KITSiteMeta.propertyFields);
    }

}
