/*
 * Decides whether a stored file is current by comparing its locally saved ETag with the one the
 * server reports for the file's remote URL. Being offline counts as valid, and a missing local
 * ETag counts as invalid without any request. Server requests run under a subscription manager, so
 * cancel() drops any in flight.
 */
package com.evtevia.kit.cache;

import com.dralanor.scratch.core.connectivity.SCRATCHConnectivityService;
import com.dralanor.scratch.core.event.SCRATCHPromise;
import com.dralanor.scratch.core.event.SCRATCHPromiseHelpers;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;
import com.evtevia.kit.api.EtagHttpService;
import com.evtevia.kit.storage.EtagLocalStorage;
import com.evtevia.kit.storage.FileDescriptor;

public class EtagValidatorImpl implements EtagValidator {
    private final EtagHttpService etagHttpService;
    private final EtagLocalStorage etagLocalStorage;
    private final SCRATCHConnectivityService connectivityService;
    private final SCRATCHSubscriptionManager subscriptionManager = new SCRATCHSubscriptionManager();

    public EtagValidatorImpl(EtagHttpService etagHttpService, EtagLocalStorage etagLocalStorage, SCRATCHConnectivityService connectivityService) {
        this.etagHttpService = etagHttpService;
        this.etagLocalStorage = etagLocalStorage;
        this.connectivityService = connectivityService;
    }

    @Override
    public SCRATCHPromise<Boolean> validate(FileDescriptor fileDescriptor) {
        // Checked first, so offline never reads local storage or touches the network.
        if (connectivityService.getConnectionType() == SCRATCHConnectivityService.ConnectionType.NO_INTERNET) {
            return SCRATCHPromise.resolved(true);
        }
        final String storedEtag = etagLocalStorage.getEtag(fileDescriptor);
        if (storedEtag == null) {
            return SCRATCHPromise.resolved(false);
        }
        // A stored "abc" against a server "abc" gives true, a server "abd" gives false, and so
        // does a null server ETag, because equals(null) is false; a failed request resolves false
        // instead of failing the promise.
        return SCRATCHPromiseHelpers.startOperationAndGetPromise(etagHttpService.getEtag(fileDescriptor.getRemoteUrl()), subscriptionManager)
                .thenReturn(serverEtag -> SCRATCHPromise.resolved(storedEtag.equals(serverEtag)),
                        error -> SCRATCHPromise.resolved(false));
    }

    @Override
    public void cancel() {
        subscriptionManager.cancel();
    }
}
