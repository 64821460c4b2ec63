package com.evtevia.kit.viewmodel.question;

import com.evtevia.kit.viewmodel.BaseViewModel;

/**
 * One result row of a question: the choice, its share of the votes, and whether it is the
 * reader's own vote.
 */
public interface QuestionAnswerViewModel extends BaseViewModel {
}
