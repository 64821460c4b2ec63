/*
 * Converts product info models between JSON and objects, singly or as lists. mapObject reads the
 * root object through toObject, which fills a new KITProductInfoImpl from the keys platform and
 * productId. objectToString writes the same keys through fromObject onto a fresh mutable node from
 * the configured factory. ListMapper handles a root array through toList and fromList. Each static
 * helper turns a null input into a null result.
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

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Maps KITProductInfo to and from JSON; each key is the getter name.
 */
public class KITProductInfoMapper extends SCRATCHHttpJsonBidirectionalMapperImpl<KITProductInfo> {

    @Override
    public KITProductInfo mapObject(SCRATCHJsonRootNode node) {
        return toObject(node.getObject());
    }

    @Override
    public String objectToString(KITProductInfo model) {
        // If the model is null, fromObject returns null and this toString call throws
        // NullPointerException.
        return fromObject(model).toString();
    }

    @Nullable
    public static KITProductInfo toObject(@Nullable SCRATCHJsonNode node) {
        if (node == null) {
            return null;
        }
        // Built fresh per call, so objects mapped from the same node are equal but never the same
        // instance.
        KITProductInfoImpl instance = new KITProductInfoImpl();
        instance.setPlatform(node.getNullableString("platform"));
        instance.setProductId(node.getNullableString("productId"));
        return instance.applyDefaults();
    }

    @Nullable
    public static List<KITProductInfo> toList(@Nullable SCRATCHJsonArray array) {
        if (array == null) {
            return null;
        }
        List<KITProductInfo> list = new ArrayList<>();
        // Kept in array order. A null node gives a null entry, since toObject returns null for it.
        for (int i = 0; i < array.size(); i++) {
            list.add(toObject(array.getNode(i)));
        }
        // Unmodifiable, so a caller that needs to edit the list must copy it first.
        return Collections.unmodifiableList(list);
    }

    @Nullable
    public static SCRATCHJsonNode fromObject(@Nullable KITProductInfo from) {
        return fromObject(from, SCRATCHConfiguration.jsonFactory().newMutableJsonNode());
    }

    @Nullable
    public static SCRATCHJsonNode fromObject(@Nullable KITProductInfo from, @Nonnull SCRATCHMutableJsonNode to) {
        // Checked before the null test on from, so a null target fails even for a null model. A
        // null model leaves the target as it was.
        Validate.notNull(to);
        if (from == null) {
            return null;
        }
        to.setString("platform", from.platform());
        to.setString("productId", from.productId());
        return to;
    }

    @Nullable
    public static SCRATCHJsonArray fromList(@Nullable List<KITProductInfo> from) {
        if (from == null) {
            return null;
        }
        SCRATCHMutableJsonArray array = SCRATCHConfiguration.jsonFactory().newMutableJsonArray();
        for (KITProductInfo object : from) {
            // A null element becomes a null node, which goes to addNode as it is.
            array.addNode(fromObject(object));
        }
        return array;
    }

    public static class ListMapper extends SCRATCHHttpJsonBidirectionalMapperImpl<List<KITProductInfo>> {

        @Override
        public List<KITProductInfo> mapObject(SCRATCHJsonRootNode node) {
            return KITProductInfoMapper.toList(node.getArray());
        }

        @Override
        public String objectToString(List<KITProductInfo> model) {
            return KITProductInfoMapper.fromList(model).toString();
        }
    }
}
