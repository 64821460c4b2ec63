/*
 * Publishes an image, the section color and an optional tap action as fields for the "no_content"
 * template. Unless showIconOnly is set, it also keeps the title and message in step with
 * connectivity, filling them with localized no-connection text while offline and clearing them
 * otherwise. The constructor calls load() once the static fields are in place.
 */
package com.evtevia.kit.viewmodel.impl;

import com.dralanor.scratch.core.connectivity.SCRATCHConnectivityService;
import com.dralanor.scratch.viewmodel.ImageResource;
import com.dralanor.scratch.viewmodel.PropertyField;
import com.dralanor.scratch.viewmodel.components.control.action.Action;
import com.dralanor.scratch.viewmodel.layout.component.ComponentRGBColor;
import com.evtevia.kit.LocalizedString;
import com.evtevia.kit.layout.KITLayoutFactory;
import com.evtevia.kit.service.StringService;
import com.evtevia.kit.viewmodel.NoContentViewModel;

import javax.annotation.Nullable;

/**
 * Shown in place of content that could not be had: an icon and, unless showIconOnly, the
 * no-connection title and message while the device is offline. The optional action (e.g. retry)
 * runs on a tap. The root component is built at once, since callers take it without load().
 */
public class NoContentViewModelImpl extends SimpleRootViewModel implements NoContentViewModel {
    public static final PropertyField<ImageResource> image = field("image", ImageResource.class);
    public static final PropertyField<ComponentRGBColor> sectionColor = field("sectionColor", ComponentRGBColor.class);
    public static final PropertyField<String> title = field("title", String.class);
    public static final PropertyField<String> message = field("message", String.class);
    public static final PropertyField<Action> tapAction = field("tapAction", Action.class);

    public NoContentViewModelImpl(ImageResource image, ComponentRGBColor sectionColor, boolean showIconOnly,
                                  KITLayoutFactory layoutFactory, StringService stringService, SCRATCHConnectivityService connectivityService) {
        // This constructor passes a null action, so the tapAction field holds null.
        this(image, sectionColor, showIconOnly, null, layoutFactory, stringService, connectivityService);
    }

    public NoContentViewModelImpl(ImageResource image, ComponentRGBColor sectionColor, boolean showIconOnly, @Nullable Action action,
                                  KITLayoutFactory layoutFactory, StringService stringService, SCRATCHConnectivityService connectivityService) {
        super(layoutFactory, "no_content");
        updateFields()
                .put(NoContentViewModelImpl.image, image)
                .put(NoContentViewModelImpl.sectionColor, sectionColor)
                .put(tapAction, action)
                .apply();
        // With showIconOnly there is no subscription at all, so the title and message fields are
        // never written.
        if (!showIconOnly) {
            // The subscription lives in this view model's subscription manager. The view model is
            // handed to the callback as a parameter.
            connectivityService.getConnectionTypeObservable().subscribe(subscriptionManager(), this, (connectionType, viewModel) -> {
                // Only NO_INTERNET counts as offline. Any other connection type sets both fields
                // to null, which hides text shown earlier.
                boolean offline = connectionType == SCRATCHConnectivityService.ConnectionType.NO_INTERNET;
                viewModel.updateFields()
                        .put(title, offline ? stringService.source().get(LocalizedString.NO_INTERNET_CONNECTION_TITLE) : null)
                        .put(message, offline ? stringService.source().get(LocalizedString.NO_INTERNET_CONNECTION_MESSAGE) : null)
                        .apply();
            });
        }
        load();
    }
}
