/*
 * Mutable implementation of KITMetadata holding three strings, with setters, value-based equals
 * and hashCode, copying, and a fluent Builder. The Builder wraps one instance and build returns
 * that same instance after applyDefaults, which returns it unchanged. The mappers create instances
 * with the no-argument constructor and fill them through the setters.
 */
package com.evtevia.kit.model;

import com.dralanor.scratch.core.SCRATCHStringUtils;
import com.dralanor.scratch.model.SCRATCHModelNullFieldException;
import com.dralanor.scratch.model.SCRATCHMutableCopyable;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;

public class KITMetadataImpl extends KITMetadata implements SCRATCHMutableCopyable<KITMetadata> {

	String scoreImage;
	String scorePercentage;
	String price;

	public KITMetadataImpl(KITMetadata object) {
		this();
		// The values are copied through the source's getters; a null source throws
		// NullPointerException inside copyFrom.
		copyFrom(object);
	}

	public KITMetadataImpl() {
	}

	@Override
	public String scoreImage() {
		return scoreImage;
	}

	@Override
	public String scorePercentage() {
		return scorePercentage;
	}

	@Override
	public String price() {
		return price;
	}

	public void setScoreImage(String scoreImage) {
		this.scoreImage = scoreImage;
	}

	public void setScorePercentage(String scorePercentage) {
		this.scorePercentage = scorePercentage;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		// Only objects of exactly the same runtime class can be equal, so a subclass instance with
		// the same three values is not equal to this one.
		if (o == null || getClass() != o.getClass()) return false;
		KITMetadata that = (KITMetadata) o;
		// Null-aware comparison: two null values count as equal, and a null on one side only does
		// not.
		if (scoreImage() != null ? !scoreImage().equals(that.scoreImage()) : that.scoreImage() != null) return false;
		if (scorePercentage() != null ? !scorePercentage().equals(that.scorePercentage()) : that.scorePercentage() != null) return false;
		return price() != null ? price().equals(that.price()) : that.price() == null;
	}

	@Override
	public int hashCode() {
		// Combines the same three fields that equals compares, so equal objects share a hash; when
		// all three are null the result is 0.
		int result = 0;
		result = 31 * result + (scoreImage() != null ? scoreImage().hashCode() : 0);
		result = 31 * result + (scorePercentage() != null ? scorePercentage().hashCode() : 0);
		result = 31 * result + (price() != null ? price().hashCode() : 0);
		return result;
	}

	@Override
	public String toString() {
		return "KITMetadata{" +
			"scoreImage=" + scoreImage +
			", scorePercentage=" + scorePercentage +
			", price=" + price +
			'}';
	}

	@Nonnull
	public KITMetadata validateNonnull() {
		List<String> nullFields = new ArrayList<>();
		if (!nullFields.isEmpty()) {
			throw new SCRATCHModelNullFieldException("Null nonnull fields: " + SCRATCHStringUtils.join(nullFields, ", "));
		}
		return this;
	}

	@Override
	@Nonnull
	public KITMetadataImpl newCopy() {
		// The copy is independent of this one because every field is an immutable String.
		return new KITMetadataImpl(this);
	}

	@Override
	public void copyFrom(@Nonnull KITMetadata from) {
		this.scoreImage = from.scoreImage();
		this.scorePercentage = from.scorePercentage();
		this.price = from.price();
	}

	@Nonnull
	public static Builder builder() {
		return new Builder();
	}

	@Nonnull
	public static Builder builder(@Nonnull KITMetadata kitMetadata) {
		return new Builder(kitMetadata);
	}

	/**
	 * The setters change the single held instance, so calling build twice returns the same object,
	 * and setters called after build also change the object already returned.
	 */
	public static class Builder {
		private final KITMetadataImpl instance;

		public Builder() {
			instance = new KITMetadataImpl();
		}

		public Builder(@Nonnull KITMetadata kitMetadata) {
			instance = new KITMetadataImpl(kitMetadata);
		}

		public Builder scoreImage(String scoreImage) {
			instance.setScoreImage(scoreImage);
			return this;
		}

		public Builder scorePercentage(String scorePercentage) {
			instance.setScorePercentage(scorePercentage);
			return this;
		}

		public Builder price(String price) {
			instance.setPrice(price);
			return this;
		}

		@Nonnull
		public KITMetadataImpl build() {
			return instance.applyDefaults();
		}
	}

	/**
	 * No field gets a default; this returns this so that build and the mapper can call it in a
	 * chain.
	 */
	public KITMetadataImpl applyDefaults() {
		return this;
	}
}
