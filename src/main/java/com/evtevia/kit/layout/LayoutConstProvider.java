/*
 * Computes a table of named layout sizes from the device's screen size, status bar height and
 * tablet flag, and serves it by name through ConstProvider. The constructor builds the table once,
 * and refresh rebuilds it from fresh DeviceService readings and swaps the field, so lookups keep
 * returning the old values until refresh runs. buildConsts(DeviceService) works through one screen
 * section after another in a single HashMap. It hands the impact and special headline entries to
 * two helpers that write into that same map. Most values are decimal strings, and some are words
 * such as parent or content, style references or "#:" expression strings.
 */
package com.evtevia.kit.layout;

import com.dralanor.scratch.java.annotation.FieldsAndParametersAreNonnullByDefault;
import com.dralanor.scratch.viewmodel.layout.ConstProvider;
import com.evtevia.kit.bootstrap.KITConst;
import com.evtevia.kit.model.KITSize;
import com.evtevia.temp.service.device.DeviceService;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nonnull;

/**
 * Serves one precomputed map for the current device. Keys are looked up by exact name, and every
 * value is fixed at build time rather than recomputed per lookup.
 */
@FieldsAndParametersAreNonnullByDefault
public class LayoutConstProvider implements ConstProvider {
    /**
     * Read during each build, including by the two headline helpers, which query isTablet on this
     * field directly.
     */
    private final DeviceService deviceService;

    /**
     * Replaced as a whole by refresh and never edited afterwards by this class, so a map handed
     * out earlier keeps its old values.
     */
    private Map<String, Object> layoutConsts;

    /**
     * Builds the table here, so the device service must already report a valid size when the
     * provider is constructed. A subclass overriding buildConsts(DeviceService) runs before the
     * subclass's own field initializers.
     */
    public LayoutConstProvider(DeviceService deviceService) {
        this.deviceService = deviceService;
        this.layoutConsts = buildConsts();
    }

    /**
     * Plain HashMap lookup, so an unknown or misspelled name yields null rather than an error.
     */
    @Override
    public Object valueForConstName(String argument) {
        return layoutConsts.get(argument);
    }

    /**
     * Returns the live map instance from the last build, not a copy, so a caller's changes would
     * be visible to later valueForConstName calls until the next refresh.
     */
    @Override
    public Map<String, Object> getConsts() {
        return layoutConsts;
    }

    /**
     * Call after the device size, orientation or status bar changes. Nothing else rebuilds the
     * table.
     */
    public void refresh() {
        this.layoutConsts = buildConsts();
    }

    /**
     * Feeds the field into the overridable builder so the constructor and refresh share one path.
     */
    @Nonnull
    private Map<String, Object> buildConsts() {
        return buildConsts(deviceService);
    }

    /**
     * Computes every constant from three device readings taken once at the start. Later values
     * reuse earlier ones, such as menuHeight, smallScreenBoxSize and ratio, so reordering sections
     * can leave a local unset or change the results. Example phone used below: 375 by 667, status
     * bar 20. Example tablet: 768 by 1024.
     */
    @Nonnull
    protected Map<String, Object> buildConsts(DeviceService deviceService) {
        KITSize deviceSize = deviceService.getDeviceSize();
        int statusBarHeight = deviceService.getStatusBarHeight();
        boolean isTablet = deviceService.isTablet();
        // Phone 50 and tablet 60. Every headline height below subtracts this.
        int menuHeight = isTablet ? 60 : 50; // pt
        // Two menu rows on phone and three on tablet: 100 or 180.
        int headlineMainMenuHeight = isTablet ? menuHeight * 3 : menuHeight * 2;

        int horizontalMargin = isTablet ? 60 : 30;

        Map<String, Object> layoutConsts = new HashMap<>();

        // Headline
        layoutConsts.put("headlineMenuHeight", String.valueOf(menuHeight));
        // Integer division, so an odd menu height rounds down.
        layoutConsts.put("headlineMenuButtonHeight", String.valueOf(menuHeight / 2));
        layoutConsts.put("headlineMainMenuHeight", String.valueOf(headlineMainMenuHeight));
        layoutConsts.put("headlineHeaderTitleLeftMargin", String.valueOf(menuHeight + 10));
        layoutConsts.put("headlineSpacerSize", String.valueOf(5));
        layoutConsts.put("headlineHorizontalMargin", String.valueOf(12));

        // Half the width after a 5 gap, rounded up: 375 gives ceil(185.0)=185, and 376 gives
        // ceil(185.5)=186.
        int smallScreenBoxSize = (int) Math.ceil((deviceSize.getWidth() - 5) / 2d);
        layoutConsts.put("headlineSecondaryBoxSize", String.valueOf(smallScreenBoxSize));

        int sponsoredTitlebarHeight = isTablet ? 60 : 110;
        layoutConsts.put("headlineSponsoredTitleHeight", String.valueOf(sponsoredTitlebarHeight));
        // Phone: 667-50-185-110 = 322. Nothing clamps this, so a short screen can produce a
        // negative string.
        layoutConsts.put("headlineSponsoredMainBoxHeight", String.valueOf(deviceSize.getHeight() - menuHeight - smallScreenBoxSize - sponsoredTitlebarHeight));

        layoutConsts.put("headlineMainBoxHeight", String.valueOf(deviceSize.getHeight() - menuHeight - smallScreenBoxSize));
        // Same as the line above but with the taller main menu: phone 667-100-185 = 382.
        layoutConsts.put("headlineMainMainBoxHeight", String.valueOf(deviceSize.getHeight() - headlineMainMenuHeight - smallScreenBoxSize));

        // mainBox
        boolean isScreenBigEnoughForMaximizeStyle = deviceSize.getHeight() > 460;
        layoutConsts.put("mainBoxTitleBoxHeight", isScreenBigEnoughForMaximizeStyle? "@{style.mainBoxTitleBoxHeight}" : "content");
        layoutConsts.put("mainBoxTitleBackgroundColor", isScreenBigEnoughForMaximizeStyle ? "@{style.mainBoxTitleBackgroundColor}" : "@{color.black_alpha_75}");
        layoutConsts.put("mainSectionColorHeight", isScreenBigEnoughForMaximizeStyle ? "@{style.mainSectionColorHeight}" : "0");
        layoutConsts.put("mainSectionTextAlignment", isScreenBigEnoughForMaximizeStyle ? "top" : "bottom");
        // Only the height decides this, not the tablet flag: 599 gives 150 and 600 gives 300.
        layoutConsts.put("slideshowTextHeight", String.valueOf(deviceSize.getHeight() < 600 ? 150 : 300));

        // Editions
        float ratio = (float) deviceSize.getHeight() / (float) deviceSize.getWidth();
        //// Main
        int mainThumbnailMargin = horizontalMargin;
        // Tablets give up 110 first. Phone 375, tablet 658.
        int mainThumbnailWidth = deviceSize.getWidth() - (isTablet ? 110 : 0); // pt
        // Margins on both sides: phone 375-60=315, tablet 658-120=538.
        mainThumbnailWidth -= (2 * mainThumbnailMargin);
        // Rounded up: phone ceil(315*1.7787)=561, tablet ceil(538*1.3333)=718.
        int mainThumbnailHeight = (int) Math.ceil(mainThumbnailWidth * ratio);
        ////// home
        int homeMainThumbnailWidth = deviceSize.getWidth() - (isTablet ? 110 : 0) - 60; // pt
        // Cast truncates: 315/1.5 = 210.
        int homeArchivedThumbnailWidth = (int) (homeMainThumbnailWidth / 1.5f);
        int homeArchivedThumbnailHeight = (int) Math.ceil(homeArchivedThumbnailWidth * ratio);
        //// archive
        int thumbnailArchivedMargin = 20; // pt
        // Truncated half: 315/2 = 157.5 gives 157, then height ceil(157*1.7787)=280.
        int thumbnailArchivedWidth = (int) (homeMainThumbnailWidth / 2f);
        int thumbnailArchivedHeight = (int) Math.ceil(thumbnailArchivedWidth * ratio);
        //// integral
        int thumbnailIntegralWidth = (int) ((deviceSize.getWidth() - (isTablet ? 110 : 0) - 80) / 3f);
        // On phones this overrides the three-column width with the archive width, so both grids
        // share one thumbnail size.
        if (!isTablet) {
            thumbnailIntegralWidth = thumbnailArchivedWidth;
        }
        // Uses a fixed factor, not the screen ratio: phone ceil(157*1.2534)=197.
        int thumbnailIntegralHeight = (int) Math.ceil(thumbnailIntegralWidth * 1.2534059945504088);

        layoutConsts.put("editionMainThumbnailMargin", String.valueOf(mainThumbnailMargin));

        layoutConsts.put("editionArchiveThumbnailMargin", String.valueOf(thumbnailArchivedMargin));

        // These keys hold the main* values and not homeMainThumbnailWidth, which only feeds the
        // archive widths.
        layoutConsts.put("homeMainEditionThumbnailWidth", String.valueOf(mainThumbnailWidth));
        layoutConsts.put("homeMainEditionThumbnailHeight", String.valueOf(mainThumbnailHeight));

        layoutConsts.put("archivedEditionThumbnailWidth", String.valueOf(thumbnailArchivedWidth));
        layoutConsts.put("archivedEditionThumbnailHeight", String.valueOf(thumbnailArchivedHeight));

        layoutConsts.put("homeArchivedEditionThumbnailWidth", String.valueOf(homeArchivedThumbnailWidth));
        layoutConsts.put("homeArchivedEditionThumbnailHeight", String.valueOf(homeArchivedThumbnailHeight));

        layoutConsts.put("integralEditionThumbnailWidth", String.valueOf(thumbnailIntegralWidth));
        layoutConsts.put("integralEditionThumbnailHeight", String.valueOf(thumbnailIntegralHeight));

        // Headline Large
        int headlineLargeMainBoxWidth = (int) Math.round(deviceSize.getWidth() * 0.6);
        // The int widens to float for Math.round, so the value comes back unchanged: 100 or 180.
        int headlineLargeImageBoxSize = Math.round(headlineMainMenuHeight);
        // What is left of the row: phone 375-225-100 = 50.
        int headlineLargeSecondaryBoxWidth = Math.round(deviceSize.getWidth() - headlineLargeMainBoxWidth - headlineLargeImageBoxSize);

        layoutConsts.put("headlineTopMainBoxWidthLarge", String.valueOf(headlineLargeMainBoxWidth));
        layoutConsts.put("headlineTopImageBoxSizeLarge", String.valueOf(headlineLargeImageBoxSize));
        layoutConsts.put("headlineTopSecondaryBoxWidthLarge", String.valueOf(headlineLargeSecondaryBoxWidth));
        int logoHeight = isTablet ? 90 : 50;
        layoutConsts.put("headlineLogoHeight", String.valueOf(logoHeight));
        // Tablet fits the logo in the large main box: (461-12)-60-24 = 365. Phone uses the full
        // width: 375-50-24 = 301.
        layoutConsts.put("headlineLogoMaxWidth", String.valueOf((isTablet ? headlineLargeMainBoxWidth - 12 : deviceSize.getWidth()) - menuHeight - 24));
        // Phone centres the logo in the two-row menu: ceil((100-50)/2)=25. Tablet simply offsets
        // by menuHeight, 60.
        layoutConsts.put("headlineLogoTopMargin", String.valueOf(isTablet ? menuHeight : (int) Math.ceil((headlineMainMenuHeight - logoHeight) / 2d)));

        // Height under the menu less a 5 gap, split into two boxes rounded up: 612 gives 306.
        int remainingSpace = deviceSize.getHeight() - menuHeight - 5;
        layoutConsts.put("headlineSecondaryBoxHeightLarge", String.valueOf((int) Math.ceil(remainingSpace / 2d)));
        layoutConsts.put("headlineSpacerSizeSponsored", String.valueOf(8));
        // Phone: ceil((667-50-24-110)/2) = ceil(241.5) = 242.
        layoutConsts.put("headlineSecondaryBoxHeightLargeSponsored", String.valueOf((int) Math.ceil((deviceSize.getHeight() - menuHeight - 24 - sponsoredTitlebarHeight) / 2d)));

        // Unlike its neighbours this also subtracts the status bar: phone
        // ceil((667-100-5-20)/2)=271.
        layoutConsts.put("headlineSecondaryMainBoxHeightLarge", String.valueOf((int) Math.ceil((deviceSize.getHeight()- headlineMainMenuHeight - 5 - statusBarHeight) / 2d)));

        layoutConsts.put("headlineMainBoxWidthLarge", String.valueOf((int) Math.round(deviceSize.getWidth() * 0.65)));
        layoutConsts.put("headlineMainBoxWidthLargeSponsored", String.valueOf((int) Math.round(deviceSize.getWidth() * 0.7)));
        layoutConsts.put("headlineSecondaryBoxWidthLarge", String.valueOf((int) Math.round(deviceSize.getWidth() * 0.35)));
        layoutConsts.put("headlineSecondaryBoxWidthLargeSponsored", String.valueOf((int) Math.round(deviceSize.getWidth() * 0.3)));

        // Headline Impact
        addHeadlineImpactConsts(layoutConsts, deviceSize, headlineMainMenuHeight);

        // Headline Special
        addHeadlineSpecialConsts(layoutConsts, deviceSize);

        // Article
        int articleItemMargin = isTablet ? 13 : 10;
        // Tablets fit three columns and phones one. The width below divides by this, so it must
        // stay above zero.
        int articleItemPerRow = isTablet ? 3 : 1;
        layoutConsts.put("articleItemMargin", String.valueOf(articleItemMargin));
        layoutConsts.put("articleItemPerRow", String.valueOf(articleItemPerRow));
        // Gaps sit on both outer edges and between columns, perRow+1 gaps in total. Tablet:
        // ceil((768-4*13)/3)=ceil(238.67)=239. This is the only entry stored as a boxed Integer
        // rather than a String.
        layoutConsts.put("articleItemWidth", (int) Math.ceil((deviceSize.getWidth() - ((articleItemPerRow + 1) * articleItemMargin)) / (float) articleItemPerRow));

        // Dossier
        int dossierCellItemPerRow = isTablet ? 3 : 1;
        int dossierCellItemMargin = 5;
        // Tablets pad the cell area by 85 on each side, and phones reuse the 5 item margin.
        int dossierCellPadding = isTablet ? 85 : dossierCellItemMargin;
        layoutConsts.put("dossierCellItemMargin", String.valueOf(dossierCellItemMargin));
        layoutConsts.put("dossierCellPadding", String.valueOf(dossierCellPadding));
        // Each item carries a margin on both sides, then the width is floored: tablet
        // floor((768-170-30)/3)=189, phone 375-10-10 = 355.
        layoutConsts.put("dossierCellItemWidth", String.valueOf((int) Math.floor((deviceSize.getWidth() - (dossierCellPadding * 2) - (dossierCellItemPerRow * 2 * dossierCellItemMargin)) / (float) dossierCellItemPerRow)));

        // Products
        int productPadding = isTablet ? 90 : 20; // pt
        // Phone 375-40=335, tablet 768-180=588.
        int computedProductWidth = (int) Math.floor(deviceSize.getWidth() - (productPadding * 2)); // pt
        layoutConsts.put("productPadding", String.valueOf(productPadding));
        // Tablet splits 40/60: image round(588*0.4)=235. Phone image spans the whole screen width,
        // padding included.
        layoutConsts.put("productImageWidth", String.valueOf(isTablet ? (int) Math.round(computedProductWidth * 0.4) : deviceSize.getWidth()));
        // Tablet round(588*0.6)-90 = 263. Phone gets the padded width, 335.
        layoutConsts.put("productContentWidth", String.valueOf(isTablet ? (int) Math.round(computedProductWidth * 0.6) - productPadding : computedProductWidth));

        // Article Framed
        int articleFramedBottomPadding = 25;
        layoutConsts.put("articleFramedBottomPadding", String.valueOf(articleFramedBottomPadding));

        // Only used on tablet: round(1024*0.75)-60-25 = 683.
        int framedContentHeight = (int) Math.round(deviceSize.getHeight() * 0.75) - menuHeight - articleFramedBottomPadding;

        // Phones get an expression string instead of a number.
        layoutConsts.put("articleFramedHeight", isTablet ? String.valueOf(framedContentHeight) : "#:screenHeight%(40)");

        // Stays 0 on phones, so the expression below becomes yForViewWithId(979797,0). Tablet:
        // round(1024*0.66)+20 = 696.
        int minimumContentTopComputation = 0;
        if (isTablet) {
            minimumContentTopComputation = (int) Math.round(deviceSize.getHeight() * 0.66) + statusBarHeight;
        }
        // This id must match the literal embedded in article3MinimumContentTopMarginComputation
        // below. They are written separately and must be kept in sync by hand.
        layoutConsts.put("article3FloatingBoxId", "979797");
        int floatingBoxMinimumHeightWithBackgroundVisible = 0;
        if (isTablet) {
            // Tablet round(1024*0.34)=348. Phones keep 0.
            floatingBoxMinimumHeightWithBackgroundVisible = (int) Math.round(deviceSize.getHeight() * 0.34);
        }
        int floatingBoxMinimumHeight = 0;
        if (isTablet) {
            // Tablet round(1024*0.5)=512.
            floatingBoxMinimumHeight = (int) Math.round(deviceSize.getHeight() * 0.5);
        }
        layoutConsts.put("article3FloatingBoxMinimumHeight", String.valueOf(floatingBoxMinimumHeightWithBackgroundVisible));
        layoutConsts.put("article3FloatingBoxMinimumHeightWithNoVisual", String.valueOf(floatingBoxMinimumHeight));
        layoutConsts.put("article3MinimumContentTopMarginComputation", "#:yForViewWithId(979797," + minimumContentTopComputation + ")");
        // Phone keeps the full height, 667. Tablet 1024-348 = 676.
        layoutConsts.put("articleVisualHeight", String.valueOf(deviceSize.getHeight() - floatingBoxMinimumHeightWithBackgroundVisible));
        layoutConsts.put("articleContentViewId", String.valueOf(KITConst.CONTENT_VIEW_ID));
        // Built from the same KITConst id as articleContentViewId, so both keys point at one view.
        layoutConsts.put("articleInlineAdTopMargin", "#:yForViewWithId(" + KITConst.CONTENT_VIEW_ID + ")");

        // Weather
        int weatherPeriodItemsPerRow = isTablet ? 4 : 2;
        // Float division with 12 gaps around and between items, rounded up: phone
        // ceil((375-36)/2)=ceil(169.5)=170, tablet ceil(708/4)=177.
        layoutConsts.put("weatherPeriodDayWidth", String.valueOf((int) Math.ceil((((deviceSize.getWidth() - ((weatherPeriodItemsPerRow + 1f) * 12)))) / weatherPeriodItemsPerRow)));
        int weatherWeekdayItemsPerRow = isTablet ? 6 : 3;
        // Phone ceil((375-48)/3)=109, and the provider image below gets 109-20=89.
        int weekdaysItemWidth = (int) Math.ceil((((deviceSize.getWidth() - ((weatherWeekdayItemsPerRow + 1f) * 12)))) / weatherWeekdayItemsPerRow);
        layoutConsts.put("weatherWeekdayDayWidth", String.valueOf(weekdaysItemWidth));
        layoutConsts.put("weatherLinkProviderImageWidth", String.valueOf(weekdaysItemWidth - 20));

        // Weather more info
        int dialogOuterMargin = isTablet ? 0 : 15;
        // Tablet dialogs are fixed at 400 with no margin. Phone 375-15=360.
        int dialogWidth = isTablet ? 400 : deviceSize.getWidth();
        dialogWidth -= dialogOuterMargin;
        layoutConsts.put("dialogWidth", String.valueOf(dialogWidth));
        layoutConsts.put("dialogContentMargin", String.valueOf(dialogOuterMargin));
        layoutConsts.put("weatherMoreInfoLinkButtonMargin", String.valueOf(10));
        // Two buttons with three 10 gaps: phone ceil((360-30)/2)=165, tablet 185.
        layoutConsts.put("weatherMoreInfoLinkButtonWidth", String.valueOf((int) Math.ceil((dialogWidth - (3 * 10)) / 2d)));

        // Cinema
        int cinemaMovieListItemPerRow = isTablet ? 3 : 2;
        int cinemaListHorizontalSpacing = isTablet? 56: 14;
        int cinemaListVerticalSpacing = isTablet? 27: 20;
        int cinemaItemSpacing = cinemaListHorizontalSpacing * 2;
        // Phone spans the width minus both side spacings: 375-28=347. Tablet is fixed at 325.
        int cinemaSelectorButtonWidth = isTablet? 325: (deviceSize.getWidth() - cinemaItemSpacing );
        // get rid of paddings and drawable space
        int cinemaSelectorTextWidth = cinemaSelectorButtonWidth - 60 - 22;
        // Gaps between items plus one more spacing for the edges. Phone 375-28-28=319, tablet
        // 768-224-112=432.
        int cinemaContentWidth = deviceSize.getWidth() - (cinemaMovieListItemPerRow - 1 ) * cinemaItemSpacing - cinemaItemSpacing;
        layoutConsts.put("cinemaItemPerRow", String.valueOf(cinemaMovieListItemPerRow));
        layoutConsts.put("cinemaListHorizontalSpacing", String.valueOf(cinemaListHorizontalSpacing));
        layoutConsts.put("cinemaListVerticalSpacing", String.valueOf(cinemaListVerticalSpacing));
        layoutConsts.put("cinemaItemSpacing", String.valueOf(cinemaItemSpacing));
        layoutConsts.put("cinemaItemWidth", String.valueOf((int) Math.ceil(cinemaContentWidth / (float) cinemaMovieListItemPerRow)));
        // Rounds the item width up first and then scales it, so the height follows the stored
        // width: phone ceil(319/2)=160, then ceil(160*1.48)=237.
        layoutConsts.put("cinemaItemHeight", String.valueOf((int) Math.ceil((int) Math.ceil(cinemaContentWidth / (float) cinemaMovieListItemPerRow) * 1.48)));
        layoutConsts.put("cinemaSelectorButtonWidth", String.valueOf(cinemaSelectorButtonWidth));
        layoutConsts.put("cinemaSelectorTextWidth", String.valueOf(cinemaSelectorTextWidth));

        // A third of the width less 14: phone 125-14=111, tablet 256-14=242. The image inside
        // loses 88: phone 23 and height ceil(23*1.48)=35, tablet 154 and 228.
        int cinemaMovieDetailsInfoPanelWidth = (int) Math.ceil(deviceSize.getWidth() / 3d) - 14;
        int cinemaMovieDetailsInfoPanelHPadding = 44;
        int cinemaMovieDetailsInfoPanelImageWidth = cinemaMovieDetailsInfoPanelWidth - (2 * cinemaMovieDetailsInfoPanelHPadding);
        int cinemaMovieDetailsInfoPanelImageHeight = (int) Math.ceil(cinemaMovieDetailsInfoPanelImageWidth * 1.48);
        layoutConsts.put("cinemaMovieDetailsInfoPanelWidth", String.valueOf(cinemaMovieDetailsInfoPanelWidth));
        layoutConsts.put("cinemaMovieDetailsInfoPanelHPadding", String.valueOf(cinemaMovieDetailsInfoPanelHPadding));
        layoutConsts.put("cinemaMovieDetailsInfoPanelImageWidth", String.valueOf(cinemaMovieDetailsInfoPanelImageWidth));
        layoutConsts.put("cinemaMovieDetailsInfoPanelImageHeight", String.valueOf(cinemaMovieDetailsInfoPanelImageHeight));

        int cinemaMovieDetailsScrollViewWidth = deviceSize.getWidth();
        if (isTablet) {
            // Subtracts panel width plus 14 together: 768-256 = 512. Phones keep the full width.
            cinemaMovieDetailsScrollViewWidth -= cinemaMovieDetailsInfoPanelWidth + 14;
        }
        // Four columns after 70 of padding, floored: phone floor(305/4)=76, tablet
        // floor(442/4)=110.
        layoutConsts.put("cinemaMovieDetailsInfoTabletCastCrewWidth", String.valueOf((int) Math.floor((cinemaMovieDetailsScrollViewWidth - 70) / 4d)));
        layoutConsts.put("cinemaMovieDetailsScrollViewWidth", String.valueOf(cinemaMovieDetailsScrollViewWidth));
        // Rounded up: phone ceil(375/1.94)=194, tablet ceil(512/1.94)=264.
        layoutConsts.put("cinemaMovieDetailsVideoHeight", String.valueOf((int) Math.ceil(cinemaMovieDetailsScrollViewWidth / 1.94)));
        layoutConsts.put("cinemaMovieDetailsHeaderTitleWidth", String.valueOf(deviceSize.getWidth() - 120));
        int cinemaMovieDetailsInfoWidth = (int) Math.floor((cinemaMovieDetailsScrollViewWidth - 42)/2d);
        if (isTablet) {
            // Tablet bases this on the side panel image rather than the scroll view:
            // floor((154-14)/2)=70. Phone floor((375-42)/2)=166.
            cinemaMovieDetailsInfoWidth = (int) Math.floor((cinemaMovieDetailsInfoPanelImageWidth - 14)/2d);
        }
        layoutConsts.put("cinemaMovieDetailsInfoWidth", String.valueOf(cinemaMovieDetailsInfoWidth));
        int cinemaMovieDetailsCinemaInfoWidth = cinemaMovieDetailsScrollViewWidth - 28;
        if (isTablet) {
            // Tablet halves the padded width into two columns: floor((484-14)/2)=235. Phone keeps
            // 347.
            cinemaMovieDetailsCinemaInfoWidth = (int) Math.floor((cinemaMovieDetailsCinemaInfoWidth - 14)/2d);
        }
        layoutConsts.put("cinemaMovieDetailsCinemaInfoWidth", String.valueOf(cinemaMovieDetailsCinemaInfoWidth));
        int cinemaMovieDetailsCinemaVersionWidth = cinemaMovieDetailsInfoWidth;
        if (isTablet) {
            // Must follow the cinema info override above, since it halves the already split tablet
            // width: floor((235-14)/2)=110. Phones reuse the info width, 166.
            cinemaMovieDetailsCinemaVersionWidth = (int) Math.floor((cinemaMovieDetailsCinemaInfoWidth - 14)/2d);
        }
        // Width thresholds differ by device type: tablets up to 1000 wide and phones up to 320
        // wide get 20, all others 23.
        int cinemaMovieDetailsCinemaRepresentationFontSize = (isTablet ? deviceSize.getWidth() <= 1000 : deviceSize.getWidth() <= 320) ? 20: 23;
        layoutConsts.put("cinemaMovieDetailsCinemaVersionWidth", String.valueOf(cinemaMovieDetailsCinemaVersionWidth));
        layoutConsts.put("cinemaMovieDetailsCinemaRepresentationFontSize", String.valueOf(cinemaMovieDetailsCinemaRepresentationFontSize));

        // Article author dialog view
        int authorDialogWidth = isTablet ? (int) Math.round(deviceSize.getWidth() * 0.34) : deviceSize.getWidth();
        int authorDialogPadding = 25;
        int authorDialogButtonsContainerWidth = 75;
        layoutConsts.put("authorDialogWidth", String.valueOf(authorDialogWidth));
        layoutConsts.put("authorDialogPadding", String.valueOf(authorDialogPadding));
        layoutConsts.put("authorDialogCoverImageWidth", String.valueOf(authorDialogWidth - (2 * authorDialogPadding) - authorDialogButtonsContainerWidth));
        layoutConsts.put("authorDialogButtonsContainerWidth", String.valueOf(authorDialogButtonsContainerWidth));
        // Passes a view model binding through unchanged. It is the only entry here that does not
        // depend on the device.
        layoutConsts.put("mediaFooterSeparatorIsHidden", "@{viewModel.mediaFooterSeparatorIsHidden}");

        //// Strips
        ///// Ad item
        int stripsAdRowWidth = deviceSize.getWidth() - 32;
        ///// Editions item
        int stripsEditionsRowItemWidth = (int) Math.ceil((deviceSize.getWidth()) * (isTablet ? 0.5f : 0.7f));
        // Phone ceil(263*1.7787)=468, plus 32 gives a row height of 500.
        int stripsEditionsRowItemHeight = (int) Math.ceil(stripsEditionsRowItemWidth * ratio);
        int stripsEditionsRowHeight = stripsEditionsRowItemHeight + 32;
        ///// Special Edition item
        int stripsSpecialEditionsRowItemWidth = isTablet ? 325 : 250;
        // A fixed width scaled by the screen ratio: phone ceil(250*1.7787)=445, plus a 54 title
        // gives 499.
        int stripsSpecialEditionsRowItemHeight = (int) Math.ceil(stripsSpecialEditionsRowItemWidth * ratio);
        int stripsSpecialEditionsRowItemTitleHeight = isTablet ? 76 : 54;
        int stripsSpecialEditionsRowHeight = stripsSpecialEditionsRowItemHeight + stripsSpecialEditionsRowItemTitleHeight;

        int stripsHomeEditionsDateHeight = 32;
        ///// Widget item
        int baseHeight = 261;
        // Truncated 3% gap between two stacked widgets: phone (int)(468*0.03)=14.
        int flashyItemSpace = (int) (stripsEditionsRowItemHeight * 0.03);
        // Two widgets share the rest: (468-14)/2 = 227.
        int stripsEditionsRowWidgetHeight = (int) ((stripsEditionsRowItemHeight - flashyItemSpace) / 2d);
        // Scale against a 261 reference height. Every widget width, font and padding below is a
        // reference value times this: phone 227/261 ≈ 0.870.
        float widgetRatio = (float) stripsEditionsRowWidgetHeight / (float) baseHeight;
        // Width rounds up: ceil(241*0.870)=210. Fonts and paddings below floor instead, so 14
        // gives 12.
        int stripsEditionsRowWidgetWidth = (int) Math.ceil(241 * widgetRatio);
        int stripsEditionsRowWidgetSmallFontSize = (int) Math.floor(14 * widgetRatio);
        int stripsEditionsRowWidgetMediumFontSize = (int) Math.floor(16 * widgetRatio);
        int stripsEditionsRowWidgetLargeFontSize = (int) Math.floor(30 * widgetRatio);
        int stripsEditionsRowWidgetCrosswordTitleFontSize = (int) Math.floor(15 * widgetRatio);
        int stripsEditionsRowWidgetCrosswordSubtitleFontSize = (int) Math.floor(18 * widgetRatio);
        int stripsEditionsRowWidgetVerticalPadding = (int) Math.floor(16 * widgetRatio);
        int stripsEditionsRowWidgetOneAndAQuarterPadding = (int) Math.floor(20 * widgetRatio);
        int stripsEditionsRowWidgetThreeQuartersPadding = (int) Math.floor(12 * widgetRatio);
        int stripsEditionsRowWidgetLargeVerticalPadding = (int) Math.floor(42 * widgetRatio);
        int stripsEditionsRowWidgetHalfVerticalPadding = (int) Math.floor(8 * widgetRatio);
        int stripsEditionsRowWeatherImageHeight = (int) Math.floor(90 * widgetRatio);
        int stripsEditionsRowCrosswordImageHeight = (int) Math.floor(115 * widgetRatio);

        ///// About all other rows
        int regularRowHeight = isTablet ? 290 : 220;
        // Height left after the status bar, one regular row and 92 more. Phone 667-20-220-92 =
        // 335. Nothing clamps it, so very short screens give a negative padding.
        int remainingHeight = (deviceSize.getHeight() - statusBarHeight - regularRowHeight - 92);


        layoutConsts.put("stripsHomeAdRowWidth", String.valueOf(stripsAdRowWidth));
        layoutConsts.put("stripsHomeEditionsRowDateHeight", String.valueOf(stripsHomeEditionsDateHeight));
        layoutConsts.put("stripsHomeEditionsRowItemWidth", String.valueOf(stripsEditionsRowItemWidth));
        layoutConsts.put("stripsHomeEditionsRowHeight", String.valueOf(stripsEditionsRowHeight));
        layoutConsts.put("stripsHomeSpecialEditionsRowHeight", String.valueOf(stripsSpecialEditionsRowHeight));
        layoutConsts.put("stripsHomeSpecialEditionsRowItemWidth", String.valueOf(stripsSpecialEditionsRowItemWidth));
        layoutConsts.put("stripsHomeSpecialEditionsRowItemHeight", String.valueOf(stripsSpecialEditionsRowItemHeight));
        layoutConsts.put("stripsHomeSpecialEditionsRowItemTitleHeight", String.valueOf(stripsSpecialEditionsRowItemTitleHeight));
        layoutConsts.put("stripsHomeEditionsRowWidgetWidth", String.valueOf(stripsEditionsRowWidgetWidth));
        layoutConsts.put("stripsHomeEditionsRowWidgetHeight", String.valueOf(stripsEditionsRowWidgetHeight));
        layoutConsts.put("stripsHomeEditionsRowWidgetSeparatorHeight", String.valueOf(flashyItemSpace));
        layoutConsts.put("stripsHomeEditionsRowWeatherImageHeight", String.valueOf(stripsEditionsRowWeatherImageHeight));
        layoutConsts.put("stripsHomeEditionsRowCrosswordImageHeight", String.valueOf(stripsEditionsRowCrosswordImageHeight));

        layoutConsts.put("stripsHomeEditionsRowWidgetSmallFontSize", String.valueOf(stripsEditionsRowWidgetSmallFontSize));
        layoutConsts.put("stripsHomeEditionsRowWidgetMediumFontSize", String.valueOf(stripsEditionsRowWidgetMediumFontSize));
        layoutConsts.put("stripsHomeEditionsRowWidgetLargeFontSize", String.valueOf(stripsEditionsRowWidgetLargeFontSize));
        layoutConsts.put("stripsHomeEditionsRowWidgetVerticalPadding", String.valueOf(stripsEditionsRowWidgetVerticalPadding));
        layoutConsts.put("stripsHomeEditionsRowWidgetThreeQuartersVerticalPadding", String.valueOf(stripsEditionsRowWidgetThreeQuartersPadding));
        layoutConsts.put("stripsHomeEditionsRowWidgetLargeVerticalPadding", String.valueOf(stripsEditionsRowWidgetLargeVerticalPadding));
        layoutConsts.put("stripsHomeEditionsRowWidgetHalfVerticalPadding", String.valueOf(stripsEditionsRowWidgetHalfVerticalPadding));
        layoutConsts.put("stripsHomeEditionsRowWidgetOneAndAQuarterVerticalPadding", String.valueOf(stripsEditionsRowWidgetOneAndAQuarterPadding));
        layoutConsts.put("stripsHomeEditionsRowWidgetCrosswordTitleFontSize", String.valueOf(stripsEditionsRowWidgetCrosswordTitleFontSize));
        layoutConsts.put("stripsHomeEditionsRowWidgetCrosswordSubtitleFontSize", String.valueOf(stripsEditionsRowWidgetCrosswordSubtitleFontSize));

        layoutConsts.put("stripsHomeRegularRowHeight", String.valueOf(regularRowHeight));
        layoutConsts.put("stripsHomePaddingHeight", String.valueOf(remainingHeight));

        return layoutConsts;
    }

    /**
     * Adds the impact headline keys to the caller's map. Tablets use fixed widths beside a 380
     * column, while phones stack boxes whose heights assume 108 per secondary item. Heights under
     * 600 drop from three items to two.
     */
    private void addHeadlineImpactConsts(Map<String, Object> layoutConsts, KITSize deviceSize, int headlineMainMenuHeight) {
        boolean isSmallHeight = deviceSize.getHeight() < 600;
        boolean isTablet = deviceService.isTablet();

        int headlineImpactOuterPadding = isTablet ? 32 : 0;
        int headlineImpactPadding = 16;
        // Tablet main box fills what is left beside the 380 column: 768-64-24-380 = 300. Phones
        // use "parent".
        String headlineImpactMainBoxWidth = isTablet ? String.valueOf(deviceSize.getWidth() - (2 * headlineImpactOuterPadding) - 24 - 380) : "parent";
        // Phone subtracts three items plus 2 separators, or two plus 1 on short screens:
        // 667-100-326 = 241, and 568-100-217 = 251.
        String headlineImpactMainBoxHeight = isTablet ? "parent" : String.valueOf(deviceSize.getHeight() - headlineMainMenuHeight - (isSmallHeight ? (2 * 108) + 1 : (3 * 108) + 2) );
        // On tablet the title box is capped at 600 once the remaining width exceeds 600. At 768
        // wide 252 remains, so it gets "parent". Phones always get "parent".
        String headlineImpactMainBoxTitleBoxWidth = isTablet ? (deviceSize.getWidth() - 64 - 24 - 48 - 380) > 600 ? "600" : "parent" : "parent";
        String headlineImpactSecondaryBoxWidth = isTablet ? "380" : "parent";
        String headlineImpactSecondaryBoxHeight = isTablet ? "content" : String.valueOf(isSmallHeight ? (2 * 108) + 1 : (3 * 108) + 2);

        String headlineImpactMainBoxHeight2 = isTablet ? "parent" : String.valueOf(deviceSize.getHeight() - 217);
        // Not gated on tablet: any width above 696 gives "600".
        String headlineImpactMainBoxTitleBoxWidthLarge = deviceSize.getWidth() - 96 > 600 ? "600" : "parent";

        int headlineImpactSecondaryBoxPaddingLarge = 24;
        int headlineImpactSecondaryBoxHeightLarge = isTablet ? 141 : 217;
        int headlineImpactSecondaryBoxImageWidthLarge = 104;
        int headlineImpactSecondaryBoxMarginLeft = isTablet ? 24 : 0;
        // Tablet splits the height below the menu and outer padding into three:
        // round((1024-180-64)/3)=260. Phones use the fixed 108 that the box heights above assume.
        int headlineImpactSecondaryBoxItemHeight = isTablet ? (int) Math.round((deviceSize.getHeight() - headlineMainMenuHeight - (2 * headlineImpactOuterPadding)) / 3d) : 108;
        int headlineImpactSecondaryBoxImageHeight = isTablet ? 92 : 76;
        int headlineImpactSecondaryBoxImageWidth = isTablet ? 242 : 94;
        // Phone 375-94-48 = 233.
        int headlineImpactSecondaryBoxContentWidth = isTablet ? 270 : deviceSize.getWidth() - headlineImpactSecondaryBoxImageWidth - headlineImpactSecondaryBoxPaddingLarge * 2;
        int headlineImpactSecondaryBoxPaddingRightLarge = 16;
        // Half the width less image, both paddings and the right padding: phone
        // round(187.5-168)=20, tablet round(384-168)=216.
        int headlineImpactSecondaryBoxContentWidthLarge = (int) Math.round((deviceSize.getWidth() / 2d) - headlineImpactSecondaryBoxImageWidthLarge - headlineImpactSecondaryBoxPaddingLarge * 2 - headlineImpactSecondaryBoxPaddingRightLarge);
        int headlineImpactSecondaryBoxTitleBoxMargin = isTablet ? 24 : 16;

        layoutConsts.put("headlineImpactOuterPadding", String.valueOf(headlineImpactOuterPadding));
        layoutConsts.put("headlineImpactPadding", String.valueOf(headlineImpactPadding));
        // Stores the value computed as headlineImpactSecondaryBoxTitleBoxMargin under the main box
        // key.
        layoutConsts.put("headlineImpactMainBoxTitleBoxMargin", String.valueOf(headlineImpactSecondaryBoxTitleBoxMargin));
        layoutConsts.put("headlineImpactMainBoxWidth", headlineImpactMainBoxWidth);
        layoutConsts.put("headlineImpactMainBoxHeight", headlineImpactMainBoxHeight);
        layoutConsts.put("headlineImpactMainBoxTitleBoxWidth", headlineImpactMainBoxTitleBoxWidth);
        layoutConsts.put("headlineImpactSecondaryBoxWidth", headlineImpactSecondaryBoxWidth);
        layoutConsts.put("headlineImpactSecondaryBoxHeight", headlineImpactSecondaryBoxHeight);
        layoutConsts.put("headlineImpactSecondaryBoxMarginLeft", String.valueOf(headlineImpactSecondaryBoxMarginLeft));
        layoutConsts.put("headlineImpactSecondaryBoxItemHeight", String.valueOf(headlineImpactSecondaryBoxItemHeight));
        layoutConsts.put("headlineImpactSecondaryBoxContentWidth", String.valueOf(headlineImpactSecondaryBoxContentWidth));
        layoutConsts.put("headlineImpactSecondaryBoxImageWidth", String.valueOf(headlineImpactSecondaryBoxImageWidth));
        layoutConsts.put("headlineImpactSecondaryBoxImageHeight", String.valueOf(headlineImpactSecondaryBoxImageHeight));
        // Stored as "true" or "false". It is true exactly when the two-item heights above are in
        // use.
        layoutConsts.put("headlineImpactHideLastSecondaryBox", String.valueOf(isSmallHeight));
        layoutConsts.put("headlineImpact2MainBoxHeight", headlineImpactMainBoxHeight2);
        layoutConsts.put("headlineImpact2MainBoxTitleBoxWidthLarge", headlineImpactMainBoxTitleBoxWidthLarge);
        layoutConsts.put("headlineImpact2MainBoxTitleBoxMarginLarge", String.valueOf(24 * 2));
        // The secondary box height plus 48: 189 on tablet, 265 on phone.
        layoutConsts.put("headlineImpact2MainBoxTitleBoxBottomMarginLarge", String.valueOf(headlineImpactSecondaryBoxHeightLarge + 48));
        layoutConsts.put("headlineImpact2SecondaryBoxPaddingLarge", String.valueOf(headlineImpactSecondaryBoxPaddingLarge));
        layoutConsts.put("headlineImpact2SecondaryBoxPaddingRightLarge", String.valueOf(headlineImpactSecondaryBoxPaddingRightLarge));
        layoutConsts.put("headlineImpact2SecondaryBoxHeight", String.valueOf(headlineImpactSecondaryBoxHeightLarge));
        layoutConsts.put("headlineImpact2SecondaryBoxImageWidthLarge", String.valueOf(headlineImpactSecondaryBoxImageWidthLarge));
        layoutConsts.put("headlineImpact2SecondaryBoxContentWidthLarge", String.valueOf(headlineImpactSecondaryBoxContentWidthLarge));
    }


    /**
     * Adds the special headline keys. Phone defaults are replaced as a set on tablets, and the
     * secondary box content takes half the width there instead of all of it.
     */
    private void addHeadlineSpecialConsts(Map<String, Object> layoutConsts, KITSize deviceSize) {
        boolean isTablet = deviceService.isTablet();

        int baseHeight = 216;
        int baseFontSize = 24;
        int verticalPadding = 16;
        int horizontalPadding = 24;
        int baseImageCellWidth = 94;
        double contentSplitRatio = 1;

        if (isTablet) {
            baseHeight = 144;
            baseFontSize = 40;
            verticalPadding = 18;
            horizontalPadding = 40;
            baseImageCellWidth = 140;
            contentSplitRatio = 0.5;
        }
        // Phone 667-216 = 451, tablet 1024-144 = 880.
        int mainBoxHeight = deviceSize.getHeight() - baseHeight;
        int mainBoxTitleFontSize = baseFontSize;

        int secondaryBoxImageCellWidth = baseImageCellWidth;
        // Image cell plus three paddings come off the width share: phone round(375-(94+72))=209,
        // tablet round(384-(140+120))=124.
        int secondaryBoxCellContentWidth = (int) Math.round((deviceSize.getWidth() * contentSplitRatio) - (secondaryBoxImageCellWidth + horizontalPadding * 3));


        layoutConsts.put("headlineSpecialSecondaryBoxHeight", String.valueOf(baseHeight));
        layoutConsts.put("headlineSpecialMainBoxHeight", String.valueOf(mainBoxHeight));
        layoutConsts.put("headlineSpecialHorizontalPadding", String.valueOf(horizontalPadding));
        layoutConsts.put("headlineSpecialVerticalPadding", String.valueOf(verticalPadding));

        layoutConsts.put("headlineSpecialMainBoxTitleFontSize", String.valueOf(mainBoxTitleFontSize));
        // The title's font size plus vertical padding come off the main box: phone 451-40 = 411,
        // tablet 880-58 = 822.
        layoutConsts.put("headlineSpecialMainBoxImageHeight", String.valueOf(mainBoxHeight - (mainBoxTitleFontSize + verticalPadding)));

        layoutConsts.put("headlineSpecialSecondaryBoxImageWidth", String.valueOf(secondaryBoxImageCellWidth));
        layoutConsts.put("headlineSpecialSecondaryBoxContentWidth", String.valueOf(secondaryBoxCellContentWidth));

    }
}
