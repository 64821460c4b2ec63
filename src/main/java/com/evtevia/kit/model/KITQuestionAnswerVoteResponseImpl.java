/*
 * Holds the outcome flag of a question-answer vote as a mutable value object behind the read-only
 * interface. Instances come from the no-argument constructor, from copying any other
 * implementation of the interface through copyFrom, or from the nested Builder, which sets fields
 * on one instance of its own and hands that same instance out from build. Equality, hashing and
 * the string form depend only on the single boolean.
 */
package com.evtevia.kit.model;

import com.dralanor.scratch.core.SCRATCHStringUtils;
import com.dralanor.scratch.model.SCRATCHModelNullFieldException;
import com.dralanor.scratch.model.SCRATCHMutableCopyable;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;

public class KITQuestionAnswerVoteResponseImpl implements KITQuestionAnswerVoteResponse, SCRATCHMutableCopyable<KITQuestionAnswerVoteResponse> {

    /**
     * Starts as false, so an instance made without the setter, the builder or a copy reports an
     * unsuccessful vote.
     */
    boolean successful;

    /**
     * Runs the empty constructor first and then takes the source's value through copyFrom, so the
     * new object keeps its own boolean and does not follow later changes to the source.
     */
    public KITQuestionAnswerVoteResponseImpl(KITQuestionAnswerVoteResponse source) {
        this();
        copyFrom(source);
    }

    public KITQuestionAnswerVoteResponseImpl() {
    }

    @Override
    public boolean successful() {
        return successful;
    }

    public void setSuccessful(boolean successful) {
        this.successful = successful;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // An exact class match is required, so an instance never equals a different implementation
        // of the interface even when both report the same flag.
        if (o == null || getClass() != o.getClass()) return false;

        KITQuestionAnswerVoteResponse that = (KITQuestionAnswerVoteResponse) o;

        if (successful() != that.successful()) return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result = 0;
        // Folds the flag into the 31-based scheme: true gives 31*0+1 = 1 and false gives 0.
        result = 31 * result + (successful() ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        return "KITQuestionAnswerVoteResponse{" +
                "successful=" + successful +
                '}';
    }


    @Nonnull
    public KITQuestionAnswerVoteResponse validateNonnull() {
        List<String> nullFields = new ArrayList<String>();

        if (!nullFields.isEmpty()) {
            throw new SCRATCHModelNullFieldException("Null nonnull fields: " + SCRATCHStringUtils.join(nullFields, ", "));
        }

        return this;
    }

    @Nonnull
    @Override
    public KITQuestionAnswerVoteResponseImpl newCopy() {
        return new KITQuestionAnswerVoteResponseImpl(this);
    }

    @Override
    public void copyFrom(@Nonnull KITQuestionAnswerVoteResponse source) {
        this.successful = source.successful();
    }

    /**
     * Generates a builder for KITQuestionAnswerVoteResponseImpl objects.
     *
     * @return the builder
     */
    @Nonnull
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Generates a builder for KITQuestionAnswerVoteResponseImpl objects based on an existing one.
     *
     * @return the builder
     */
    @Nonnull
    public static Builder builder(@Nonnull KITQuestionAnswerVoteResponse source) {
        return new Builder(source);
    }

    public KITQuestionAnswerVoteResponseImpl applyDefaults() {
        return this;
    }

    /**
     * Implementation of the builder pattern for KITQuestionAnswerVoteResponseImpl objects.
     */
    public static class Builder {
        private final KITQuestionAnswerVoteResponseImpl instance;

        /**
         * Constructs the builder, this instantiate the object on which we will apply changes.
         */
        public Builder() {
            instance = new KITQuestionAnswerVoteResponseImpl();
        }

        /**
         * Constructs the builder, this instantiate the object on which we will apply changes.
         */
        public Builder(@Nonnull KITQuestionAnswerVoteResponse source) {
            instance = new KITQuestionAnswerVoteResponseImpl(source);
        }

        public Builder successful(boolean successful) {
            instance.setSuccessful(successful);
            return this;
        }

        @Nonnull
        public KITQuestionAnswerVoteResponseImpl build() {
            // build returns the builder's own instance rather than a copy, so setter calls made on
            // the builder after build change the object already returned.
            return instance.applyDefaults();
        }

    }

}
