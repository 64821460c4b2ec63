package com.evtevia.kit.model;

import java.io.Serializable;

/**
 * The store product that sells an edition on one platform (the platform key, e.g. "android").
 */
public abstract class KITProductInfo implements Serializable {

    public abstract String platform();

    public abstract String productId();

}
