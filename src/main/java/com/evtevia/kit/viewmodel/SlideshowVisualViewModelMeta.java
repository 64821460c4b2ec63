/*
 * Declares the slideshow visual's two property fields, image and mediaInfo, and passes them as one
 * read-only list to the base metadata class through the constructor.
 */
package com.evtevia.kit.viewmodel;

import com.dralanor.scratch.model.impl.SCRATCHBaseModelMeta;
import com.dralanor.scratch.viewmodel.PropertyField;
import com.evtevia.kit.layout.evtevia.ZoomableImageComponent;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Field metadata for SlideshowVisualViewModelImpl: each field's name, getter and setter names, and value type.
 */
public class SlideshowVisualViewModelMeta extends SCRATCHBaseModelMeta<SlideshowVisualViewModelImpl> {
    public static final PropertyField<ZoomableImageComponent> image = new PropertyField<>("image", "getImage", "setImage", ZoomableImageComponent.class);
    public static final PropertyField<MediaInfoViewModel> mediaInfo = new PropertyField<>("mediaInfo", "getMediaInfo", "setMediaInfo", MediaInfoViewModel.class);

    /**
     * The list keeps the order image, then mediaInfo, and is unmodifiable, so adding a field means
     * declaring it above and listing it here.
     */
    public static final List<? extends PropertyField> propertyFields = Collections.unmodifiableList(Arrays.asList(image, mediaInfo));

    /**
     * The observing and cached flags are passed to the base class unchanged, together with the
     * shared static field list.
     */
    public SlideshowVisualViewModelMeta(SlideshowVisualViewModelImpl model, boolean observing, boolean cached) {
        super(model, observing, cached, propertyFields);
    }
}
