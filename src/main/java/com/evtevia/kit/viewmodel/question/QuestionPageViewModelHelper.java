package com.evtevia.kit.viewmodel.question;

import com.dralanor.scratch.core.storage.SCRATCHKeyValueStorage;
import com.evtevia.kit.model.KITAnswer;
import com.evtevia.kit.model.KITQuestion;

import javax.annotation.Nullable;

/**
 * Keeps the reader's vote of each question: the chosen answer per question id, and a mark per
 * chosen answer id (the results of a question carry answer ids only).
 */
public final class QuestionPageViewModelHelper {
    private static final String QUESTION_KEY_PREFIX = "question.answer.";
    private static final String ANSWER_KEY_PREFIX = "question.chosenAnswer.";

    private QuestionPageViewModelHelper() {
    }

    public static void saveAnsweredQuestion(SCRATCHKeyValueStorage storage, String questionId, String answerId) {
        storage.putString(QUESTION_KEY_PREFIX + questionId, answerId);
        storage.putString(ANSWER_KEY_PREFIX + answerId, questionId);
    }

    public static boolean isQuestionAlreadyAnswered(SCRATCHKeyValueStorage storage, String questionId) {
        return storage.contains(QUESTION_KEY_PREFIX + questionId);
    }

    @Nullable
    public static String getUserAnswerId(SCRATCHKeyValueStorage storage, String questionId) {
        return storage.getString(QUESTION_KEY_PREFIX + questionId, null);
    }

    /**
     * The reader's answer among the answers of the question, or null.
     */
    @Nullable
    public static String getUserAnswerId(SCRATCHKeyValueStorage storage, KITQuestion question) {
        if (question.answers() != null) {
            for (KITAnswer answer : question.answers()) {
                if (answer.id() != null && storage.contains(ANSWER_KEY_PREFIX + answer.id())) {
                    return answer.id();
                }
            }
        }
        return null;
    }
}
