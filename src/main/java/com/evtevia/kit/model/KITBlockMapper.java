/*
 * Converts KITBlock values to and from the SCRATCH JSON node types field by field, and hands the
 * excerpt lists to the page and section excerpt mappers. toObject and toList read JSON into
 * KITBlockImpl objects, and fromObject and fromList write the same five keys back out. The
 * instance methods and ListMapper adapt these static methods to the HTTP mapper base class, for
 * single objects and for arrays.
 */
package com.evtevia.kit.model;

import com.dralanor.scratch.SCRATCHConfiguration;
import com.dralanor.scratch.core.SCRATCHEnumUtils;
import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.http.SCRATCHHttpJsonBidirectionalMapperImpl;
import com.dralanor.scratch.core.json.SCRATCHJsonArray;
import com.dralanor.scratch.core.json.SCRATCHJsonNode;
import com.dralanor.scratch.core.json.SCRATCHJsonRootNode;
import com.dralanor.scratch.core.json.SCRATCHMutableJsonArray;
import com.dralanor.scratch.core.json.SCRATCHMutableJsonNode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class KITBlockMapper extends SCRATCHHttpJsonBidirectionalMapperImpl<KITBlock> {
    @Override
    public KITBlock mapObject(SCRATCHJsonRootNode node) {
        return toObject(node.getObject());
    }

    @Override
    public String objectToString(KITBlock object) {
        return fromObject(object).toString();
    }

    /**
     * A null node gives null; otherwise each of the five keys is read into a new KITBlockImpl.
     */
    @Nullable
    public static KITBlock toObject(@Nullable SCRATCHJsonNode node) {
        if (node == null) {
            return null;
        }

        final KITBlockImpl value = new KITBlockImpl();
        value.setId(node.getNullableString("id"));
        value.setContents(KITPageExcerptMapper.toList(node.getJsonArray("contents")));
        value.setTemplateName(node.getNullableString("templateName"));
        // Reads the enum name that fromObject writes through type().name() and looks it up among
        // ContentType.values().
        value.setType(SCRATCHEnumUtils.<ContentType>getEnum(ContentType.values(), node.getString("type")));
        value.setSections(KITSectionExcerptMapper.toList(node.getJsonArray("sections")));
        value.applyDefaults();

        return value;
    }

    /**
     * A null array gives null; otherwise nodes are mapped in index order into a list wrapped by
     * Collections.unmodifiableList, so callers cannot add or remove items.
     */
    @Nullable
    public static List<KITBlock> toList(@Nullable SCRATCHJsonArray jsonArray) {
        if (jsonArray == null) {
            return null;
        }

        final List<KITBlock> list = new ArrayList<KITBlock>();

        for (int i = 0; i < jsonArray.size(); i++) {
            list.add(toObject(jsonArray.getNode(i)));
        }

        return Collections.unmodifiableList(list);
    }

    @Nullable
    public static SCRATCHJsonNode fromObject(@Nullable KITBlock object) {
        return fromObject(object, SCRATCHConfiguration.jsonFactory().newMutableJsonNode());
    }

    /**
     * The target node is checked before the object, so a null node is rejected even when object is
     * null; a null object returns null without writing anything.
     */
    @Nullable
    public static SCRATCHJsonNode fromObject(@Nullable KITBlock object, @Nonnull SCRATCHMutableJsonNode jsonNode) {
        Validate.notNull(jsonNode);

        if (object == null) {
            return null;
        }

        jsonNode.setString("id", object.id());
        jsonNode.setJsonArray("contents", KITPageExcerptMapper.fromList(object.contents()));
        jsonNode.setString("templateName", object.templateName());
        // A null type is written as null instead of calling name() on it.
        jsonNode.setString("type", (object.type() != null ? object.type().name() : null));
        jsonNode.setJsonArray("sections", KITSectionExcerptMapper.fromList(object.sections()));

        return jsonNode;
    }

    /**
     * A null list gives null; each element, a null one included, goes through fromObject and its
     * result is added in list order to a new array from the configured factory.
     */
    @Nullable
    public static SCRATCHJsonArray fromList(@Nullable List<KITBlock> list) {
        if (list == null) {
            return null;
        }

        final SCRATCHMutableJsonArray jsonArray = SCRATCHConfiguration.jsonFactory().newMutableJsonArray();

        for (KITBlock object : list) {
            jsonArray.addNode(fromObject(object));
        }

        return jsonArray;
    }

    public static class ListMapper extends SCRATCHHttpJsonBidirectionalMapperImpl<List<KITBlock>> {
        @Override
        public List<KITBlock> mapObject(SCRATCHJsonRootNode node) {
            return KITBlockMapper.toList(node.getArray());
        }

        @Override
        public String objectToString(List<KITBlock> object) {
            return KITBlockMapper.fromList(object).toString();
        }
    }


}
