/*
 * Adds layout constants derived from the device size and from values the base provider already put
 * in the map, writing each result back into that same map as a string. It parses the menu,
 * main-menu, logo and secondary-box heights from the parent map, so a missing key or a non-numeric
 * value throws.
 */
package com.evtevia.editions.ledevoir.layout;

import com.evtevia.kit.layout.LayoutConstProvider;
import com.evtevia.kit.model.KITSize;
import com.evtevia.temp.service.device.DeviceService;

import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public class LeDevoirLayoutConstProvider extends LayoutConstProvider
{
    public LeDevoirLayoutConstProvider(DeviceService deviceService) {
        super(deviceService);
    }

    @Nonnull
    @Override
    public Map<String, Object> buildConsts(DeviceService deviceService) { 
        KITSize deviceSize = deviceService.getDeviceSize();
        Map<String, Object> constMap = super.buildConsts(deviceService);

        int headlineMenuHeight = Integer.valueOf(constMap.get("headlineMenuHeight").toString());
        int headlineMainMenuHeight = Integer.valueOf(constMap.get("headlineMainMenuHeight").toString()); 
        // Centres the logo vertically in the main menu, rounding up: a 50-unit menu and a 35-unit
        // logo give ceil(15 / 2.0) = 8.
        constMap.put("headlineLogoTopMargin", String.valueOf((int) Math.ceil( (headlineMainMenuHeight -  Integer.valueOf(constMap.get("headlineLogoHeight").toString())) / 2.0) ));
        // Half the menu height, rounded up, so 45 gives 23.
        constMap.put("organizationAndDateHeight", String.valueOf((int) Math.ceil( headlineMenuHeight / 2.0) ));


        // With a device width of 1000 the image box is 230, and the secondary box is as wide as
        // the main menu is high, say 60. The top main box then gets the rest: 1000 - 230 - 60 =
        // 710.
        int headlineImageBoxWidth = (int) Math.round(deviceSize.getWidth() * 0.23);
        int headlineSecondaryBoxWidth = Math.round(headlineMainMenuHeight);

        constMap.put("headlineTopMainBoxWidthLarge", String.valueOf(Math.round(deviceSize.getWidth() - headlineImageBoxWidth - headlineSecondaryBoxWidth)));
        constMap.put("headlineTopImageBoxSizeLarge", String.valueOf(headlineImageBoxWidth));
        constMap.put("headlineTopSecondaryBoxWidthLarge", String.valueOf(headlineSecondaryBoxWidth));

        // Splits the width 70/30, so a width of 1000 gives 700 and 300.
        constMap.put("headlineMainBoxWidthLarge", String.valueOf((int)Math.round(deviceSize.getWidth() * 0.7)));
        constMap.put("headlineSecondaryBoxWidthLarge", String.valueOf((int)Math.round(deviceSize.getWidth() * 0.3)));

        constMap.put("headlineSponsoredTitleHeight", String.valueOf(80));


        int headlineSecondaryBoxSize = Integer.valueOf(constMap.get("headlineSecondaryBoxSize").toString());
        // Gives the sponsored main box the height left after the menu, the secondary box and the
        // 80-unit title set above: 800 - 60 - 200 - 80 = 460. No lower bound is applied.
        constMap.put("headlineSponsoredMainBoxHeight", String.valueOf(deviceSize.getHeight() - headlineMenuHeight - headlineSecondaryBoxSize - 80));

        // Only heights above 460 take the media reference, so exactly 460 gets the white colour
        // reference.
        constMap.put("mainBoxTextFontColorSponsored", deviceSize.getHeight() > 460 ? "@{media.main_" + "black" + "}" : "@{color.white}" );


        constMap.put("mediaFooterSeparatorIsHidden", "true");

        return constMap;
    }

}
