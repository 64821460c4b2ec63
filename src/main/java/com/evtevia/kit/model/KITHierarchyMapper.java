/*
 * Converts between JSON nodes and KITHierarchy objects, whose only field is a list of sections
 * that KITSectionExcerptMapper reads and writes. The static toObject and toList methods parse, and
 * the two fromObject methods and fromList write. The instance methods mapObject and objectToString
 * adapt them to the bidirectional mapper base, and the nested ListMapper does the same for a root
 * JSON array. A null input at each of these static entry points returns null rather than an empty
 * value.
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

public class KITHierarchyMapper extends SCRATCHHttpJsonBidirectionalMapperImpl<KITHierarchy> {
	public KITHierarchyMapper() {
	}

	@Override
	public KITHierarchy mapObject(SCRATCHJsonRootNode jsonNode) {
		// The root must hold a JSON object here; root arrays go through ListMapper instead.
		return toObject(jsonNode.getObject());
	}

	@Override
	public String objectToString(KITHierarchy object) {
		return fromObject(object).toString();
	}

	public static KITHierarchy toObject(SCRATCHJsonNode jsonNode) {
		if (jsonNode == null) {
			return null;
		}

		KITHierarchyImpl object = new KITHierarchyImpl();
		object.setSections(KITSectionExcerptMapper.toList(jsonNode.getJsonArray("sections")));
		// applyDefaults runs after the sections are set, so any default it fills in sees the
		// parsed value.
		object.applyDefaults();

		return object;
	}

	public static List<KITHierarchy> toList(SCRATCHJsonArray jsonArray) {
		if (jsonArray == null) {
			return null;
		}
		List<KITHierarchy> list = new ArrayList<>();
		for (int i = 0; i < jsonArray.size(); ++i) {
			list.add(toObject(jsonArray.getNode(i)));
		}
		// A JSON array of n nodes gives a list of n entries in the same order, and callers cannot
		// add or remove entries from it.
		return Collections.unmodifiableList(list);
	}

	public static SCRATCHJsonNode fromObject(KITHierarchy object) {
		// Each call writes into a fresh mutable node from the configured JSON factory.
		return fromObject(object, SCRATCHConfiguration.jsonFactory().newMutableJsonNode());
	}

	public static SCRATCHJsonNode fromObject(KITHierarchy object, SCRATCHMutableJsonNode node) {
		// The node is checked before the object, so a null node is rejected even when the object
		// is null.
		Validate.notNull(node);
		if (object == null) {
			return null;
		}
		node.setJsonArray("sections", KITSectionExcerptMapper.fromList(object.sections()));
		return node;
	}

	public static SCRATCHJsonArray fromList(List<KITHierarchy> list) {
		if (list == null) {
			return null;
		}
		SCRATCHMutableJsonArray jsonArray = SCRATCHConfiguration.jsonFactory().newMutableJsonArray();
		for (KITHierarchy item : list) {
			jsonArray.addNode(fromObject(item));
		}
		return jsonArray;
	}

	/**
	 * Adapts the static toList and fromList to the mapper base for payloads whose root is an array
	 * of hierarchies.
	 */
	public static class ListMapper extends SCRATCHHttpJsonBidirectionalMapperImpl<List<KITHierarchy>> {
		public ListMapper() {
		}

		@Override
		public List<KITHierarchy> mapObject(SCRATCHJsonRootNode jsonNode) {
			return KITHierarchyMapper.toList(jsonNode.getArray());
		}

		@Override
		public String objectToString(List<KITHierarchy> object) {
			return KITHierarchyMapper.fromList(object).toString();
		}
	}
}
