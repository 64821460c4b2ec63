/*
 * Read-only vote result, exposing only a single successful flag.
 */
package com.evtevia.kit.model;

import java.io.Serializable;

public interface KITQuestionAnswerVoteResponse extends Serializable {
    boolean successful();
}
