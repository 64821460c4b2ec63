package com.evtevia.kit.viewmodel;

import com.evtevia.kit.layout.ImageResources;

/**
 * A section front: a main page and up to four more.
 */
public interface HeadlineViewModel extends PageViewModel {
    String mediaDate();

    String getName();

    ImageResources mainLogo();

    ImageResources grayscaleLogo();

    HeadlinePageViewModel getMainPage();

    HeadlinePageViewModel getPage1();

    HeadlinePageViewModel getPage2();

    HeadlinePageViewModel getPage3();

    HeadlinePageViewModel getPage4();
}
