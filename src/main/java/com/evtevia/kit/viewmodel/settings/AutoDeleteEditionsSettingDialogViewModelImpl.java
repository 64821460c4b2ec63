/*
 * Root view model for the "auto_delete_editions_dialog" layout that shows how many editions are
 * kept and offers a close action, with both values set once in the constructor.
 */
package com.evtevia.kit.viewmodel.settings;

import com.dralanor.scratch.viewmodel.PropertyField;
import com.dralanor.scratch.viewmodel.components.control.action.Action;
import com.evtevia.kit.layout.KITLayoutFactory;
import com.evtevia.kit.service.SettingService;
import com.evtevia.kit.service.StringService;
import com.evtevia.kit.viewmodel.impl.CloseAction;
import com.evtevia.kit.viewmodel.impl.SimpleRootViewModel;

/**
 * Shows how many editions are kept ("auto_delete_editions_dialog").
 */
public class AutoDeleteEditionsSettingDialogViewModelImpl extends SimpleRootViewModel implements AutoDeleteEditionsSettingDialogViewModel {
    /**
     * Filled only in the constructor, from the setting service's last result, so it is never
     * refreshed in this class.
     */
    public static final PropertyField<Integer> numberOfEditionsSaved = field("numberOfEditionsSaved", Integer.class);
    public static final PropertyField<Action> closeAction = field("closeAction", Action.class);

    public AutoDeleteEditionsSettingDialogViewModelImpl(SettingService settingService, KITLayoutFactory layoutFactory, StringService stringService) {
        super(layoutFactory, "auto_delete_editions_dialog");
        // navigationDelegate is inherited from SimpleRootViewModel; the close action gets this
        // dialog's delegate, so it closes through the same navigation.
        updateFields()
                .put(numberOfEditionsSaved, settingService.getLastResultNumberOfEditionsSaved())
                .put(closeAction, new CloseAction(navigationDelegate))
                .apply();
    }
}
