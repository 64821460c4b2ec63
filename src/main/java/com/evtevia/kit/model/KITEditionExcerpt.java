/*
 * Abstract read-only view of an edition's dates, type, names, product entries and URL, with three
 * helpers built on those accessors. productInfoForPlatform scans the entries in order and returns
 * the product id of the first one whose platform equals the given platform's key, or null when
 * none matches. headlineDate prefers publicationDate and falls back to date.
 */
package com.evtevia.kit.model;

import com.dralanor.scratch.core.SCRATCHCollectionUtils;
import com.evtevia.temp.service.device.Platform;

import java.io.Serializable;
import java.util.Date;
import java.util.List;
import java.util.Map;

public abstract class KITEditionExcerpt implements Serializable {

    public abstract Date date();

    public abstract EditionType editionType();

    public abstract Map<String, String> name();

    public abstract List<KITProductInfo> productInfo();

    public abstract Date publicationDate();

    public abstract Date timestamp();

    public abstract String url();

    public String productInfoForPlatform(Platform platform) {
        if (SCRATCHCollectionUtils.isNullOrEmpty(productInfo()))
            return null;

        for (KITProductInfo productInfo : productInfo()) {
            if (productInfo.platform().equals(platform.getKey()))
                return productInfo.productId();
        }

        return null;
    }

    public Date headlineDate() {
        return publicationDate() != null ? publicationDate() : date();
    }

    public boolean isSpecialEdition() {
        return editionType() == EditionType.SPECIAL;
    }

}
