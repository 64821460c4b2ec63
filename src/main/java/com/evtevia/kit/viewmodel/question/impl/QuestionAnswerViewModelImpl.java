/*
 * Holds one answer's result row as four bindable fields, all set once in the constructor: the raw
 * share, its display text, the answer text and whether the reader chose it.
 */
package com.evtevia.kit.viewmodel.question.impl;

import com.dralanor.scratch.viewmodel.PropertyField;
import com.evtevia.kit.viewmodel.impl.SimpleBaseViewModel;
import com.evtevia.kit.viewmodel.question.QuestionAnswerViewModel;

/**
 * One result row ("question_answer"): the share of the votes ("33 %"), the choice text, and
 * whether it is the reader's vote.
 */
public class QuestionAnswerViewModelImpl extends SimpleBaseViewModel implements QuestionAnswerViewModel {
    /**
     * The raw integer, kept beside the formatted string in the next field.
     */
    public static final PropertyField<Integer> percentageValue = field("percentageValue", Integer.class);
    public static final PropertyField<String> percentage = field("percentage", String.class);
    public static final PropertyField<String> text = field("text", String.class);
    public static final PropertyField<Boolean> isUserAnswer = field("isUserAnswer", Boolean.class);

    /**
     * The int parameter shadows the static field named percentage, which is why the fields below
     * are qualified with the class name.
     */
    public QuestionAnswerViewModelImpl(int percentage, String text, boolean isUserAnswer) {
        // Example: percentage 33 stores 33 in percentageValue and "33 %" in percentage; all four
        // puts go into one transaction that takes effect at apply().
        updateFields()
                .put(percentageValue, percentage)
                .put(QuestionAnswerViewModelImpl.percentage, percentage + " %")
                .put(QuestionAnswerViewModelImpl.text, text)
                .put(QuestionAnswerViewModelImpl.isUserAnswer, isUserAnswer)
                .apply();
    }
}
