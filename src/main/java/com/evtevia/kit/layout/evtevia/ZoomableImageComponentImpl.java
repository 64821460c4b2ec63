/*
 * Remote-url image that downloads on attach just as EvteviaImageComponentImpl does, typed as
 * ZoomableImageComponent and adding no behaviour.
 */
package com.evtevia.kit.layout.evtevia;

import com.evtevia.kit.provider.KITProviderFactory;

public class ZoomableImageComponentImpl extends EvteviaImageComponentImpl implements ZoomableImageComponent {

    public ZoomableImageComponentImpl(String imageUrl, KITProviderFactory providerFactory) {
        super(imageUrl, providerFactory);
    }
}
