/*
 * Builds the offer dialog's product buttons from the purchase service's available single-purchase
 * products, and rebuilds the whole list on every emission. When an access level is given, its
 * product comes first. Any store product with the same id is then skipped, so that product appears
 * only once. Tapping a button starts a purchase; the dialog is dismissed on the first successful
 * state, while failed or pending states leave it open.
 */
package com.evtevia.kit.viewmodel.account;

import com.dralanor.scratch.core.storage.SCRATCHKeyValueStorage;
import com.dralanor.scratch.viewmodel.PropertyField;
import com.dralanor.scratch.viewmodel.components.control.action.Action;
import com.dralanor.scratch.viewmodel.layout.component.ButtonComponent;
import com.dralanor.scratch.viewmodel.layout.component.ButtonComponentImpl;
import com.evtevia.kit.layout.KITLayoutFactory;
import com.evtevia.kit.layout.MediaConstProvider;
import com.evtevia.kit.model.KITApplicationConfig;
import com.evtevia.kit.purchase.InAppProduct;
import com.evtevia.kit.purchase.PurchaseService;
import com.evtevia.kit.service.StringService;
import com.evtevia.kit.subscription.EditionAccessLevel;
import com.evtevia.kit.viewmodel.PagePresentationStyle;
import com.evtevia.kit.viewmodel.impl.CloseAction;
import com.evtevia.kit.viewmodel.impl.SimpleRootViewModel;
import com.evtevia.temp.service.device.DeviceService;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

/**
 * The offers ("account_subscription_dialog"): one button per product of the store (the edition's
 * own product first when an access level is given); a tap buys it, and a completed purchase closes
 * the dialog.
 */
public class AccountSubscriptionDialogViewModelImpl extends SimpleRootViewModel implements AccountSubscriptionDialogViewModel {
    public static final PropertyField<List<ButtonComponent>> productButtons = field("productButtons", List.class);
    public static final PropertyField<Action> closeAction = field("closeAction", Action.class);
    public static final PropertyField<PagePresentationStyle> presentationStyle = field("presentationStyle", PagePresentationStyle.class);

    /**
     * Kept in a field because the tap handlers built in productButton run after the constructor
     * has returned.
     */
    private final PurchaseService purchaseService;

    public AccountSubscriptionDialogViewModelImpl(PurchaseService purchaseService, MediaConstProvider mediaConstProvider, StringService stringService,
                                                  DeviceService deviceService, SCRATCHKeyValueStorage keyValueStorage, KITApplicationConfig applicationConfig,
                                                  KITLayoutFactory layoutFactory, @Nullable EditionAccessLevel offerAccessLevel) {
        super(layoutFactory, "account_subscription_dialog");
        this.purchaseService = purchaseService;
        // Null when no access level is given; it is read once, so every later product list uses
        // the same offered product.
        InAppProduct offeredProduct = offerAccessLevel != null ? offerAccessLevel.inAppProduct() : null;
        purchaseService.availableSinglePurchaseProducts().subscribe(subscriptionManager(), this, (products, viewModel) -> {
            List<ButtonComponent> buttons = new ArrayList<>();
            // The offered product is added even when the store list does not contain it or is
            // empty, so the dialog always shows at least that button.
            if (offeredProduct != null) {
                buttons.add(viewModel.productButton(offeredProduct));
            }
            for (InAppProduct product : products) {
                // Products are matched by productId, not by object identity: for products [A, B,
                // C] and offered B, the buttons are [B, A, C].
                if (offeredProduct == null || !product.productId().equals(offeredProduct.productId())) {
                    buttons.add(viewModel.productButton(product));
                }
            }
            // Each emission replaces the list with a new one instead of appending, so products
            // that vanish from the store lose their button.
            viewModel.updateField(productButtons, buttons);
        });
        updateFields()
                .put(closeAction, new CloseAction(navigationDelegate))
                .put(presentationStyle, PagePresentationStyle.FORM_SHEET)
                .apply();
    }

    /**
     * The button id is the product id. Its text is the title, or the id when the title is null,
     * plus a space and the formatted price when there is one: title "Monthly" with price "4,99"
     * gives "Monthly 4,99". The purchase stream is filtered to successful states, so the dialog
     * closes only after a completed purchase.
     */
    private ButtonComponent productButton(InAppProduct product) {
        String title = product.title() != null ? product.title() : product.productId();
        return ButtonComponentImpl.builder()
                .id(product.productId())
                .text(product.formattedPrice() != null ? title + " " + product.formattedPrice() : title)
                .onTap(() -> purchaseService.purchaseInAppProduct(product)
                        .filter(state -> state.isSuccess())
                        .first()
                        .subscribe(subscriptionManager(), this, (state, viewModel) -> viewModel.navigationDelegate.dismissView()))
                .build();
    }
}
