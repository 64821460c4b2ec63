/*
 * Describes the five properties of a section view model as PropertyField descriptors and hands
 * them, as one fixed list, to the SCRATCHBaseModelMeta base together with the model being
 * described.
 */
package com.evtevia.kit.viewmodel;

import com.dralanor.scratch.model.impl.SCRATCHBaseModelMeta;
import com.dralanor.scratch.viewmodel.PropertyField;
import com.dralanor.scratch.viewmodel.layout.component.ComponentRGBColor;
import com.evtevia.kit.model.KITSectionExcerpt;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Field metadata for SectionViewModelBase: each field's name, getter and setter names, and value type.
 */
public class SectionViewModelMeta extends SCRATCHBaseModelMeta<SectionViewModelBase> {
    public static final PropertyField<KITSectionExcerpt> section = new PropertyField<>("section", "getSection", "setSection", KITSectionExcerpt.class);
    public static final PropertyField<Integer> pageCount = new PropertyField<>("pageCount", "getPageCount", "setPageCount", Integer.class);
    /**
     * List.class records only the raw List type; the PageViewModel element type exists only in the
     * generic parameter.
     */
    public static final PropertyField<List<PageViewModel>> pages = new PropertyField<>("pages", "getPages", "setPages", List.class);
    public static final PropertyField<ComponentRGBColor> color = new PropertyField<>("color", "getColor", "setColor", ComponentRGBColor.class);
    public static final PropertyField<String> name = new PropertyField<>("name", "getName", "setName", String.class);

    /**
     * Must name every field above, since only this list reaches the base meta; it sits after them
     * because static initializers run in textual order.
     */
    public static final List<? extends PropertyField> propertyFields = Collections.unmodifiableList(Arrays.asList(section, pageCount, pages, color, name));

    public SectionViewModelMeta(SectionViewModelBase model, boolean observing, boolean cached) {
        super(model, observing, cached, propertyFields);
    }
}
