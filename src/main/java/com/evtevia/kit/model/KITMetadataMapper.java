/*
 * Converts between JSON nodes and KITMetadata objects. Reading copies three string keys into a new
 * KITMetadataImpl, and writing sets the same three keys on a mutable node. toList and fromList
 * handle arrays element by element, and the nested ListMapper adapts them for a root JSON array. A
 * null input at each of these static entry points returns null.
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

public class KITMetadataMapper extends SCRATCHHttpJsonBidirectionalMapperImpl<KITMetadata> {
	public KITMetadataMapper() {
	}

	@Override
	public KITMetadata mapObject(SCRATCHJsonRootNode jsonNode) {
		// Expects the root to hold a JSON object; root arrays go through ListMapper.
		return toObject(jsonNode.getObject());
	}

	@Override
	public String objectToString(KITMetadata object) {
		return fromObject(object).toString();
	}

	public static KITMetadata toObject(SCRATCHJsonNode jsonNode) {
		if (jsonNode == null) {
			return null;
		}

		KITMetadataImpl object = new KITMetadataImpl();
		// These key names must match the ones written in fromObject, or a value written out will
		// not be read back.
		object.setScoreImage(jsonNode.getNullableString("scoreImage"));
		object.setScorePercentage(jsonNode.getNullableString("scorePercentage"));
		object.setPrice(jsonNode.getNullableString("price"));
		// Returns the same object unchanged; it is called so that parsing ends the same way as
		// Builder.build.
		object.applyDefaults();

		return object;
	}

	public static List<KITMetadata> toList(SCRATCHJsonArray jsonArray) {
		if (jsonArray == null) {
			return null;
		}
		List<KITMetadata> list = new ArrayList<>();
		for (int i = 0; i < jsonArray.size(); ++i) {
			list.add(toObject(jsonArray.getNode(i)));
		}
		// The list keeps the array's order and length, and it cannot be modified.
		return Collections.unmodifiableList(list);
	}

	public static SCRATCHJsonNode fromObject(KITMetadata object) {
		return fromObject(object, SCRATCHConfiguration.jsonFactory().newMutableJsonNode());
	}

	public static SCRATCHJsonNode fromObject(KITMetadata object, SCRATCHMutableJsonNode node) {
		// The node is checked before the object, so a null node is rejected even when the object
		// is null.
		Validate.notNull(node);
		if (object == null) {
			return null;
		}
		// Writes the same three keys that toObject reads.
		node.setString("scoreImage", object.scoreImage());
		node.setString("scorePercentage", object.scorePercentage());
		node.setString("price", object.price());
		return node;
	}

	public static SCRATCHJsonArray fromList(List<KITMetadata> list) {
		if (list == null) {
			return null;
		}
		SCRATCHMutableJsonArray jsonArray = SCRATCHConfiguration.jsonFactory().newMutableJsonArray();
		for (KITMetadata item : list) {
			jsonArray.addNode(fromObject(item));
		}
		return jsonArray;
	}

	/**
	 * Adapts the static toList and fromList for payloads whose root is an array of metadata
	 * objects.
	 */
	public static class ListMapper extends SCRATCHHttpJsonBidirectionalMapperImpl<List<KITMetadata>> {
		public ListMapper() {
		}

		@Override
		public List<KITMetadata> mapObject(SCRATCHJsonRootNode jsonNode) {
			return KITMetadataMapper.toList(jsonNode.getArray());
		}

		@Override
		public String objectToString(List<KITMetadata> object) {
			return KITMetadataMapper.fromList(object).toString();
		}
	}
}
