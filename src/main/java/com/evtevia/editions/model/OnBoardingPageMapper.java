/*
 * Maps OnBoardingPage to and from SCRATCH JSON nodes using the keys header, body, footer and
 * imageUrl, each read and written as a string. The static toObject/toList and fromObject/fromList
 * methods do the work, and OnBoardingConfigMapper also calls them for its pages array. The
 * instance methods and ListMapper adapt them to the HTTP mapper base for a root object or a root
 * array.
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

public class OnBoardingPageMapper extends SCRATCHHttpJsonBidirectionalMapperImpl<OnBoardingPage> {

    public OnBoardingPageMapper() {
    }

    @Override
    public OnBoardingPage mapObject(SCRATCHJsonRootNode rootNode) {
        return OnBoardingPageMapper.toObject(rootNode.getObject());
    }

    @Override
    public String objectToString(OnBoardingPage onBoardingPage) {
        return OnBoardingPageMapper.fromObject(onBoardingPage).toString();
    }

    public static OnBoardingPage toObject(SCRATCHJsonNode rootNode) {
        if (rootNode == null) {
            return null;
        }

        // Each key is read with getNullableString, so the result may hold nulls, which
        // OnBoardingPageImpl allows. No validateNonnull call follows, unlike in
        // OnBoardingConfigMapper.
        OnBoardingPageImpl instance = new OnBoardingPageImpl();
        instance.setHeader(rootNode.getNullableString("header"));
        instance.setBody(rootNode.getNullableString("body"));
        instance.setFooter(rootNode.getNullableString("footer"));
        instance.setImageUrl(rootNode.getNullableString("imageUrl"));
        // Keeps the same build order as the other mappers; for this type applyDefaults changes
        // nothing.
        instance.applyDefaults();
        return instance;
    }

    public static List<OnBoardingPage> toList(SCRATCHJsonArray jsonArray) {
        if (jsonArray == null) {
            return null;
        }

        // Built by index up to size(), so the JSON element order is kept. Null nodes become null
        // entries, and the returned list is unmodifiable.
        List<OnBoardingPage> list = new ArrayList<>();
        for (int idx = 0, length = jsonArray.size(); idx < length; idx++) {
            list.add(OnBoardingPageMapper.toObject(jsonArray.getNode(idx)));
        }
        return Collections.unmodifiableList(list);
    }

    public static SCRATCHJsonNode fromObject(OnBoardingPage onBoardingPage) {
        return OnBoardingPageMapper.fromObject(onBoardingPage, SCRATCHConfiguration.jsonFactory().newMutableJsonNode());
    }

    /**
     * Fills the supplied node in place and returns it; the node is checked before the null-page
     * case.
     */
    public static SCRATCHJsonNode fromObject(OnBoardingPage onBoardingPage, SCRATCHMutableJsonNode mutableJsonNode) {
        Validate.notNull(mutableJsonNode);
        if (onBoardingPage == null) {
            return null;
        }

        // Writes the same four keys that toObject reads, in the same order.
        mutableJsonNode.setString("header", onBoardingPage.header());
        mutableJsonNode.setString("body", onBoardingPage.body());
        mutableJsonNode.setString("footer", onBoardingPage.footer());
        mutableJsonNode.setString("imageUrl", onBoardingPage.imageUrl());

        return mutableJsonNode;
    }

    public static SCRATCHJsonArray fromList(List<OnBoardingPage> onBoardingPageList) {
        if (onBoardingPageList == null) {
            return null;
        }

        // Each page gets its own fresh node from the one-argument fromObject, so pages never share
        // a node.
        SCRATCHMutableJsonArray jsonArray = SCRATCHConfiguration.jsonFactory().newMutableJsonArray();
        for (OnBoardingPage onBoardingPage : onBoardingPageList) {
            jsonArray.addNode(OnBoardingPageMapper.fromObject(onBoardingPage));
        }
        return jsonArray;
    }

    public static class ListMapper extends SCRATCHHttpJsonBidirectionalMapperImpl<List<OnBoardingPage>> {

        @Override
        public List<OnBoardingPage> mapObject(SCRATCHJsonRootNode rootNode) {
            return OnBoardingPageMapper.toList(rootNode.getArray());
        }

        @Override
        public String objectToString(List<OnBoardingPage> onBoardingPageList) {
            return OnBoardingPageMapper.fromList(onBoardingPageList).toString();
        }

    }

}
