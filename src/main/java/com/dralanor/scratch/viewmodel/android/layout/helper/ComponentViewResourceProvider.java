package com.dralanor.scratch.viewmodel.android.layout.helper;

import com.dralanor.scratch.viewmodel.ImageResource;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nullable;

/**
 * The drawable shown for each ImageResource (the application registers them at start, see
 * ResourcesMapper.kt).
 */
public final class ComponentViewResourceProvider {
    private static final Map<ImageResource, Integer> DRAWABLES = new ConcurrentHashMap<>();

    private ComponentViewResourceProvider() {
    }

    public static void registerImageResource(ImageResource imageResource, int drawableId) {
        DRAWABLES.put(imageResource, drawableId);
    }

    /**
     * The drawable id registered for the image, or null.
     */
    @Nullable
    public static Integer drawableId(@Nullable ImageResource imageResource) {
        return imageResource == null ? null : DRAWABLES.get(imageResource);
    }
}
