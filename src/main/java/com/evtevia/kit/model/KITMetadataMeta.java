/*
 * Lists the three string properties of KITMetadataImpl for the SCRATCHBaseModelMeta base. Each
 * property gives its name, its getter name, its setter name and its type. The constructor passes
 * the object, the copyMode and useConventionsOnly flags, and this list to the base class.
 */
package com.evtevia.kit.model;

import com.dralanor.scratch.model.SCRATCHModelProperty;
import com.dralanor.scratch.model.impl.SCRATCHBaseModelMeta;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class KITMetadataMeta extends SCRATCHBaseModelMeta<KITMetadataImpl> {

	public KITMetadataMeta(KITMetadataImpl object, boolean copyMode, boolean useConventionsOnly) {
		super(object, copyMode, useConventionsOnly, propertyFields);
	}

	/**
	 * The getter and setter names given here must match the methods of KITMetadataImpl, such as
	 * scoreImage() and setScoreImage.
	 */
	public final static SCRATCHModelProperty<String> scoreImage = new SCRATCHModelProperty<String>("scoreImage", "scoreImage", "setScoreImage", String.class);
	public final static SCRATCHModelProperty<String> scorePercentage = new SCRATCHModelProperty<String>("scorePercentage", "scorePercentage", "setScorePercentage", String.class);
	public final static SCRATCHModelProperty<String> price = new SCRATCHModelProperty<String>("price", "price", "setPrice", String.class);

	/**
	 * Static fields are initialised from top to bottom, so the three properties above are set
	 * before this list is built.
	 */
	public static final List<? extends SCRATCHModelProperty> propertyFields = Collections.unmodifiableList(Arrays.asList(
			scoreImage,
			scorePercentage,
			price
		));
}
