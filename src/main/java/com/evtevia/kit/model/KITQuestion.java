package com.evtevia.kit.model;

import java.io.Serializable;
import java.util.List;

/**
 * Results of a question page: the vote count of each answer choice.
 */
public abstract class KITQuestion implements Serializable {

    public abstract List<KITAnswer> answers();

}
