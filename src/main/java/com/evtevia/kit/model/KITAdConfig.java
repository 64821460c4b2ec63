package com.evtevia.kit.model;

import java.io.Serializable;

/**
 * Ad templates of the publication: the inline ad of articles and the ads of the breaking-news and most-popular lists.
 */
public abstract class KITAdConfig implements Serializable {

    public abstract KITAdTemplate articleDynamic();

    public abstract KITAdTemplate breakingNews();

    public abstract KITAdTemplate mostPopular();

}
