/*
 * Describes the settings view model's bindable properties as a static table of PropertyField
 * descriptors, one per property, each holding a property name, two method-name strings and the
 * value's class. The descriptors are gathered in declaration order into one unmodifiable list. The
 * constructor hands that list, with the model and two flags, to the base meta class, so every
 * instance shares the same table.
 */
package com.evtevia.kit.viewmodel.settings;

import com.dralanor.scratch.model.impl.SCRATCHBaseModelMeta;
import com.dralanor.scratch.viewmodel.PropertyField;
import com.dralanor.scratch.viewmodel.components.control.action.Action;
import com.dralanor.scratch.viewmodel.layout.component.ButtonComponent;
import com.dralanor.scratch.viewmodel.layout.component.Component;
import com.dralanor.scratch.viewmodel.layout.component.KeyValueComponent;
import com.dralanor.scratch.viewmodel.layout.component.LabelComponent;
import com.dralanor.scratch.viewmodel.layout.component.LinearComponent;
import com.dralanor.scratch.viewmodel.layout.component.SwitchComponent;
import com.dralanor.scratch.viewmodel.layout.component.ViewComponent;
import com.evtevia.kit.viewmodel.TextButtonViewModel;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The type parameter binds this table to SettingsViewModelBase, which is the model type the
 * constructor accepts.
 */
public class SettingsViewModelMeta extends SCRATCHBaseModelMeta<SettingsViewModelBase> {
    
    /**
     * rootComponent is the only field here whose second string has a get prefix; every other field
     * repeats the bare property name, and each third string is set plus the capitalised name. The
     * strings are hand-written literals, so renaming a model accessor leaves them unchanged.
     */
    public static final PropertyField<Component> rootComponent = new PropertyField<Component>("rootComponent", "getRootComponent",  "setRootComponent", Component.class);
    public static final PropertyField<String> title = new PropertyField<String>("title", "title",  "setTitle", String.class);
    public static final PropertyField<String> versionString = new PropertyField<String>("versionString", "versionString",  "setVersionString", String.class);
    /**
     * Several properties hold layout component objects rather than plain values, so the class
     * token records the component type itself, such as SwitchComponent or ViewComponent.
     */
    public static final PropertyField<SwitchComponent> autoDownloadSwitch = new PropertyField<SwitchComponent>("autoDownloadSwitch", "autoDownloadSwitch",  "setAutoDownloadSwitch", SwitchComponent.class);
    public static final PropertyField<SwitchComponent> downloadWifiOnlySwitch = new PropertyField<SwitchComponent>("downloadWifiOnlySwitch", "downloadWifiOnlySwitch",  "setDownloadWifiOnlySwitch", SwitchComponent.class);
    public static final PropertyField<ViewComponent> purchasesRow = new PropertyField<ViewComponent>("purchasesRow", "purchasesRow",  "setPurchasesRow", ViewComponent.class);
    public static final PropertyField<ViewComponent> accountRow = new PropertyField<ViewComponent>("accountRow", "accountRow",  "setAccountRow", ViewComponent.class);
    public static final PropertyField<TextButtonViewModel> managePurchasesButton = new PropertyField<TextButtonViewModel>("managePurchasesButton", "managePurchasesButton",  "setManagePurchasesButton", TextButtonViewModel.class);
    public static final PropertyField<TextButtonViewModel> restorePurchasesButton = new PropertyField<TextButtonViewModel>("restorePurchasesButton", "restorePurchasesButton",  "setRestorePurchasesButton", TextButtonViewModel.class);
    public static final PropertyField<LabelComponent> accountLabel = new PropertyField<LabelComponent>("accountLabel", "accountLabel",  "setAccountLabel", LabelComponent.class);
    public static final PropertyField<ButtonComponent> accountButton = new PropertyField<ButtonComponent>("accountButton", "accountButton",  "setAccountButton", ButtonComponent.class);
    public static final PropertyField<KeyValueComponent> autoDeleteEditionsKeyValue = new PropertyField<KeyValueComponent>("autoDeleteEditionsKeyValue", "autoDeleteEditionsKeyValue",  "setAutoDeleteEditionsKeyValue", KeyValueComponent.class);
    /**
     * The OnTap properties are typed as Action, so each holds an Action object rather than data to
     * display.
     */
    public static final PropertyField<Action> contactUsOnTap = new PropertyField<Action>("contactUsOnTap", "contactUsOnTap",  "setContactUsOnTap", Action.class);
    public static final PropertyField<Action> otherAppsOnTap = new PropertyField<Action>("otherAppsOnTap", "otherAppsOnTap",  "setOtherAppsOnTap", Action.class);
    public static final PropertyField<Action> dralanorLogoOnTap = new PropertyField<Action>("dralanorLogoOnTap", "dralanorLogoOnTap",  "setDralanorLogoOnTap", Action.class);
    public static final PropertyField<Action> evteviaLogoOnTap = new PropertyField<Action>("evteviaLogoOnTap", "evteviaLogoOnTap",  "setEvteviaLogoOnTap", Action.class);
    public static final PropertyField<LinearComponent> otherAppsContent = new PropertyField<LinearComponent>("otherAppsContent", "otherAppsContent",  "setOtherAppsContent", LinearComponent.class);
    public static final PropertyField<Action> notificationsSettingOnTap = new PropertyField<Action>("notificationsSettingOnTap", "notificationsSettingOnTap",  "setNotificationsSettingOnTap", Action.class);
    /**
     * The type parameter cannot be a primitive, so this flag uses the boxed Boolean.class, and the
     * boxed type can also hold null besides true and false.
     */
    public static final PropertyField<Boolean> notificationSettingsIsHidden = new PropertyField<Boolean>("notificationSettingsIsHidden", "notificationSettingsIsHidden",  "setNotificationSettingsIsHidden", Boolean.class);
    public static final PropertyField<Action> versionOnTap = new PropertyField<Action>("versionOnTap", "versionOnTap",  "setVersionOnTap", Action.class);
    
    /**
     * Static fields initialise top to bottom, so this list must stay below all twenty descriptors;
     * placed above them, it would capture nulls. Arrays.asList fixes the size and unmodifiableList
     * blocks set as well, so add, remove or set throw UnsupportedOperationException. A descriptor
     * declared but left out of this list is not passed to the base class.
     */
    public static final List<? extends PropertyField> propertyFields = Collections.unmodifiableList(Arrays.asList(
        rootComponent,
        title,
        versionString,
        autoDownloadSwitch,
        downloadWifiOnlySwitch,
        purchasesRow,
        accountRow,
        managePurchasesButton,
        restorePurchasesButton,
        accountLabel,
        accountButton,
        autoDeleteEditionsKeyValue,
        contactUsOnTap,
        otherAppsOnTap,
        dralanorLogoOnTap,
        evteviaLogoOnTap,
        otherAppsContent,
        notificationsSettingOnTap,
        notificationSettingsIsHidden,
        versionOnTap
    ));

    /**
     * The model and both flags are forwarded unchanged, and every instance receives the same
     * static propertyFields list.
     */
    public SettingsViewModelMeta(SettingsViewModelBase model, boolean onChangeMapUpdatedEnabled, boolean dirtyFlagEnabled) {
        super(model, onChangeMapUpdatedEnabled, dirtyFlagEnabled, propertyFields);
    }
}
