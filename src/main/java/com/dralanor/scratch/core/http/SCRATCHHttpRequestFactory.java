package com.dralanor.scratch.core.http;

import java.io.IOException;
import java.net.HttpURLConnection;

/**
 * Opens the connection of each HTTP operation.
 */
public interface SCRATCHHttpRequestFactory {

    HttpURLConnection createConnection(String url) throws IOException;
}
