package com.evtevia.kit.service;

import com.evtevia.kit.layout.navigation.NavigationListener;

/**
 * Opens a link (deep link, push notification) as an article.
 */
public interface LinkHandlerService {
    /**
     * @param url the page's path relative to the API base URL
     */
    void open(String url, NavigationListener navigationListener);
}
