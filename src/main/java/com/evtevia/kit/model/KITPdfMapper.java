/*
 * Converts PDF models between JSON and objects, one at a time or as lists. Reading goes from
 * mapObject to toObject, which fills a fresh KITPdfImpl from the keys url and thumbnailUrl.
 * Writing goes from objectToString to fromObject, which sets the same two keys on a new mutable
 * node from the configured JSON factory. ListMapper applies the same pair of steps to a root JSON
 * array through toList and fromList. Each static helper returns null for a null input.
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
 * Maps KITPdf to and from JSON; each key is the getter name.
 */
public class KITPdfMapper extends SCRATCHHttpJsonBidirectionalMapperImpl<KITPdf> {

    @Override
    public KITPdf mapObject(SCRATCHJsonRootNode node) {
        return toObject(node.getObject());
    }

    @Override
    public String objectToString(KITPdf model) {
        // A null model makes fromObject return null, so the toString call throws
        // NullPointerException.
        return fromObject(model).toString();
    }

    @Nullable
    public static KITPdf toObject(@Nullable SCRATCHJsonNode node) {
        if (node == null) {
            return null;
        }
        // A new instance per call, so returned models never share state with each other.
        KITPdfImpl instance = new KITPdfImpl();
        instance.setUrl(node.getNullableString("url"));
        instance.setThumbnailUrl(node.getNullableString("thumbnailUrl"));
        return instance.applyDefaults();
    }

    @Nullable
    public static List<KITPdf> toList(@Nullable SCRATCHJsonArray array) {
        if (array == null) {
            return null;
        }
        List<KITPdf> list = new ArrayList<>();
        // Nodes are mapped in array order. A null node becomes a null entry, because toObject
        // returns null for it.
        for (int i = 0; i < array.size(); i++) {
            list.add(toObject(array.getNode(i)));
        }
        // Wrapped unmodifiable, so callers cannot add, remove or replace entries.
        return Collections.unmodifiableList(list);
    }

    @Nullable
    public static SCRATCHJsonNode fromObject(@Nullable KITPdf from) {
        return fromObject(from, SCRATCHConfiguration.jsonFactory().newMutableJsonNode());
    }

    @Nullable
    public static SCRATCHJsonNode fromObject(@Nullable KITPdf from, @Nonnull SCRATCHMutableJsonNode to) {
        // The target is checked before the null test on from, so a null target fails even for a
        // null model. A null model returns null and leaves the target untouched.
        Validate.notNull(to);
        if (from == null) {
            return null;
        }
        to.setString("url", from.url());
        to.setString("thumbnailUrl", from.thumbnailUrl());
        return to;
    }

    @Nullable
    public static SCRATCHJsonArray fromList(@Nullable List<KITPdf> from) {
        if (from == null) {
            return null;
        }
        SCRATCHMutableJsonArray array = SCRATCHConfiguration.jsonFactory().newMutableJsonArray();
        for (KITPdf object : from) {
            // A null element makes fromObject return null, and that null is passed to addNode as
            // it is.
            array.addNode(fromObject(object));
        }
        return array;
    }

    public static class ListMapper extends SCRATCHHttpJsonBidirectionalMapperImpl<List<KITPdf>> {

        @Override
        public List<KITPdf> mapObject(SCRATCHJsonRootNode node) {
            return KITPdfMapper.toList(node.getArray());
        }

        @Override
        public String objectToString(List<KITPdf> model) {
            return KITPdfMapper.fromList(model).toString();
        }
    }
}
