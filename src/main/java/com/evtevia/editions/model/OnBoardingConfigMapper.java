/*
 * Converts OnBoardingConfig to and from SCRATCH JSON nodes and hands the pages array to
 * OnBoardingPageMapper in both directions. The instance methods serve the HTTP mapper base class
 * for a single root object, while ListMapper does the same for a root array. Both route to the
 * static toObject/toList and fromObject/fromList helpers.
 */
package com.evtevia.editions.model;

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

public class OnBoardingConfigMapper extends SCRATCHHttpJsonBidirectionalMapperImpl<OnBoardingConfig> {

    public OnBoardingConfigMapper() {
    }

    @Override
    public OnBoardingConfig mapObject(SCRATCHJsonRootNode rootNode) {
        return OnBoardingConfigMapper.toObject(rootNode.getObject());
    }

    @Override
    public String objectToString(OnBoardingConfig onBoardingConfig) {
        return OnBoardingConfigMapper.fromObject(onBoardingConfig).toString();
    }

    public static OnBoardingConfig toObject(SCRATCHJsonNode rootNode) {
        if (rootNode == null) {
            return null;
        }

        // Order matters: applyDefaults runs before validateNonnull, so a null from
        // OnBoardingPageMapper.toList (when getJsonArray yields null) is replaced before the null
        // check can throw SCRATCHModelNullFieldException.
        OnBoardingConfigImpl instance = new OnBoardingConfigImpl();
        instance.setPages(OnBoardingPageMapper.toList(rootNode.getJsonArray("pages")));
        instance.applyDefaults();
        return instance.validateNonnull();
    }

    /**
     * Each node maps through toObject, so a null node becomes a null entry. The returned list is
     * unmodifiable, so callers that need to append must copy it first.
     */
    public static List<OnBoardingConfig> toList(SCRATCHJsonArray jsonArray) {
        if (jsonArray == null) {
            return null;
        }

        List<OnBoardingConfig> list = new ArrayList<>();
        for (int idx = 0, length = jsonArray.size(); idx < length; idx++) {
            list.add(OnBoardingConfigMapper.toObject(jsonArray.getNode(idx)));
        }
        return Collections.unmodifiableList(list);
    }

    public static SCRATCHJsonNode fromObject(OnBoardingConfig onBoardingConfig) {
        return OnBoardingConfigMapper.fromObject(onBoardingConfig, SCRATCHConfiguration.jsonFactory().newMutableJsonNode());
    }

    /**
     * The target node is checked before the null-config case, so a null node is rejected even when
     * there is nothing to write. The caller's node is filled in place and returned.
     */
    public static SCRATCHJsonNode fromObject(OnBoardingConfig onBoardingConfig, SCRATCHMutableJsonNode mutableJsonNode) {
        Validate.notNull(mutableJsonNode);
        if (onBoardingConfig == null) {
            return null;
        }

        mutableJsonNode.setJsonArray("pages", OnBoardingPageMapper.fromList(onBoardingConfig.pages()));

        return mutableJsonNode;
    }

    public static SCRATCHJsonArray fromList(List<OnBoardingConfig> onBoardingConfigList) {
        if (onBoardingConfigList == null) {
            return null;
        }

        SCRATCHMutableJsonArray jsonArray = SCRATCHConfiguration.jsonFactory().newMutableJsonArray();
        for (OnBoardingConfig onBoardingConfig : onBoardingConfigList) {
            jsonArray.addNode(OnBoardingConfigMapper.fromObject(onBoardingConfig));
        }
        return jsonArray;
    }

    /**
     * Handles a JSON array at the root rather than an object, mapping each element through the
     * static list helpers.
     */
    public static class ListMapper extends SCRATCHHttpJsonBidirectionalMapperImpl<List<OnBoardingConfig>> {

        @Override
        public List<OnBoardingConfig> mapObject(SCRATCHJsonRootNode rootNode) {
            return OnBoardingConfigMapper.toList(rootNode.getArray());
        }

        @Override
        public String objectToString(List<OnBoardingConfig> onBoardingConfigList) {
            return OnBoardingConfigMapper.fromList(onBoardingConfigList).toString();
        }

    }

}
