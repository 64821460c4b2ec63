/*
 * Holds the answer list of a question page in a mutable model that can be set, compared, printed
 * and deep-copied. Every copy path goes through copyFrom, which rebuilds the list with a new
 * KITAnswerImpl for each element. Builder writes into one instance. build returns it after
 * applyDefaults, which here changes nothing.
 */
package com.evtevia.kit.model;

import com.dralanor.scratch.core.SCRATCHStringUtils;
import com.dralanor.scratch.model.SCRATCHModelNullFieldException;
import com.dralanor.scratch.model.SCRATCHMutableCopyable;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.annotation.Nonnull;

/**
 * Mutable KITQuestion, filled by KITQuestionMapper and by Builder.
 */
public class KITQuestionImpl extends KITQuestion implements SCRATCHMutableCopyable<KITQuestion> {

    /**
     * Package-private and nullable. An empty list and null are different values for equals, so
     * copying preserves which one was set.
     */
    List<KITAnswer> answers;

    public KITQuestionImpl() {
    }

    public KITQuestionImpl(KITQuestion source) {
        this();
        copyFrom(source);
    }

    @Override
    public List<KITAnswer> answers() {
        return answers;
    }

    public void setAnswers(List<KITAnswer> answers) {
        this.answers = answers;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // getClass rather than instanceof, so only another KITQuestionImpl can be equal. The
        // answer lists are then compared element by element, in order.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        KITQuestion that = (KITQuestion) o;
        return Objects.equals(answers(), that.answers());
    }

    @Override
    public int hashCode() {
        return Objects.hash(answers());
    }

    @Override
    public String toString() {
        return "KITQuestion{" +
                "answers=" + answers +
                "}";
    }

    @Nonnull
    public KITQuestion validateNonnull() {
        List<String> nullFields = new ArrayList<>();
        // No field is checked, so the list stays empty and the method returns this.
        if (!nullFields.isEmpty()) {
            throw new SCRATCHModelNullFieldException("Null nonnull fields: " + SCRATCHStringUtils.join(nullFields, ", "));
        }
        return this;
    }

    @Nonnull
    @Override
    public KITQuestionImpl newCopy() {
        return new KITQuestionImpl(this);
    }

    /**
     * Nested models, lists and maps are copied, so the two objects share no mutable part.
     */
    @Override
    public void copyFrom(@Nonnull KITQuestion source) {
        // A null source throws NullPointerException here, and the source-taking constructor calls
        // this.
        this.answers = copyAnswers(source.answers());
    }

    /**
     * Null stays null and null elements stay null. Every other element becomes a new KITAnswerImpl
     * made from it, so [x, null] becomes a new ArrayList [copy of x, null] in the same order.
     */
    private static List<KITAnswer> copyAnswers(List<KITAnswer> from) {
        if (from == null) {
            return null;
        }
        List<KITAnswer> to = new ArrayList<>();
        for (KITAnswer element : from) {
            to.add(element == null ? null : new KITAnswerImpl(element));
        }
        return to;
    }

    @Nonnull
    public static Builder builder() {
        return new Builder();
    }

    @Nonnull
    public static Builder builder(@Nonnull KITQuestion source) {
        return new Builder(source);
    }

    public KITQuestionImpl applyDefaults() {
        return this;
    }

    /**
     * build() hands out the builder's own instance.
     */
    public static class Builder {

        private final KITQuestionImpl instance;

        public Builder() {
            instance = new KITQuestionImpl();
        }

        public Builder(@Nonnull KITQuestion source) {
            instance = new KITQuestionImpl(source);
        }

        /**
         * Stores the given list itself, not a copy, so the caller's later edits to it show in the
         * built object.
         */
        public Builder answers(List<KITAnswer> answers) {
            instance.setAnswers(answers);
            return this;
        }

        @Nonnull
        public KITQuestionImpl build() {
            // Returns the builder's own instance, so later calls to answers change what build
            // already returned.
            return instance.applyDefaults();
        }
    }
}
