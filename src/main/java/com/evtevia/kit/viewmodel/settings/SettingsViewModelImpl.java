/*
 * Builds the settings root view model: the constructor fills the version, account, purchases,
 * contact and notification fields in one transaction, and load() later creates the layout's root
 * component. Account controls are hidden when no AccountService is given; otherwise a login-state
 * subscription re-binds the account button's tap to the profile or login dialog. Navigation goes
 * through a listener that can be replaced after construction.
 */
package com.evtevia.kit.viewmodel.settings;

import com.dralanor.scratch.core.timer.SCRATCHTimer;
import com.dralanor.scratch.viewmodel.PropertyField;
import com.dralanor.scratch.viewmodel.layout.component.ButtonComponentImpl;
import com.dralanor.scratch.viewmodel.layout.component.Component;
import com.dralanor.scratch.viewmodel.layout.component.ViewComponentImpl;
import com.evtevia.kit.account.AccountService;
import com.evtevia.kit.layout.ImageResources;
import com.evtevia.kit.layout.KITLayoutFactory;
import com.evtevia.kit.layout.navigation.NavigationListener;
import com.evtevia.kit.layout.navigation.RootComponent;
import com.evtevia.kit.model.KITApplicationConfig;
import com.evtevia.kit.purchase.PurchaseService;
import com.evtevia.kit.service.PushNotificationService;
import com.evtevia.kit.service.SettingService;
import com.evtevia.kit.service.StringService;
import com.evtevia.kit.viewmodel.KITViewModelFactory;
import com.evtevia.temp.service.device.DeviceService;

import java.util.Collections;

import javax.annotation.Nullable;

/**
 * The settings screen ("settings"): version, account button (profile when logged in, login
 * otherwise), purchases row when in-app purchases are on, and contact by e-mail.
 */
public class SettingsViewModelImpl extends SettingsViewModelBase implements RootComponent {
    /**
     * Not final: setNavigationListener swaps it, and the tap lambdas read this field when tapped,
     * so they use the latest listener.
     */
    private NavigationListener navigationListener;
    private final KITLayoutFactory layoutFactory;

    public SettingsViewModelImpl(NavigationListener navigationListener, StringService stringService, KITLayoutFactory layoutFactory,
                                 DeviceService deviceService, SettingService settingService, PushNotificationService pushNotificationService,
                                 @Nullable AccountService accountService, PurchaseService purchaseService, KITApplicationConfig applicationConfig,
                                 SCRATCHTimer.Factory timerFactory, KITViewModelFactory viewModelFactory) {
        this.navigationListener = navigationListener;
        this.layoutFactory = layoutFactory;
        // Hidden without an AccountService; its tap action is set only by the subscription below.
        ButtonComponentImpl accountButton = ButtonComponentImpl.builder()
                .imageResource(ImageResources.HOME_LOGIN)
                .isHidden(accountService == null)
                .build();
        ViewComponentImpl accountRow = ViewComponentImpl.builder().isHidden(accountService == null).build();
        if (accountService != null) {
            // Each login-state value replaces the button's tap: TRUE opens the profile dialog,
            // false or null the login dialog; the dialog is created on tap, not when the state
            // changes.
            accountService.isLoggedIn().subscribe(subscriptionManager(), accountButton, (loggedIn, button) -> button.setOnTap(() ->
                    this.navigationListener.presentView((RootComponent) (Boolean.TRUE.equals(loggedIn)
                            ? viewModelFactory.accountProfileDialogViewModel() : viewModelFactory.accountLoginDialogViewModel()), Collections.emptyList())));
        }
        // Version text is version plus build number in parentheses, e.g. "A" and "7" give "A (7)";
        // the purchases row is hidden unless inAppEnabled() is exactly TRUE, so null hides it.
        startTransaction()
                .versionString(deviceService.getVersion() + " (" + deviceService.getBuildNumber() + ")")
                .accountRow(accountRow)
                .accountButton(accountButton)
                .purchasesRow(ViewComponentImpl.builder().isHidden(!Boolean.TRUE.equals(applicationConfig.inAppEnabled())).build())
                .contactUsOnTap(() -> this.navigationListener.openEmailClient(applicationConfig.contactUsEmail()))
                .notificationSettingsIsHidden(true)
                .apply();
    }

    @Override
    public PropertyField<Component> componentField() {
        // Names the field where load() stores the root component.
        return SettingsViewModelMeta.rootComponent;
    }

    @Override
    public void setNavigationListener(NavigationListener navigationListener) {
        this.navigationListener = navigationListener;
    }

    @Override
    public void load() {
        // Builds the "settings" layout with this as its view model and stores the result with a
        // single-field update.
        setRootComponent(layoutFactory.createRootComponent("settings", this));
    }
}
