/*
 * Abstract serializable site model exposing a hierarchy alongside its etag.
 */
package com.evtevia.kit.model;

import java.io.Serializable;

public abstract class KITSite implements KITEtag, Serializable {


    public abstract KITHierarchy hierarchy();

}
