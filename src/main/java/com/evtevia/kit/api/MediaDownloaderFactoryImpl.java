/*
 * Turns a FileDescriptor into an HTTP download operation whose response is handed, together with
 * the descriptor and local storage, to a MediaResponseMapper. All networking collaborators are
 * injected once through the constructor and shared by every operation getMedia creates. Each
 * request is a GET on the descriptor's remote URL with a Content-Type header chosen from the file
 * extension. Each operation carries its own retry strategy, which waits a fixed delay before
 * trying again after a failure.
 */
package com.evtevia.kit.api;

import com.dralanor.itch.core.ItchScope;
import com.dralanor.itch.http.ItchRequestParameter;
import com.dralanor.scratch.core.credential.SCRATCHHttpHeaderProvider;
import com.dralanor.scratch.core.http.SCRATCHHttpRequestFactory;
import com.dralanor.scratch.core.http.errormapping.SCRATCHHttpErrorMappingStrategy;
import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHHttpOperation;
import com.dralanor.scratch.core.operation.SCRATCHNetworkQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperation;
import com.dralanor.scratch.core.operation.SCRATCHOperationQueue;
import com.dralanor.scratch.core.operation.errorhandling.SCRATCHRetryAfterDelayErrorHandlingStrategy;
import com.dralanor.scratch.core.timer.SCRATCHTimer;
import com.evtevia.kit.api.mapper.MediaResponseMapper;
import com.evtevia.kit.storage.FileDescriptor;
import com.evtevia.kit.tomovetoscratch.KITHardwareLocalStorage;

import java.util.Collections;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

public class MediaDownloaderFactoryImpl implements MediaDownloaderFactory {

    /**
     * Timeout argument handed to the constructor of every download operation.
     */
    private static final int CONNECTION_TIMEOUT = 5;
    /**
     * Retry count given to each operation's retry strategy, matched by the single-entry delay list
     * set in getMedia.
     */
    private static final int MAX_DOWNLOAD_RETRY_COUNT = 1;
    /**
     * Sixty seconds converted to milliseconds, 60 * 1000 = 60000, then narrowed to int; the value
     * fits well within int range.
     */
    private static final int RETRY_DELAY_IN_MS = (int) TimeUnit.SECONDS.toMillis(60);

    private static final String REQUEST_HEADER_CONTENT_TYPE = "Content-Type";

    private static final String CONTENT_TYPE_JPG = "image/jpeg";
    private static final String CONTENT_TYPE_PDF = "application/pdf";
    private static final String CONTENT_TYPE_ZIP = "application/zip";

    /**
     * Extensions are compared with Objects.equals, so matching is exact and case-sensitive: "PDF"
     * does not match and falls through to the JPEG default.
     */
    private static final String PDF_EXTENSION = "pdf";
    private static final String COMPLETE_EXTENSION = "complete";

    private final SCRATCHNetworkQueue networkQueue;
    private final SCRATCHOperationQueue operationQueue;
    private final SCRATCHDispatchQueue dispatchQueue;
    private final SCRATCHHttpRequestFactory httpRequestFactory;
    private final SCRATCHHttpHeaderProvider httpHeaderProvider;
    private final SCRATCHHttpErrorMappingStrategy errorMappingStrategy;
    private final SCRATCHTimer.Factory timerFactory;

    private final KITHardwareLocalStorage localStorage;
    private final ItchScope scope;

    public MediaDownloaderFactoryImpl(final SCRATCHNetworkQueue networkQueue,
                                      final SCRATCHOperationQueue operationQueue,
                                      final SCRATCHDispatchQueue dispatchQueue,
                                      final SCRATCHHttpRequestFactory httpRequestFactory,
                                      final SCRATCHHttpHeaderProvider httpHeaderProvider,
                                      final SCRATCHHttpErrorMappingStrategy errorMappingStrategy,
                                      final SCRATCHTimer.Factory timerFactory,
                                      final KITHardwareLocalStorage localStorage,
                                      final ItchScope scope) {
        this.networkQueue = networkQueue;
        this.operationQueue = operationQueue;
        this.dispatchQueue = dispatchQueue;
        this.httpRequestFactory = httpRequestFactory;
        this.httpHeaderProvider = httpHeaderProvider;
        this.errorMappingStrategy = errorMappingStrategy;
        this.timerFactory = timerFactory;
        this.localStorage = localStorage;
        this.scope = scope;
    }

    @Override
    public SCRATCHOperation<FileDescriptor> getMedia(final FileDescriptor mediaFileDescriptor) {
        String contentType = getContentType(mediaFileDescriptor);

        // The path is empty because the full address comes from the descriptor's remote URL,
        // passed as the first constructor argument below.
        final ItchRequestParameter itchRequestParameter = ItchRequestParameter
                .get("")
                .header(REQUEST_HEADER_CONTENT_TYPE, contentType)
                .build(scope);

        // A fresh operation and mapper are made per call; the mapper receives this particular
        // descriptor and the shared local storage, so each response is mapped for its own file.
        final SCRATCHHttpOperation<FileDescriptor> operation = new SCRATCHHttpOperation<>(
                mediaFileDescriptor.getRemoteUrl(),
                networkQueue,
                operationQueue,
                dispatchQueue,
                httpRequestFactory,
                httpHeaderProvider,
                itchRequestParameter,
                new MediaResponseMapper(mediaFileDescriptor, localStorage),
                errorMappingStrategy,
                CONNECTION_TIMEOUT,
                SCRATCHHttpOperation.DEFAULT_CACHE_POLICY,
                true);

        // Each operation gets its own strategy instance, so retry state held in the strategy is
        // not shared between downloads; the one-entry delay list makes it wait 60000 ms before
        // retrying.
        SCRATCHRetryAfterDelayErrorHandlingStrategy errorHandlingStrategy = new SCRATCHRetryAfterDelayErrorHandlingStrategy(MAX_DOWNLOAD_RETRY_COUNT, timerFactory);
        errorHandlingStrategy.setTimeToWaitBeforeRetriesInMs(Collections.singletonList(RETRY_DELAY_IN_MS));
        operation.setErrorHandlingStrategy(errorHandlingStrategy);

        return operation;
    }

    /**
     * Picks the header value from the extension. "pdf" gives application/pdf, "complete" gives
     * application/zip, and anything else, including a null extension, gives image/jpeg; for
     * example, "png" is sent as image/jpeg.
     */
    private String getContentType(final FileDescriptor mediaFileDescriptor) {
        String contentType;

        if (Objects.equals(mediaFileDescriptor.getFileExtension(), PDF_EXTENSION)) {
            contentType = CONTENT_TYPE_PDF;
        } else if (Objects.equals(mediaFileDescriptor.getFileExtension(), COMPLETE_EXTENSION)) {
            contentType = CONTENT_TYPE_ZIP;
        } else {
            contentType = CONTENT_TYPE_JPG;
        }

        return contentType;
    }

}
