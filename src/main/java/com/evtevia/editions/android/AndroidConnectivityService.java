/*
 * Reports the device's connection type and emits a new value when it changes. The constructor
 * reads the current type as the observable's first value, then registers a network callback whose
 * network-available and network-lost events both call update(), which re-reads the type through
 * getConnectionType() and emits it only if it differs.
 */
package com.evtevia.editions.android;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.NetworkRequest;

import com.dralanor.scratch.core.connectivity.SCRATCHConnectivityService;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;

/**
 * The connection type from ConnectivityManager: Wi-Fi or Ethernet counts as WIFI, any other
 * connected network as MOBILE. Network callbacks re-read it, and each change is emitted.
 */
public class AndroidConnectivityService implements SCRATCHConnectivityService {
    private final ConnectivityManager connectivityManager;
    private final SCRATCHObservableImpl<ConnectionType> connectionType;

    public AndroidConnectivityService(Context context) {
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The connectivity manager must be set before this line, since getConnectionType() reads
        // it for the first value.
        connectionType = new SCRATCHObservableImpl<>(true, getConnectionType());
        // An empty builder makes a request with the platform's default capabilities.
        connectivityManager.registerNetworkCallback(new NetworkRequest.Builder().build(), new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                update();
            }

            @Override
            public void onLost(Network network) {
                update();
            }
        });
    }

    /**
     * Re-reads the connection type and emits it if it changed.
     */
    public void update() {
        connectionType.notifyEventIfChanged(getConnectionType());
    }

    /**
     * NetworkInfo and the network type constants are deprecated in the platform, hence the
     * suppression.
     */
    @SuppressWarnings("deprecation")
    @Override
    public ConnectionType getConnectionType() {
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // A null active network or one not yet connected both read as no internet.
        if (networkInfo == null || !networkInfo.isConnected()) {
            return ConnectionType.NO_INTERNET;
        }
        int type = networkInfo.getType();
        // Example: TYPE_ETHERNET gives WIFI, while TYPE_MOBILE or TYPE_BLUETOOTH gives MOBILE.
        return type == ConnectivityManager.TYPE_WIFI || type == ConnectivityManager.TYPE_ETHERNET ? ConnectionType.WIFI : ConnectionType.MOBILE;
    }

    @Override
    public SCRATCHObservable<ConnectionType> getConnectionTypeObservable() {
        return connectionType;
    }
}
