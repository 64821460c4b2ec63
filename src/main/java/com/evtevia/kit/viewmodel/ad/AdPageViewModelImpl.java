/*
 * Builds the view model for a full-page ad. load takes the ad templates in the page excerpt that
 * match the device type and turns the first one into an ad component sized for the device. It
 * stores that component through a transaction, then builds the "ad_fullpage" root layout bound to
 * this model.
 */
package com.evtevia.kit.viewmodel.ad;

import com.dralanor.scratch.core.SCRATCHCollectionUtils;
import com.dralanor.scratch.viewmodel.PropertyField;
import com.dralanor.scratch.viewmodel.layout.component.Component;
import com.evtevia.kit.layout.KITLayoutFactory;
import com.evtevia.kit.layout.navigation.NavigationListener;
import com.evtevia.kit.layout.navigation.RootComponent;
import com.evtevia.kit.layout.evtevia.AdComponent;
import com.evtevia.kit.model.KITAdTemplate;
import com.evtevia.kit.model.KITPageExcerpt;
import com.evtevia.kit.service.StringService;
import com.evtevia.temp.service.device.DeviceService;

import java.util.List;

public class AdPageViewModelImpl extends AdPageViewModelBase implements RootComponent
{
    private final KITPageExcerpt pageExcerpt;
    private final KITLayoutFactory layoutFactory;
    private final DeviceService deviceService;
    private final StringService stringService;
    /**
     * Stays null when no template matched, and keeps the value from an earlier load if a later
     * load finds none.
     */
    private AdComponent adComponent;

    public AdPageViewModelImpl(KITPageExcerpt pageExcerpt, KITLayoutFactory layoutFactory, DeviceService deviceService, StringService stringService)
    {
        this.pageExcerpt = pageExcerpt;
        this.layoutFactory = layoutFactory;
        this.deviceService = deviceService;
        this.stringService = stringService;
    }

    @Override
    public PropertyField<Component> componentField()
    {
        return AdPageViewModelMeta.rootComponent;
    }

    @Override
    public void load()
    {
        List<KITAdTemplate> adTemplates = AdHelper.findAdTemplatesForDeviceType(pageExcerpt, deviceService);

        // Only the first matching template is used; an empty list leaves adComponent as it was
        // before the call.
        if (SCRATCHCollectionUtils.isNotEmpty(adTemplates))
            adComponent = AdHelper.createAdComponentForDeviceSize(adTemplates.get(0), layoutFactory, deviceService, stringService);

        startTransaction().adComponent(adComponent).apply();
        // Runs only after the transaction has applied adComponent, so the layout factory receives
        // this model with the ad already set.
        setRootComponent(layoutFactory.createRootComponent("ad_fullpage", this));
    }

    @Override
    public void setNavigationListener(NavigationListener navigationListener)
    {
    }
}
