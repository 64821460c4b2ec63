/*
 * Converts KITAdConfig to and from JSON. The three template keys are read and written through
 * KITAdTemplateMapper. Reading always produces a new KITAdConfigImpl with applyDefaults() applied.
 * Writing either fills a fresh mutable node or a node passed in by the caller. The static methods
 * do the work; mapObject, objectToString and ListMapper only adapt them to the SCRATCH HTTP mapper
 * type for a single object or a JSON array.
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
 * Maps KITAdConfig to and from JSON; each key is the getter name.
 */
public class KITAdConfigMapper extends SCRATCHHttpJsonBidirectionalMapperImpl<KITAdConfig> {

    @Override
    public KITAdConfig mapObject(SCRATCHJsonRootNode node) {
        // Unwraps the root node as an object and delegates to toObject.
        return toObject(node.getObject());
    }

    @Override
    public String objectToString(KITAdConfig model) {
        return fromObject(model).toString();
    }

    @Nullable
    public static KITAdConfig toObject(@Nullable SCRATCHJsonNode node) {
        // A null node maps to null rather than to an empty config.
        if (node == null) {
            return null;
        }
        KITAdConfigImpl instance = new KITAdConfigImpl();
        instance.setArticleDynamic(KITAdTemplateMapper.toObject(node.getJsonNode("articleDynamic")));
        instance.setBreakingNews(KITAdTemplateMapper.toObject(node.getJsonNode("breakingNews")));
        instance.setMostPopular(KITAdTemplateMapper.toObject(node.getJsonNode("mostPopular")));
        return instance.applyDefaults();
    }

    @Nullable
    public static List<KITAdConfig> toList(@Nullable SCRATCHJsonArray array) {
        if (array == null) {
            return null;
        }
        // Builds the list by index, so entry i comes from array node i; a node that toObject maps
        // to null stays null at its index. The returned list is unmodifiable.
        List<KITAdConfig> list = new ArrayList<>();
        for (int i = 0; i < array.size(); i++) {
            list.add(toObject(array.getNode(i)));
        }
        return Collections.unmodifiableList(list);
    }

    @Nullable
    public static SCRATCHJsonNode fromObject(@Nullable KITAdConfig from) {
        // Gives each call its own new mutable node from the configured JSON factory, so results
        // are not shared between calls.
        return fromObject(from, SCRATCHConfiguration.jsonFactory().newMutableJsonNode());
    }

    @Nullable
    public static SCRATCHJsonNode fromObject(@Nullable KITAdConfig from, @Nonnull SCRATCHMutableJsonNode to) {
        // The target node is checked before the null-model shortcut, so it is checked even when
        // from is null.
        Validate.notNull(to);
        if (from == null) {
            return null;
        }
        // Each template is written under the same key that toObject reads, so writing a config and
        // reading it back uses matching keys.
        to.setJsonNode("articleDynamic", KITAdTemplateMapper.fromObject(from.articleDynamic()));
        to.setJsonNode("breakingNews", KITAdTemplateMapper.fromObject(from.breakingNews()));
        to.setJsonNode("mostPopular", KITAdTemplateMapper.fromObject(from.mostPopular()));
        return to;
    }

    @Nullable
    public static SCRATCHJsonArray fromList(@Nullable List<KITAdConfig> from) {
        if (from == null) {
            return null;
        }
        // Nodes are appended in list order, one per element, each built on its own fresh node.
        SCRATCHMutableJsonArray array = SCRATCHConfiguration.jsonFactory().newMutableJsonArray();
        for (KITAdConfig object : from) {
            array.addNode(fromObject(object));
        }
        return array;
    }

    /**
     * Same mapping for a root JSON array: reading goes through toList and writing through
     * fromList.
     */
    public static class ListMapper extends SCRATCHHttpJsonBidirectionalMapperImpl<List<KITAdConfig>> {

        @Override
        public List<KITAdConfig> mapObject(SCRATCHJsonRootNode node) {
            return KITAdConfigMapper.toList(node.getArray());
        }

        @Override
        public String objectToString(List<KITAdConfig> model) {
            return KITAdConfigMapper.fromList(model).toString();
        }
    }
}
