package com.evtevia.kit.service;

import com.evtevia.kit.layout.navigation.NavigationDelegate;
import com.evtevia.kit.layout.navigation.NavigationListener;
import com.evtevia.kit.layout.navigation.RootComponent;
import com.evtevia.kit.service.telemetry.TelemetryServiceDelegate;
import com.evtevia.kit.viewmodel.KITViewModelFactory;

import java.util.Collections;

/**
 * Presents messages as message dialogs on the screen that registered as navigation listener
 * (without one, the message is only logged).
 */
public class MessageServiceImpl implements MessageService {

    private final KITViewModelFactory viewModelFactory;
    private final NavigationDelegate navigationDelegate = new NavigationDelegate();

    public MessageServiceImpl(KITViewModelFactory viewModelFactory) {
        this.viewModelFactory = viewModelFactory;
    }

    public void setNavigationListener(NavigationListener navigationListener) {
        navigationDelegate.setNavigationListener(navigationListener);
    }

    @Override
    public void showMessageDialog(String title, String message) {
        TelemetryServiceDelegate.log("MessageService", title + ": " + message);
        navigationDelegate.presentView((RootComponent) viewModelFactory.messageDialogViewModel(title, message), Collections.emptyList());
    }
}
