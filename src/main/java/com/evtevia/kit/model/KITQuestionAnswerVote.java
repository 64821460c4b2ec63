/*
 * Read-only view of a vote, holding only the chosen choice's UUID.
 */
package com.evtevia.kit.model;

import java.io.Serializable;

public interface KITQuestionAnswerVote extends Serializable {
    String choiceUuid();
}
