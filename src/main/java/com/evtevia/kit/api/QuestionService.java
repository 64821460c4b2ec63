package com.evtevia.kit.api;

import com.dralanor.scratch.core.operation.SCRATCHOperation;
import com.evtevia.kit.model.KITQuestion;
import com.evtevia.kit.model.KITQuestionAnswerVote;

/**
 * A question's results and the reader's vote. Paths are absolute URLs.
 */
public interface QuestionService {

    SCRATCHOperation<KITQuestion> getQuestion(String path);

    /**
     * POSTs the vote. Declared raw: the implementation's result is the server's
     * KITQuestionAnswerVoteResponse, while the question page only looks at success or failure
     * (it holds the operation as SCRATCHOperation&lt;Void&gt;).
     */
    @SuppressWarnings("rawtypes")
    SCRATCHOperation vote(String path, KITQuestionAnswerVote answerVote);
}
