/*
 * Describes the properties of an edition view model for the framework's model machinery. Each
 * PropertyField pairs a property name with a getter name, a setter name and a value type. All
 * thirteen are gathered into one ordered, unmodifiable list, which is handed to the base class
 * whenever a meta object is built for an EditionViewModelBase instance.
 */
package com.evtevia.kit.viewmodel;

import com.dralanor.scratch.model.impl.SCRATCHBaseModelMeta;
import com.dralanor.scratch.viewmodel.PropertyField;
import com.dralanor.scratch.viewmodel.components.control.action.Action;
import com.dralanor.scratch.viewmodel.layout.component.ButtonComponent;
import com.dralanor.scratch.viewmodel.layout.component.Component;
import com.dralanor.scratch.viewmodel.layout.component.LabelComponent;
import com.dralanor.scratch.viewmodel.layout.component.ViewComponent;
import com.dralanor.scratch.viewmodel.layout.component.animation.AnimationComponent;
import com.evtevia.kit.model.KITEditionExcerpt;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class EditionViewModelMeta extends SCRATCHBaseModelMeta<EditionViewModelBase> {
    /**
     * Arguments are the property name, the getter method name, the setter method name and the
     * value class. Renaming an accessor on the view model means updating the matching string here.
     */
    public static final PropertyField<Integer> thumbnailViewId = new PropertyField<>("thumbnailViewId", "getThumbnailViewId", "setThumbnailViewId", Integer.class);
    public static final PropertyField<Date> editionDate = new PropertyField<>("editionDate", "getEditionDate", "setEditionDate", Date.class);
    public static final PropertyField<LabelComponent> formattedEditionDate = new PropertyField<>("formattedEditionDate", "formattedEditionDate", "setFormattedEditionDate", LabelComponent.class);
    public static final PropertyField<ButtonComponent> downloadButton = new PropertyField<>("downloadButton", "getDownloadButton", "setDownloadButton", ButtonComponent.class);
    public static final PropertyField<Action> openWeatherAction = new PropertyField<>("openWeatherAction", "getOpenWeatherAction", "setOpenWeatherAction", Action.class);
    public static final PropertyField<Action> openGamesAction = new PropertyField<>("openGamesAction", "getOpenGamesAction", "setOpenGamesAction", Action.class);
    public static final PropertyField<AnimationComponent> loadingAnimationComponent = new PropertyField<>("loadingAnimationComponent", "getLoadingAnimationComponent", "setLoadingAnimationComponent", AnimationComponent.class);
    public static final PropertyField<ButtonComponent> deleteButton = new PropertyField<>("deleteButton", "getDeleteButton", "setDeleteButton", ButtonComponent.class);
    public static final PropertyField<ButtonComponent> singlePurchaseButton = new PropertyField<>("singlePurchaseButton", "getSinglePurchaseButton", "setSinglePurchaseButton", ButtonComponent.class);
    public static final PropertyField<LabelComponent> mediaTitle = new PropertyField<>("mediaTitle", "getMediaTitle", "setMediaTitle", LabelComponent.class);
    public static final PropertyField<Component> rootComponent = new PropertyField<>("rootComponent", "getRootComponent", "setRootComponent", Component.class);
    public static final PropertyField<ViewComponent> loadingOverlayView = new PropertyField<>("loadingOverlayView", "getLoadingOverlayView", "setLoadingOverlayView", ViewComponent.class);
    public static final PropertyField<KITEditionExcerpt> edition = new PropertyField<>("edition", "getEdition", "setEdition", KITEditionExcerpt.class);

    /**
     * A property declared above but left out of this list is not passed to the base class. The
     * list follows declaration order and is wrapped unmodifiable, so callers cannot add or drop
     * fields at runtime.
     */
    public static final List<? extends PropertyField> propertyFields = Collections.unmodifiableList(Arrays.asList(thumbnailViewId, editionDate, formattedEditionDate, downloadButton, openWeatherAction, openGamesAction, loadingAnimationComponent, deleteButton, singlePurchaseButton, mediaTitle, rootComponent, loadingOverlayView, edition));

    /**
     * Both flags go straight to the base constructor unchanged, together with the shared field
     * list.
     */
    public EditionViewModelMeta(EditionViewModelBase m, boolean n, boolean nn) {
        super(m, n, nn, propertyFields);
    }
}
