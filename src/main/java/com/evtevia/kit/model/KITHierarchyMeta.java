/*
 * Describes the model properties of KITHierarchyImpl for the SCRATCHBaseModelMeta base. There is a
 * single property, sections, given with its name, its getter name and its setter name, and the
 * constructor hands the list of them to the base class.
 */
package com.evtevia.kit.model;

import com.dralanor.scratch.model.SCRATCHModelProperty;
import com.dralanor.scratch.model.impl.SCRATCHBaseModelMeta;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class KITHierarchyMeta extends SCRATCHBaseModelMeta<KITHierarchyImpl> {

	public KITHierarchyMeta(KITHierarchyImpl object, boolean copyMode, boolean useConventionsOnly) {
		super(object, copyMode, useConventionsOnly, propertyFields);
	}

	public final static SCRATCHModelProperty<List<KITSectionExcerpt>> sections = new SCRATCHModelProperty<>("sections", "sections", "setSections", List.class);

	/**
	 * sections is declared above this list, so static initialisation has already set it when the
	 * list is built; swapping the two would put null in the list.
	 */
	public static final List<? extends SCRATCHModelProperty> propertyFields = Collections.unmodifiableList(Arrays.asList(
			sections
		));
}
