/*
 * Shows a web page taken from the "url" meta value, or an offline placeholder when the page cannot
 * be shown. The constructor reads the URL, turns the connectivity service's connection type into
 * an online flag, and applies the placeholder, the page container and the header color in one
 * transaction. Nothing is shown until load() builds the root layout and subscribes to the online
 * flag. Each emission of that flag rebuilds the container's children and sets the placeholder's
 * visibility.
 */
package com.evtevia.kit.viewmodel.specializedcontent.impl;

import com.dralanor.scratch.core.connectivity.SCRATCHConnectivityService;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHOptional;
import com.dralanor.scratch.core.event.function.SCRATCHMappers;
import com.dralanor.scratch.java.annotation.FieldsAndParametersAreNonnullByDefault;
import com.dralanor.scratch.viewmodel.PropertyField;
import com.dralanor.scratch.viewmodel.layout.component.Component;
import com.dralanor.scratch.viewmodel.layout.component.ComponentRGBColor;
import com.dralanor.scratch.viewmodel.layout.component.ViewComponentImpl;
import com.evtevia.kit.layout.KITLayoutFactory;
import com.evtevia.kit.layout.navigation.NavigationListener;
import com.evtevia.kit.layout.navigation.RootComponent;
import com.evtevia.kit.layout.evtevia.HtmlPageComponentImpl;
import com.evtevia.kit.service.StringService;
import com.evtevia.kit.viewmodel.specializedcontent.HtmlSpecializedContentViewModelBase;
import com.evtevia.kit.viewmodel.specializedcontent.HtmlSpecializedContentViewModelMeta;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@FieldsAndParametersAreNonnullByDefault
public class HtmlSpecializedContentViewModelImpl extends HtmlSpecializedContentViewModelBase implements RootComponent {

    private static final String KEY_URL = "url";

    /**
     * Starts hidden, so the placeholder stays out of view until the first online value arrives and
     * updateIsContentAvailable decides.
     */
    private final ViewComponentImpl offlinePlaceholder = ViewComponentImpl.builder()
            .isHidden(true)
            .build();

    /**
     * Holds either no children or a single page component; its children are replaced on every
     * connectivity change.
     */
    private final ViewComponentImpl htmlContainer = ViewComponentImpl.builder()
            .build();

    private final KITLayoutFactory layoutFactory;

    /**
     * An empty value means the page is never built, even while online, so the placeholder is
     * shown.
     */
    private final SCRATCHOptional<String> url;
    private final SCRATCHObservable<Boolean> isOnline;

    public HtmlSpecializedContentViewModelImpl(
            final Map<String, Map<String, String>> metaValues,
            final SCRATCHOptional<String> headerColor,
            final StringService stringService,
            final SCRATCHConnectivityService connectivityService,
            final KITLayoutFactory layoutFactory
    ) {
        super();

        this.layoutFactory = layoutFactory;
        this.url = SpecializedContentMetaHelper.metaValue(metaValues, KEY_URL, stringService);
        // True for every connection type except NO_INTERNET, so any kind of connection counts as
        // online.
        this.isOnline = connectivityService.getConnectionTypeObservable().map(SCRATCHMappers.isNotEqualTo(SCRATCHConnectivityService.ConnectionType.NO_INTERNET));

        startTransaction()
            .offlinePlaceholder(offlinePlaceholder)
            .htmlContainer(htmlContainer)
            .headerColor(headerColor(headerColor))
            .apply();
    }

    /**
     * A given color string is parsed and then passed through lightColor. With no color, plain
     * white "#FFFFFF" is used, and it is not lightened.
     */
    private static ComponentRGBColor headerColor(final SCRATCHOptional<String> headerColor) {
        return headerColor
                .map(ComponentRGBColor::new)
                .map(ComponentRGBColor::lightColor)
                .orElse(new ComponentRGBColor("#FFFFFF"));
    }

    @Override
    public PropertyField<Component> componentField() {
        return HtmlSpecializedContentViewModelMeta.rootComponent;
    }

    @Override
    public void load() {
        setRootComponent(layoutFactory.createRootComponent("html_specialized_content", this));
        // The view model is handed to the callback as impl rather than captured. The subscription
        // is registered with the view model's subscription manager.
        isOnline.subscribe(subscriptionManager(), this, (online, impl) -> impl.updateIsContentAvailable(online));
    }

    @Override
    public void setNavigationListener(NavigationListener navigationListener) {

    }

    private void updateIsContentAvailable(boolean online) {
        // Example: online but no URL gives false, so the placeholder is shown and the container is
        // emptied. Online with a URL gives true, so the placeholder is hidden and the page is
        // built.
        final boolean contentAvailable = online && url.isPresent();
        offlinePlaceholder.setIsHidden(contentAvailable);

        // A new list is built every time, so going offline removes the page component and going
        // back online adds a fresh one.
        List<Component> list = new ArrayList<>();
        if (contentAvailable) {
            list.add(HtmlPageComponentImpl.builder()
                    .url(url.get())
                    .width("parent")
                    .height("parent")
                    .build());
        }
        htmlContainer.setChildComponents(list);
    }
}
