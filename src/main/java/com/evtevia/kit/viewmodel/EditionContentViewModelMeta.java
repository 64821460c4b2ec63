/*
 * Declares the six fields of the edition content model as PropertyField constants, each with its
 * name, getter name, setter name and value class. It gathers them in propertyFields, which every
 * meta instance passes to SCRATCHBaseModelMeta.
 */
package com.evtevia.kit.viewmodel;

import com.dralanor.scratch.model.impl.SCRATCHBaseModelMeta;
import com.dralanor.scratch.viewmodel.PropertyField;
import com.dralanor.scratch.viewmodel.layout.component.ImageComponent;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Field metadata for EditionContentViewModelBase: each field's name, getter and setter names, and value type.
 */
public class EditionContentViewModelMeta extends SCRATCHBaseModelMeta<EditionContentViewModelBase> {
    /**
     * List.class is the erased type, so the field records only that the value is a List, and the
     * SectionViewModel element type exists only at compile time; the same holds for pages.
     */
    public static final PropertyField<List<SectionViewModel>> sections = new PropertyField<>("sections", "getSections", "setSections", List.class);
    public static final PropertyField<Date> editionDate = new PropertyField<>("editionDate", "getEditionDate", "setEditionDate", Date.class);
    public static final PropertyField<ImageComponent> screenshot = new PropertyField<>("screenshot", "screenshot", "setScreenshot", ImageComponent.class);
    public static final PropertyField<Double> progress = new PropertyField<>("progress", "getProgress", "setProgress", Double.class);
    public static final PropertyField<Integer> pageCount = new PropertyField<>("pageCount", "getPageCount", "setPageCount", Integer.class);
    public static final PropertyField<List<PageViewModel>> pages = new PropertyField<>("pages", "getPages", "setPages", List.class);

    /**
     * The order follows the declarations above, and unmodifiableList stops callers from adding or
     * removing fields through this shared static list.
     */
    public static final List<? extends PropertyField> propertyFields = Collections.unmodifiableList(Arrays.asList(sections, editionDate, screenshot, progress, pageCount, pages));

    public EditionContentViewModelMeta(EditionContentViewModelBase model, boolean observing, boolean cached) {
        super(model, observing, cached, propertyFields);
    }
}
