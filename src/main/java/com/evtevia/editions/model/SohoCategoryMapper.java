/*
 * Converts SohoCategory to and from SCRATCH JSON with the keys items and title, passing the items
 * array through SohoItemMapper in both directions. The static helpers hold the logic, and the
 * instance methods and ListMapper plug them into the HTTP mapper base for a root object or a root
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

public class SohoCategoryMapper extends SCRATCHHttpJsonBidirectionalMapperImpl<SohoCategory> {

    public SohoCategoryMapper() {
    }

    @Override
    public SohoCategory mapObject(SCRATCHJsonRootNode rootNode) {
        return SohoCategoryMapper.toObject(rootNode.getObject());
    }

    @Override
    public String objectToString(SohoCategory sohoCategory) {
        return SohoCategoryMapper.fromObject(sohoCategory).toString();
    }

    public static SohoCategory toObject(SCRATCHJsonNode rootNode) {
        if (rootNode == null) {
            return null;
        }

        // Both fields may end up null: the items array goes through SohoItemMapper.toList and the
        // title is read as a nullable string. No validateNonnull call follows, since this type
        // declares no non-null fields.
        SohoCategoryImpl instance = new SohoCategoryImpl();
        instance.setItems(SohoItemMapper.toList(rootNode.getJsonArray("items")));
        instance.setTitle(rootNode.getNullableString("title"));
        // applyDefaults returns this unchanged for this type, so its result is ignored.
        instance.applyDefaults();
        return instance;
    }

    /**
     * Elements map one by one in index order; null nodes become null entries, and the returned
     * list is unmodifiable.
     */
    public static List<SohoCategory> toList(SCRATCHJsonArray jsonArray) {
        if (jsonArray == null) {
            return null;
        }

        List<SohoCategory> list = new ArrayList<>();
        for (int idx = 0, length = jsonArray.size(); idx < length; idx++) {
            list.add(SohoCategoryMapper.toObject(jsonArray.getNode(idx)));
        }
        return Collections.unmodifiableList(list);
    }

    public static SCRATCHJsonNode fromObject(SohoCategory sohoCategory) {
        return SohoCategoryMapper.fromObject(sohoCategory, SCRATCHConfiguration.jsonFactory().newMutableJsonNode());
    }

    /**
     * The target node is validated before the null-category check; it is filled in place and
     * returned.
     */
    public static SCRATCHJsonNode fromObject(SohoCategory sohoCategory, SCRATCHMutableJsonNode mutableJsonNode) {
        Validate.notNull(mutableJsonNode);
        if (sohoCategory == null) {
            return null;
        }

        // Writes items through SohoItemMapper.fromList and title as a string, the same keys that
        // toObject reads.
        mutableJsonNode.setJsonArray("items", SohoItemMapper.fromList(sohoCategory.items()));
        mutableJsonNode.setString("title", sohoCategory.title());

        return mutableJsonNode;
    }

    public static SCRATCHJsonArray fromList(List<SohoCategory> sohoCategoryList) {
        if (sohoCategoryList == null) {
            return null;
        }

        // Each category gets its own new node from the one-argument fromObject.
        SCRATCHMutableJsonArray jsonArray = SCRATCHConfiguration.jsonFactory().newMutableJsonArray();
        for (SohoCategory sohoCategory : sohoCategoryList) {
            jsonArray.addNode(SohoCategoryMapper.fromObject(sohoCategory));
        }
        return jsonArray;
    }

    public static class ListMapper extends SCRATCHHttpJsonBidirectionalMapperImpl<List<SohoCategory>> {

        @Override
        public List<SohoCategory> mapObject(SCRATCHJsonRootNode rootNode) {
            return SohoCategoryMapper.toList(rootNode.getArray());
        }

        @Override
        public String objectToString(List<SohoCategory> sohoCategoryList) {
            return SohoCategoryMapper.fromList(sohoCategoryList).toString();
        }

    }

}
