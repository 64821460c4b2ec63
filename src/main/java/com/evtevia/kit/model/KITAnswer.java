package com.evtevia.kit.model;

import java.io.Serializable;

/**
 * Vote count of one answer choice; id matches a KITQuestionAnswer id of the page.
 */
public abstract class KITAnswer implements Serializable {

    public abstract String id();

    public abstract int count();

}
