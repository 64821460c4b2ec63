/*
 * Converts specialized-page data between JSON nodes and KITSpecialized. The type is read and
 * written as a string, and meta is handed to a shared SpecializedMetaSerializer in both
 * directions. toObject and fromObject handle one object, the list methods loop over them, and the
 * nested ListMapper applies them to a root array. A null input returns null at every level.
 */
package com.evtevia.kit.model;

import com.dralanor.scratch.SCRATCHConfiguration;
import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.http.SCRATCHHttpJsonBidirectionalMapperImpl;
import com.dralanor.scratch.core.json.SCRATCHJsonArray;
import com.dralanor.scratch.core.json.SCRATCHJsonNode;
import com.dralanor.scratch.core.json.SCRATCHJsonRootNode;
import com.dralanor.scratch.core.json.SCRATCHMutableJsonArray;
import com.dralanor.scratch.core.json.SCRATCHMutableJsonNode;
import com.evtevia.kit.model.deserializer.SpecializedMetaSerializer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Maps KITSpecialized to and from JSON; each key is the getter name.
 */
public class KITSpecializedMapper extends SCRATCHHttpJsonBidirectionalMapperImpl<KITSpecialized> {

    /**
     * One static instance serves every call of every mapper method.
     */
    private static final SpecializedMetaSerializer specializedMetaSerializer = new SpecializedMetaSerializer();

    @Override
    public KITSpecialized mapObject(SCRATCHJsonRootNode node) {
        return toObject(node.getObject());
    }

    /**
     * The model must be non-null: fromObject returns null for null, and calling toString on that
     * null throws NullPointerException.
     */
    @Override
    public String objectToString(KITSpecialized model) {
        return fromObject(model).toString();
    }

    @Nullable
    public static KITSpecialized toObject(@Nullable SCRATCHJsonNode node) {
        if (node == null) {
            return null;
        }
        KITSpecializedImpl instance = new KITSpecializedImpl();
        instance.setType(node.getNullableString("type"));
        instance.setMeta(specializedMetaSerializer.deserialize(node, "meta"));
        // The result is the new instance itself, since applyDefaults returns this.
        return instance.applyDefaults();
    }

    @Nullable
    public static List<KITSpecialized> toList(@Nullable SCRATCHJsonArray array) {
        if (array == null) {
            return null;
        }
        // A null element node yields a null entry, so list positions match the array; the result
        // is unmodifiable.
        List<KITSpecialized> list = new ArrayList<>();
        for (int i = 0; i < array.size(); i++) {
            list.add(toObject(array.getNode(i)));
        }
        return Collections.unmodifiableList(list);
    }

    @Nullable
    public static SCRATCHJsonNode fromObject(@Nullable KITSpecialized from) {
        return fromObject(from, SCRATCHConfiguration.jsonFactory().newMutableJsonNode());
    }

    @Nullable
    public static SCRATCHJsonNode fromObject(@Nullable KITSpecialized from, @Nonnull SCRATCHMutableJsonNode to) {
        // The target is checked before the null-source return, so a null target fails even when
        // from is null.
        Validate.notNull(to);
        if (from == null) {
            return null;
        }
        to.setString("type", from.type());
        specializedMetaSerializer.serialize(to, "meta", from.meta());
        return to;
    }

    @Nullable
    public static SCRATCHJsonArray fromList(@Nullable List<KITSpecialized> from) {
        if (from == null) {
            return null;
        }
        SCRATCHMutableJsonArray array = SCRATCHConfiguration.jsonFactory().newMutableJsonArray();
        for (KITSpecialized object : from) {
            // A null list element gives a null node from fromObject, which is passed to addNode as
            // is.
            array.addNode(fromObject(object));
        }
        return array;
    }

    public static class ListMapper extends SCRATCHHttpJsonBidirectionalMapperImpl<List<KITSpecialized>> {

        /**
         * Reads the root as an array, not an object.
         */
        @Override
        public List<KITSpecialized> mapObject(SCRATCHJsonRootNode node) {
            return KITSpecializedMapper.toList(node.getArray());
        }

        @Override
        public String objectToString(List<KITSpecialized> model) {
            return KITSpecializedMapper.fromList(model).toString();
        }
    }
}
