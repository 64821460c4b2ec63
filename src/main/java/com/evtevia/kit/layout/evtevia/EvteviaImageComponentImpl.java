/*
 * Builds image components in three ways: from resource fields set by the builder, from a remote
 * url downloaded through a media provider when the component is attached, or as a mirror of
 * another image component whose field changes are copied in. The download provider and both
 * subscriptions are registered with this component's subscription manager, and imageFile carries
 * the downloaded file once a success arrives.
 */
package com.evtevia.kit.layout.evtevia;

import com.dralanor.scratch.viewmodel.FieldInterface;
import com.dralanor.scratch.viewmodel.FieldsTransaction;
import com.dralanor.scratch.viewmodel.ImageResource;
import com.dralanor.scratch.viewmodel.PropertyField;
import com.dralanor.scratch.viewmodel.components.control.action.Action;
import com.dralanor.scratch.viewmodel.layout.component.ImageComponent;
import com.dralanor.scratch.viewmodel.layout.component.ImageComponentBase;
import com.dralanor.scratch.viewmodel.layout.component.ImageComponentMeta;
import com.evtevia.kit.download.downloader.DownloaderMetadataImpl;
import com.evtevia.kit.download.downloader.MetadataType;
import com.evtevia.kit.provider.KITProvider;
import com.evtevia.kit.provider.KITProviderFactory;
import com.evtevia.kit.storage.FileDescriptor;

import javax.annotation.Nonnull;

/**
 * An image from an application resource, or from a remote url: the image is downloaded the first
 * time the component is attached to a view, and imageFile then gives the local file.
 */
public class EvteviaImageComponentImpl extends ImageComponentBase {
    public static final PropertyField<String> url = new PropertyField<>("url", "getUrl", "setUrl", String.class);
    public static final PropertyField<FileDescriptor> imageFile = new PropertyField<>("imageFile", "getImageFile", "setImageFile", FileDescriptor.class);

    /**
     * Used by the Builder, and no download is set up for it.
     */
    public EvteviaImageComponentImpl() {
    }

    /**
     * The url is stored at once, but the download starts only when the component is attached,
     * through the attach runnable.
     */
    public EvteviaImageComponentImpl(String imageUrl, KITProviderFactory providerFactory) {
        updateField(url, imageUrl);
        setAttachRunnable(() -> download(imageUrl, providerFactory));
    }

    /**
     * A copy of another image component, following its changes.
     */
    public EvteviaImageComponentImpl(ImageComponent source) {
        // Each batch of changed fields on the source is written to this copy in one transaction,
        // so the copy gets the same values together. The copy arrives as the second callback
        // argument.
        source.observeAll().subscribe(subscriptionManager(), this, (fields, copy) -> {
            FieldsTransaction transaction = copy.updateFields();
            for (FieldInterface field : fields.getTransactionFields()) {
                transaction.put(field, fields.get(field));
            }
            transaction.apply();
        });
        // Downloads of the source happen when the source is attached.
        setAttachRunnable(source::attach);
    }

    private void download(String imageUrl, KITProviderFactory providerFactory) {
        // Once a file has been stored, later attaches return here without asking for the media
        // again.
        if (getField(imageFile) != null) {
            return;
        }
        KITProvider<FileDescriptor> provider = providerFactory.mediaProvider(imageUrl, DownloaderMetadataImpl.builder()
                .type(MetadataType.MEDIA_DISPLAY)
                .build());
        // Adding the provider to the subscription manager ties the provider to this component's
        // subscriptions.
        subscriptionManager().add(provider);
        provider.observable().subscribe(subscriptionManager(), this, (state, component) -> {
            // Failed or empty states are ignored, so imageFile keeps its previous value, which is
            // null until the first success.
            if (state.isSuccess() && state.getData() != null) {
                component.updateField(imageFile, state.getData());
            }
        });
    }

    public void setPlaceholder(ImageResource placeholder) {
        updateField(ImageComponentMeta.placeholder, placeholder);
    }

    @Nonnull
    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private final EvteviaImageComponentImpl instance = new EvteviaImageComponentImpl();
        /**
         * The transaction is opened when the builder is created and is applied only in build, so
         * imageResource and onTap take effect together.
         */
        private final FieldsTransaction transaction = instance.updateFields();

        public Builder imageResource(ImageResource value) {
            transaction.put(ImageComponentMeta.imageResource, value);
            return this;
        }

        public Builder onTap(Action value) {
            transaction.put(ImageComponentMeta.onTap, value);
            return this;
        }

        @Nonnull
        public EvteviaImageComponentImpl build() {
            transaction.apply();
            return instance;
        }
    }
}
