/*
 * Starts the app once per process: onCreate fills the config's placeholders, parses it into the
 * kit's application config plus two plain string maps, builds the Android implementations of
 * storage, connectivity, app state, device, dispatch and authentication, and hands them all to
 * Bootstrap.init through an anonymous Bootstrapper. Most Bootstrapper methods return objects made
 * earlier in onCreate; purchaseService and imageService build a new object on each call and look
 * up their kit dependencies through KITCoreScope.get() at that time.
 */
package com.evtevia.editions;

import android.app.Application;

import com.dralanor.scratch.core.applicationstate.SCRATCHApplicationState;
import com.dralanor.scratch.core.connectivity.SCRATCHConnectivityService;
import com.dralanor.scratch.core.json.SCRATCHJsonNode;
import com.dralanor.scratch.core.json.minimal.MinimalJsonRootNode;
import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperationQueue;
import com.dralanor.scratch.core.operation.UiThreadDispatchQueue;
import com.dralanor.scratch.core.storage.SCRATCHKeyValueStorage;
import com.dralanor.scratch.viewmodel.layout.LayoutResourceProvider;
import com.evtevia.editions.android.AndroidApplicationState;
import com.evtevia.editions.android.AndroidConnectivityService;
import com.evtevia.editions.android.AndroidDeviceService;
import com.evtevia.editions.android.ClasspathLayoutResourceProvider;
import com.evtevia.editions.android.EditionsComponentViews;
import com.evtevia.editions.android.ImageServiceImpl;
import com.evtevia.editions.android.SharedPreferencesKeyValueStorage;
import com.evtevia.editions.authentication.AuthenticationContextProvider;
import com.evtevia.editions.authentication.google.GoogleContext;
import com.evtevia.editions.bootstrap.Bootstrap;
import com.evtevia.editions.bootstrap.Bootstrapper;
import com.evtevia.editions.service.readers.AuthenticationProvider;
import com.evtevia.kit.KITCoreScope;
import com.evtevia.kit.account.LoginProvider;
import com.evtevia.kit.bootstrap.config.KITCustomConfigFetcher;
import com.evtevia.kit.model.KITApplicationConfig;
import com.evtevia.kit.model.KITApplicationConfigMapper;
import com.evtevia.kit.purchase.PurchaseService;
import com.evtevia.kit.service.ImageService;
import com.evtevia.kit.service.StringService;
import com.evtevia.temp.service.device.DeviceService;
import com.quatador.android.purchase.PurchaseServiceImpl;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Starts the app: reads the app config, builds the platform services and runs Bootstrap.init.
 * <p>
 * The config (/config/appConfig.json) names its server as {serverBaseUrl} and its publication as
 * {publicationKey}; the settings editions.serverBaseUrl and editions.publicationKey (system
 * properties) give them, by default a server on this machine and the "demo" publication.
 */
public class EditionsApplication extends Application {

    @Override
    public void onCreate() {
        // The Android base class must finish its own setup before the application builds services
        // on itself.
        super.onCreate();
        // The same provider reads the config here and is later handed to Bootstrap as the layout
        // resource provider, so both use the classpath.
        final LayoutResourceProvider resourceProvider = new ClasspathLayoutResourceProvider();
        // The placeholders are replaced in the raw text before parsing, so the JSON parser sees
        // the final server url and publication key.
        String configJson = resourceProvider.stringFromResourceFile("/config/appConfig.json")
            .replace("{serverBaseUrl}", System.getProperty("editions.serverBaseUrl", "http://127.0.0.1:8080/"))
            .replace("{publicationKey}", System.getProperty("editions.publicationKey", "demo"));
        final MinimalJsonRootNode configRoot = new MinimalJsonRootNode(configJson);
        // The mapper and the generic reads below work on the same parsed root, so the file is
        // parsed only once.
        final KITApplicationConfig applicationConfig = new KITApplicationConfigMapper().mapObject(configRoot);
        final SCRATCHJsonNode configNode = configRoot.getObject();
        // Both maps are copied into plain HashMaps; a key absent from them later reads as null.
        final Map<String, String> properties = stringMap(configNode.getJsonNode("properties"));
        final Map<String, String> customConfig = stringMap(configNode.getJsonNode("customConfig"));
        final String appLicensePublicKey = configNode.getString("appLicensePublicKey");

        // Key-value data is kept in the "editions" shared-preferences file on this application.
        final SCRATCHKeyValueStorage keyValueStorage = new SharedPreferencesKeyValueStorage(this, "editions");
        final SCRATCHConnectivityService connectivityService = new AndroidConnectivityService(this);
        final SCRATCHApplicationState applicationState = new AndroidApplicationState(this);
        final DeviceService deviceService = new AndroidDeviceService(this);
        final SCRATCHDispatchQueue dispatchQueue = UiThreadDispatchQueue.newInstance();
        // Only Google is registered as a login provider here; the map holds that single entry.
        final AuthenticationProvider authenticationProvider = new AuthenticationContextProvider(
            Collections.singletonMap(LoginProvider.GOOGLE, GoogleContext.Companion.getInstance(this)));

        EditionsComponentViews.register();
        Bootstrap.init(new Bootstrapper() {
            @Override public KITApplicationConfig applicationConfig() { return applicationConfig; }
            // The fetcher is the map's own get method, so a key missing from customConfig gives
            // null.
            @Override public KITCustomConfigFetcher customConfigFetcher() { return customConfig::get; }
            @Override public Map<String, String> properties() { return properties; }
            @Override public DeviceService deviceService() { return deviceService; }
            @Override public LayoutResourceProvider layoutResourceProvider() { return resourceProvider; }
            @Override public SCRATCHKeyValueStorage keyValueStorage() { return keyValueStorage; }
            @Override public SCRATCHConnectivityService connectivityService() { return connectivityService; }
            @Override public SCRATCHApplicationState applicationState() { return applicationState; }
            @Override public SCRATCHDispatchQueue dispatchQueue() { return dispatchQueue; }
            // The base folder is the app's private files directory, read again on every call.
            @Override public String baseFolderPath() { return getFilesDir().getPath(); }
            @Override public AuthenticationProvider authenticationProvider() { return authenticationProvider; }

            // A new purchase service is made on each call, with the config's licence key and the
            // StringService of whichever kit scope is current at that moment.
            @Override
            public PurchaseService purchaseService() {
                return new PurchaseServiceImpl(EditionsApplication.this, appLicensePublicKey,
                    KITCoreScope.get().get(StringService.class), keyValueStorage);
            }

            @Override
            public ImageService imageService() {
                // A new image service is made on each call; it gets the kit scope's operation
                // queue and the same UI dispatch queue as the rest of the app.
                return new ImageServiceImpl(EditionsApplication.this, KITCoreScope.get().get(SCRATCHOperationQueue.class), dispatchQueue);
            }
        });
    }

    /**
     * Copies each key of the node with its string value. An empty node gives an empty map, and
     * since the map's keys come from the node's key set no key is overwritten.
     */
    private static Map<String, String> stringMap(SCRATCHJsonNode node) {
        Map<String, String> map = new HashMap<>();
        for (String key : node.keySet()) {
            map.put(key, node.getString(key));
        }
        return map;
    }
}
