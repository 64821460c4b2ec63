/*
 * Mutable implementation of the answer-choice model, holding the id, availability flag and title
 * map that the accessors return and the setters replace. Copies go through copyFrom, which shares
 * the id string but rebuilds the title map. As a result, the copy constructor, newCopy and the
 * copying Builder all yield an object whose title can change without touching the source. The
 * Builder wraps a single instance and hands that same object out from build().
 */
package com.evtevia.kit.model;

import com.dralanor.scratch.core.SCRATCHStringUtils;
import com.dralanor.scratch.model.SCRATCHModelNullFieldException;
import com.dralanor.scratch.model.SCRATCHMutableCopyable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;

public class KITQuestionAnswerImpl implements KITQuestionAnswer, SCRATCHMutableCopyable<KITQuestionAnswer> {
    String id;

    boolean available;

    Map<String, String> title;

    public KITQuestionAnswerImpl(KITQuestionAnswer modelCopied) {
        this();
        copyFrom(modelCopied);
    }

    public KITQuestionAnswerImpl() {
    }

    @Override
    public String id() {
        return id;
    }

    @Override
    public boolean available() {
        return available;
    }

    @Override
    public Map<String, String> title() {
        return title;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }

    public void setTitle(Map<String, String> title) {
        this.title = title;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        // Comparing getClass() rather than using instanceof means only another
        // KITQuestionAnswerImpl can be equal. A different implementation of the interface holding
        // the same values is not.
        if (o == null || getClass() != o.getClass()) return false;
        final KITQuestionAnswer modelToCompare = (KITQuestionAnswer) o;
        if (((id() != null) ? !id().equals(modelToCompare.id()) : (modelToCompare.id() != null))) return false;
        if (available() != modelToCompare.available()) return false; 
        if (((title() != null) ? !title().equals(modelToCompare.title()) : (modelToCompare.title() != null))) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Folds the same three fields that equals compares, so equal objects hash alike. Example:
        // id null, available true and title null give 0, then 0*31+1 = 1, then 1*31+0 = 31.
        int h = 0;
        h = (h * 31) + ((id() != null) ? id().hashCode() : 0);
        h = (h * 31) + (available() ? 1 : 0);
        h = (h * 31) + ((title() != null) ? title().hashCode() : 0);
        return h;
    }

    @Override
    public String toString() {
        return "KITQuestionAnswer{" +
            "id=" + id + ", " +
            "available=" + available + ", " +
            "title=" + title +
        "}";
    }

    @Nonnull
    public KITQuestionAnswer validateNonnull() {
        // nullFields starts empty and nothing adds to it, so this never throws and just returns
        // this instance.
        final List<String> nullFields = new ArrayList<>();
        if (!nullFields.isEmpty()) {
            throw new SCRATCHModelNullFieldException("Null nonnull fields: " + SCRATCHStringUtils.join(nullFields, ", "));
        }
        return this;
    }

    @Override
    @Nonnull
    public KITQuestionAnswerImpl newCopy() {
        return new KITQuestionAnswerImpl(this);
    }

	/**
	 * Copies the entries one by one into a new HashMap; the key and value strings themselves are
	 * shared. A null source stays null.
	 */
	private Map<String, String> copyTitle(Map<String, String> source) {
        if (source == null) return null;
        final Map<String, String> newTitle = new HashMap<>();
        for (final Map.Entry<String, String> mapEntry : source.entrySet()) {
            newTitle.put(mapEntry.getKey(), mapEntry.getValue());
        }
        return newTitle;
    }

    @Override
    public void copyFrom(@Nonnull final KITQuestionAnswer modelCopied) {
    	id = modelCopied.id();
    	available = modelCopied.available();
        title = copyTitle(modelCopied.title());
    }

    public static class Builder {
        /**
         * build() returns this same instance, so setters called on the builder after build() still
         * change the already returned object.
         */
        private final KITQuestionAnswerImpl instance;

        public Builder() {
            instance = new KITQuestionAnswerImpl();
        }

        public Builder(@Nonnull final KITQuestionAnswer modelCopied) {
            instance = new KITQuestionAnswerImpl(modelCopied);
        }

        public Builder id(final String id) {
            instance.setId(id);
            return this;
        }

        public Builder available(final boolean available) {
            instance.setAvailable(available);
            return this;
        }

        public Builder title(final Map<String, String> title) {
            instance.setTitle(title);
            return this;
        }

        @Nonnull
        public KITQuestionAnswerImpl build() {
            return instance.applyDefaults();
        }
    }

    @Nonnull
    public static Builder builder() {
        return new Builder();
    }

    @Nonnull
    public static Builder builder(@Nonnull final KITQuestionAnswer modelCopied) {
        return new Builder(modelCopied);
    }

	/**
	 * No field has a default here, so this returns the instance unchanged; both build() and the
	 * mapper end with it.
	 */
	public KITQuestionAnswerImpl applyDefaults() {
		return this;
	}
}
