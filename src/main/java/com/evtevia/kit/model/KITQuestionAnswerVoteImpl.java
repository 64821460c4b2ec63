/*
 * Mutable single-field model for a vote, storing the choice UUID string that choiceUuid() returns.
 * Copying through copyFrom, the copy constructor, newCopy or the copying Builder just shares that
 * string. The Builder fills one instance and returns that same object from build(), after
 * applyDefaults, which changes nothing.
 */
package com.evtevia.kit.model;

import com.dralanor.scratch.core.SCRATCHStringUtils;
import com.dralanor.scratch.model.SCRATCHModelNullFieldException;
import com.dralanor.scratch.model.SCRATCHMutableCopyable;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;

public class KITQuestionAnswerVoteImpl implements KITQuestionAnswerVote, SCRATCHMutableCopyable<KITQuestionAnswerVote> {
    String choiceUuid;

    public KITQuestionAnswerVoteImpl(KITQuestionAnswerVote modelCopied) {
        this();
        copyFrom(modelCopied);
    }

    public KITQuestionAnswerVoteImpl() {
    }

    @Override
    public String choiceUuid() {
        return choiceUuid;
    }

    public void setChoiceUuid(String choiceUuid) {
        this.choiceUuid = choiceUuid;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        // The getClass() comparison means only another KITQuestionAnswerVoteImpl can be equal,
        // never a different implementation of the interface.
        if (o == null || getClass() != o.getClass()) return false;
        final KITQuestionAnswerVote modelToCompare = (KITQuestionAnswerVote) o;
        if (((choiceUuid() != null) ? !choiceUuid().equals(modelToCompare.choiceUuid()) : (modelToCompare.choiceUuid() != null))) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // With a single field, the result is just the string's hash code, or 0 when choiceUuid is
        // null.
        int h = 0;
        h = (h * 31) + ((choiceUuid() != null) ? choiceUuid().hashCode() : 0);
        return h;
    }

    @Override
    public String toString() {
        return "KITQuestionAnswerVote{" +
            "choiceUuid=" + choiceUuid +
        "}";
    }

    @Nonnull
    public KITQuestionAnswerVote validateNonnull() {
        // Nothing is ever added to nullFields, so this returns this instance without throwing.
        final List<String> nullFields = new ArrayList<>();
        if (!nullFields.isEmpty()) {
            throw new SCRATCHModelNullFieldException("Null nonnull fields: " + SCRATCHStringUtils.join(nullFields, ", "));
        }
        return this;
    }

    @Override
    @Nonnull
    public KITQuestionAnswerVoteImpl newCopy() {
        return new KITQuestionAnswerVoteImpl(this);
    }

    @Override
    public void copyFrom(@Nonnull final KITQuestionAnswerVote modelCopied) {
    	choiceUuid = modelCopied.choiceUuid();
    }

    public static class Builder {
        /**
         * build() hands out this same object, so later builder calls still change it.
         */
        private final KITQuestionAnswerVoteImpl instance;

        public Builder() {
            instance = new KITQuestionAnswerVoteImpl();
        }

        public Builder(@Nonnull final KITQuestionAnswerVote modelCopied) {
            instance = new KITQuestionAnswerVoteImpl(modelCopied);
        }

        public Builder choiceUuid(final String choiceUuid) {
            instance.setChoiceUuid(choiceUuid);
            return this;
        }

        @Nonnull
        public KITQuestionAnswerVoteImpl build() {
            return instance.applyDefaults();
        }
    }

    @Nonnull
    public static Builder builder() {
        return new Builder();
    }

    @Nonnull
    public static Builder builder(@Nonnull final KITQuestionAnswerVote modelCopied) {
        return new Builder(modelCopied);
    }

	/**
	 * No defaults exist for this model, so this returns the instance as it is.
	 */
	public KITQuestionAnswerVoteImpl applyDefaults() {
		return this;
	}
}
