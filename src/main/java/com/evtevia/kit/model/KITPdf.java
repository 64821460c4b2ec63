package com.evtevia.kit.model;

import java.io.Serializable;

/**
 * The PDF of a replica edition: the document URL and the URL of its cover thumbnail.
 */
public abstract class KITPdf implements Serializable {

    public abstract String url();

    public abstract String thumbnailUrl();

}
