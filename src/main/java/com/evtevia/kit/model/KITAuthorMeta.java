/*
 * Lists the eight KITAuthorImpl properties as SCRATCHModelProperty constants, each naming its
 * accessor and setter on KITAuthorImpl, and passes them to the base meta as one unmodifiable list.
 */
package com.evtevia.kit.model;

import com.dralanor.scratch.model.SCRATCHModelProperty;
import com.dralanor.scratch.model.impl.SCRATCHBaseModelMeta;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class KITAuthorMeta extends SCRATCHBaseModelMeta<KITAuthorImpl> {
    public static final SCRATCHModelProperty<String> name = new SCRATCHModelProperty<>("name", "name", "setName", String.class);
    public static final SCRATCHModelProperty<String> source = new SCRATCHModelProperty<>("source", "source", "setSource", String.class);
    public static final SCRATCHModelProperty<String> twitter = new SCRATCHModelProperty<>("twitter", "twitter", "setTwitter", String.class);
    public static final SCRATCHModelProperty<String> email = new SCRATCHModelProperty<>("email", "email", "setEmail", String.class);
    public static final SCRATCHModelProperty<String> location = new SCRATCHModelProperty<>("location", "location", "setLocation", String.class);
    /**
     * Map.class is raw because a class literal cannot carry type arguments, so the String key and
     * value types are not visible at run time.
     */
    public static final SCRATCHModelProperty<Map<String, String>> description = new SCRATCHModelProperty<>("description", "description", "setDescription", Map.class);
    public static final SCRATCHModelProperty<String> imageUrl = new SCRATCHModelProperty<>("imageUrl", "imageUrl", "setImageUrl", String.class);
    public static final SCRATCHModelProperty<String> coverUrl = new SCRATCHModelProperty<>("coverUrl", "coverUrl", "setCoverUrl", String.class);

    /**
     * Declared after the constants because static fields initialize in textual order. Its order
     * matches the field order of KITAuthorImpl, and a constant missing from this list is not
     * passed to the base meta.
     */
    public static final List<? extends SCRATCHModelProperty> propertyFields = Collections.unmodifiableList(Arrays.asList(
    name,
    source,
    twitter,
    email,
    location,
    description,
    imageUrl,
    coverUrl
    ));

    public KITAuthorMeta(KITAuthorImpl model, boolean dirty, boolean concurrent) {
        super(model, dirty, concurrent, propertyFields);
    }
}
