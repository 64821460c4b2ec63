/*
 * Fills the debug screen once at construction with the device version and build number, the
 * configured environment and publication key, and a close action; the preview flag is observed
 * only from load onward. The toggle action flips the preview state based on whatever the
 * isInPreview field currently shows, and the state's updates flow back into that field.
 */
package com.evtevia.kit.viewmodel.debug;

import com.dralanor.scratch.viewmodel.PropertyField;
import com.dralanor.scratch.viewmodel.components.control.action.Action;
import com.evtevia.kit.feature.FeatureService;
import com.evtevia.kit.layout.KITLayoutFactory;
import com.evtevia.kit.model.KITApplicationConfig;
import com.evtevia.kit.preview.PreviewState;
import com.evtevia.kit.provider.KITProviderFactory;
import com.evtevia.kit.purchase.PurchaseService;
import com.evtevia.kit.service.DateUtil;
import com.evtevia.kit.service.EvteviaCleanerService;
import com.evtevia.kit.service.MessageService;
import com.evtevia.kit.service.SettingService;
import com.evtevia.kit.service.StringService;
import com.evtevia.kit.service.telemetry.TelemetryService;
import com.evtevia.kit.viewmodel.KITViewModelFactory;
import com.evtevia.kit.viewmodel.impl.CloseAction;
import com.evtevia.kit.viewmodel.impl.SimpleRootViewModel;
import com.evtevia.temp.service.device.DeviceService;

/**
 * The debug screen ("debug"): version, environment and publication, and the preview switch.
 */
public class DebugViewModelImpl extends SimpleRootViewModel implements DebugViewModel {
    public static final PropertyField<String> versionString = field("versionString", String.class);
    public static final PropertyField<String> environment = field("environment", String.class);
    public static final PropertyField<String> publicationKey = field("publicationKey", String.class);
    public static final PropertyField<Boolean> isInPreview = field("isInPreview", Boolean.class);
    public static final PropertyField<Action> togglePreviewAction = field("togglePreviewAction", Action.class);
    public static final PropertyField<Action> closeAction = field("closeAction", Action.class);

    /**
     * Written by the toggle action and observed from load; the only service this view model keeps
     * beyond construction.
     */
    private final PreviewState previewState;

    public DebugViewModelImpl(KITLayoutFactory layoutFactory, StringService stringService, KITProviderFactory providerFactory,
                              KITViewModelFactory viewModelFactory, SettingService settingService, DeviceService deviceService,
                              EvteviaCleanerService cleanerService, TelemetryService telemetryService, PurchaseService purchaseService,
                              MessageService messageService, DateUtil dateUtil, FeatureService featureService, PreviewState previewState,
                              KITApplicationConfig applicationConfig) {
        super(layoutFactory, "debug");
        this.previewState = previewState;
        // A version V with build number B shows as "V (B)".
        updateFields()
                .put(versionString, deviceService.getVersion() + " (" + deviceService.getBuildNumber() + ")")
                .put(environment, applicationConfig.environment())
                .put(publicationKey, applicationConfig.publicationKey())
                .put(togglePreviewAction, () -> previewState.setIsInPreview(!Boolean.TRUE.equals(getField(isInPreview))))
                .put(closeAction, new CloseAction(navigationDelegate))
                .apply();
    }

    @Override
    public void load() {
        // Subscribing here rather than in the constructor means the field stays unset until the
        // screen is loaded; each emitted value then replaces the field.
        previewState.isInPreview().subscribe(subscriptionManager(), this, (inPreview, viewModel) -> viewModel.updateField(isInPreview, inPreview));
        super.load();
    }
}
