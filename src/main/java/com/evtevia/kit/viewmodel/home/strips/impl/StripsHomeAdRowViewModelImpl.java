/*
 * Builds the home-screen ad row. An ad component is made from a template that names the given ad
 * unit and the horizontal home-row format, sized through the device service, and the row's id, ad
 * and layout template are then set together in one transaction.
 */
package com.evtevia.kit.viewmodel.home.strips.impl;

import com.dralanor.scratch.java.annotation.FieldsAndParametersAreNonnullByDefault;
import com.evtevia.kit.layout.KITLayoutFactory;
import com.evtevia.kit.layout.evtevia.AdComponent;
import com.evtevia.kit.model.KITAdTemplateImpl;
import com.evtevia.kit.service.StringService;
import com.evtevia.kit.viewmodel.ad.AdFormat;
import com.evtevia.kit.viewmodel.ad.AdHelper;
import com.evtevia.kit.viewmodel.home.strips.StripsHomeAdRowViewModelBase;
import com.evtevia.temp.service.device.DeviceService;

@FieldsAndParametersAreNonnullByDefault
public class StripsHomeAdRowViewModelImpl extends StripsHomeAdRowViewModelBase {
    StripsHomeAdRowViewModelImpl(int viewId, String adUnitId, KITLayoutFactory layoutFactory, DeviceService deviceService, StringService stringService) {
        AdComponent adComponent = AdHelper.createAdComponentForDeviceSize(KITAdTemplateImpl.builder()
                .adUnitId(adUnitId)
                .templateName(AdFormat.HOME_ROW_HORIZONTAL.toValue())
                .build(), layoutFactory, deviceService, stringService);

        // The row is flagged as excluded from the menu, and every property below takes effect
        // together when apply() runs.
        startTransaction()
                .viewId(viewId)
                .isExcludedFromMenu(true)
                .adComponent(adComponent)
                .templateName("strips_home_ad_row")
                .apply();
    }
}
