/*
 * Converts runtime settings between JSON nodes and model objects. toObject reads the features map
 * through a shared BooleanMapSerializer, the password as a nullable string and each nested
 * settings object through its own mapper, then applies defaults and enforces the required features
 * field. fromObject writes the same four keys back. The list methods and ListMapper repeat the
 * single-object logic per element or over a root array.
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
import com.evtevia.kit.model.deserializer.BooleanMapSerializer;
import com.evtevia.kit.model.strips.StripsHomeConfigMapper;
import com.evtevia.kit.model.video.JWPlayerConfigMapper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class KITRuntimeConfigMapper extends SCRATCHHttpJsonBidirectionalMapperImpl<KITRuntimeConfig> {

    /**
     * One static serializer is shared by every call to toObject and fromObject for the features
     * key.
     */
    private static BooleanMapSerializer booleanMapSerializer = new BooleanMapSerializer();

    @Override
    public KITRuntimeConfig mapObject(SCRATCHJsonRootNode rootNode) {
        return toObject(rootNode.getObject());
    }

    @Override
    public String objectToString(KITRuntimeConfig object) {
        return fromObject(object).toString();
    }

    @Nullable
    public static KITRuntimeConfig toObject(@Nullable SCRATCHJsonNode object) {
        if (object == null) {
            return null;
        }

        KITRuntimeConfigImpl modelObject = new KITRuntimeConfigImpl();

        // The serializer reads the "features" key from the node itself; if it yields null, the
        // validateNonnull call at the end throws.
        modelObject.setFeatures(
                booleanMapSerializer.deserialize(object, "features")
        );

        modelObject.setPreviewModePassword(object.getNullableString("previewModePassword"));
        // Nested settings go through their own mappers, so their field rules live in those classes
        // rather than here.
        modelObject.setStripsHomeConfig(StripsHomeConfigMapper.toObject(object.getJsonNode("stripsHomeConfig")));
        modelObject.setJwPlayerConfig(JWPlayerConfigMapper.toObject(object.getJsonNode("jwPlayerConfig")));

        // A parsed object without features fails here with SCRATCHModelNullFieldException instead
        // of being returned, so one such element also stops toList.
        return modelObject.applyDefaults().validateNonnull();
    }

    @Nullable
    public static List<KITRuntimeConfig> toList(@Nullable SCRATCHJsonArray jsonArray) {
        if (jsonArray == null) {
            return null;
        }

        List<KITRuntimeConfig> modelObjects = new ArrayList<KITRuntimeConfig>();
        for (int i = 0; i < jsonArray.size(); i++) {
            modelObjects.add(toObject(jsonArray.getNode(i)));
        }

        // An empty array gives an empty unmodifiable list; a null array was already answered with
        // null above.
        return Collections.unmodifiableList(modelObjects);
    }

    @Nullable
    public static SCRATCHJsonNode fromObject(@Nullable KITRuntimeConfig modelObject) {
        return fromObject(modelObject, SCRATCHConfiguration.jsonFactory().newMutableJsonNode());
    }

    @Nullable
    public static SCRATCHJsonNode fromObject(@Nullable KITRuntimeConfig modelObject, @Nonnull SCRATCHMutableJsonNode object) {
        // The target node is checked before the null-model shortcut.
        Validate.notNull(object);

        if (modelObject == null) {
            return null;
        }

        booleanMapSerializer.serialize(object, "features", modelObject.features());

        // These setters are called whatever the value, including null, which leaves null handling
        // to the node and to the nested mappers' fromObject.
        object.setString("previewModePassword", modelObject.previewModePassword());
        object.setJsonNode("stripsHomeConfig", StripsHomeConfigMapper.fromObject(modelObject.stripsHomeConfig()));
        object.setJsonNode("jwPlayerConfig", JWPlayerConfigMapper.fromObject(modelObject.jwPlayerConfig()));

        return object;
    }

    @Nullable
    public static SCRATCHJsonArray fromList(@Nullable List<KITRuntimeConfig> modelObjects) {
        if (modelObjects == null) {
            return null;
        }

        SCRATCHMutableJsonArray jsonArray = SCRATCHConfiguration.jsonFactory().newMutableJsonArray();
        for (KITRuntimeConfig modelObject : modelObjects) {
            jsonArray.addNode(fromObject(modelObject));
        }

        return jsonArray;
    }

    public static class ListMapper extends SCRATCHHttpJsonBidirectionalMapperImpl<List<KITRuntimeConfig>> {
        @Override
        public List<KITRuntimeConfig> mapObject(SCRATCHJsonRootNode rootNode) {
            return toList(rootNode.getArray());
        }

        @Override
        public String objectToString(List<KITRuntimeConfig> object) {
            return fromList(object).toString();
        }
    }
}
