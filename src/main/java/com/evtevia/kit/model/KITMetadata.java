/*
 * Abstract read-only view of three string values: score image, score percentage and price.
 */
package com.evtevia.kit.model;

import java.io.Serializable;

public abstract class KITMetadata implements Serializable {
	public abstract String scoreImage();

	public abstract String scorePercentage();

	public abstract String price();
}
