package com.evtevia.kit.bootstrap;

import com.dralanor.scratch.core.applicationstate.SCRATCHApplicationState;
import com.dralanor.scratch.core.connectivity.SCRATCHConnectivityService;
import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.storage.SCRATCHKeyValueStorage;
import com.dralanor.scratch.viewmodel.layout.LayoutResourceProvider;
import com.evtevia.kit.bootstrap.config.KITCustomConfigFetcher;
import com.evtevia.kit.model.KITApplicationConfig;
import com.evtevia.kit.purchase.PurchaseService;
import com.evtevia.kit.service.ImageService;
import com.evtevia.temp.service.device.DeviceService;

import java.util.Map;

/**
 * What the platform hands to KITBootstrap.init: the app's configuration and its platform services.
 */
public interface KITBootstrapper {

    KITApplicationConfig applicationConfig();

    KITCustomConfigFetcher customConfigFetcher();

    /** Properties the app config gives beside KITApplicationConfig (apiChannelKey, apiAuthorizationKey...). */
    Map<String, String> properties();

    DeviceService deviceService();

    LayoutResourceProvider layoutResourceProvider();

    SCRATCHKeyValueStorage keyValueStorage();

    SCRATCHConnectivityService connectivityService();

    SCRATCHApplicationState applicationState();

    /** The queue of the UI thread. */
    SCRATCHDispatchQueue dispatchQueue();

    /** The folder the downloaded content is stored under. */
    String baseFolderPath();

    /** Called once the kit's services are bound (the platform's store is built on StringService). */
    PurchaseService purchaseService();

    /** Renders components to thumbnails with the platform's views (called once the kit's services are bound). */
    ImageService imageService();
}
