/*
 * Offers a restore action that takes the first list emitted by the purchase service's restored
 * purchases and stores its size in restoredPurchaseCount. It also sets the close action and the
 * form-sheet style. Nothing is requested at construction: the count is written only after restore
 * is tapped and the first list arrives. The dialog stays open after a restore; only the close
 * action dismisses it.
 */
package com.evtevia.kit.viewmodel.account;

import com.dralanor.scratch.viewmodel.PropertyField;
import com.dralanor.scratch.viewmodel.components.control.action.Action;
import com.evtevia.kit.layout.KITLayoutFactory;
import com.evtevia.kit.layout.MediaConstProvider;
import com.evtevia.kit.model.KITApplicationConfig;
import com.evtevia.kit.purchase.PurchaseService;
import com.evtevia.kit.service.StringService;
import com.evtevia.kit.viewmodel.KITViewModelFactory;
import com.evtevia.kit.viewmodel.PagePresentationStyle;
import com.evtevia.kit.viewmodel.impl.CloseAction;
import com.evtevia.kit.viewmodel.impl.SimpleRootViewModel;
import com.evtevia.temp.service.device.DeviceService;

/**
 * Restores the purchases of the store account ("account_retrieve_account_dialog"): the number of
 * purchases found once the store answers.
 */
public class AccountRetrieveAccountDialogViewModelImpl extends SimpleRootViewModel implements AccountRetrieveAccountDialogViewModel {
    /**
     * Holds a count, not the purchases themselves: an empty restore writes 0, and three restored
     * purchases write 3.
     */
    public static final PropertyField<Integer> restoredPurchaseCount = field("restoredPurchaseCount", Integer.class);
    public static final PropertyField<Action> restoreAction = field("restoreAction", Action.class);
    public static final PropertyField<Action> closeAction = field("closeAction", Action.class);
    public static final PropertyField<PagePresentationStyle> presentationStyle = field("presentationStyle", PagePresentationStyle.class);

    public AccountRetrieveAccountDialogViewModelImpl(KITApplicationConfig applicationConfig, PurchaseService purchaseService, DeviceService deviceService,
                                                     StringService stringService, MediaConstProvider mediaConstProvider, KITLayoutFactory layoutFactory,
                                                     KITViewModelFactory viewModelFactory) {
        super(layoutFactory, "account_retrieve_account_dialog");
        // Each tap subscribes anew and takes a single list, so two taps start two requests, and
        // each rewrites the count when it answers.
        updateFields()
                .put(restoreAction, () -> purchaseService.restoredPurchases().first()
                        .subscribe(subscriptionManager(), this, (purchases, viewModel) -> viewModel.updateField(restoredPurchaseCount, purchases.size())))
                .put(closeAction, new CloseAction(navigationDelegate))
                .put(presentationStyle, PagePresentationStyle.FORM_SHEET)
                .apply();
    }
}
