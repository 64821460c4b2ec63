package com.evtevia.kit.model.milibris;

import java.io.Serializable;
import java.util.Date;

import javax.annotation.Nullable;

/**
 * One replica (PDF) issue of the miLibris catalog.
 */
public interface MiLibrisIssue extends Serializable {

    /**
     * miLibris id of the issue; names its cover thumbnail and its ticket request.
     */
    String mid();

    @Nullable
    Date date();
}
