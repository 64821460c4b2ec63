/*
 * Builds three buttons for the paywall template, each shown or hidden from the edition's access
 * level or the login state. Each button opens a dialog made by the view model factory, and it does
 * so through the page's navigation delegate rather than this view model's own, so the dialog is
 * presented over the page. All fields are filled before load(), so the template laid out there
 * finds every button in place.
 */
package com.evtevia.kit.viewmodel.impl;

import com.dralanor.scratch.viewmodel.PropertyField;
import com.dralanor.scratch.viewmodel.layout.component.ButtonComponent;
import com.dralanor.scratch.viewmodel.layout.component.ButtonComponentImpl;
import com.evtevia.kit.account.AccountService;
import com.evtevia.kit.layout.KITLayoutFactory;
import com.evtevia.kit.layout.navigation.NavigationDelegate;
import com.evtevia.kit.layout.navigation.RootComponent;
import com.evtevia.kit.purchase.InAppProduct;
import com.evtevia.kit.service.StringService;
import com.evtevia.kit.subscription.EditionAccessLevel;
import com.evtevia.kit.viewmodel.EditionPurchaseCallToActionViewModel;
import com.evtevia.kit.viewmodel.KITViewModelFactory;

import java.util.Collections;

import javax.annotation.Nullable;

/**
 * The paywall under a page preview ("purchase_call_to_action"): buy this edition when the access
 * level offers a purchase, subscribe when it offers a subscription, and log in while nobody is
 * logged in. Each button presents the matching account dialog through the page's delegate. The
 * root component is built at once, since the page takes it without load().
 */
public class EditionPurchaseCallToActionViewModelImpl extends SimpleRootViewModel implements EditionPurchaseCallToActionViewModel {
    public static final PropertyField<ButtonComponent> purchaseButton = field("purchaseButton", ButtonComponent.class);
    public static final PropertyField<ButtonComponent> subscribeButton = field("subscribeButton", ButtonComponent.class);
    public static final PropertyField<ButtonComponent> loginButton = field("loginButton", ButtonComponent.class);

    public EditionPurchaseCallToActionViewModelImpl(EditionAccessLevel accessLevel, NavigationDelegate pageNavigationDelegate,
                                                    KITLayoutFactory layoutFactory, KITViewModelFactory viewModelFactory,
                                                    StringService stringService, @Nullable AccountService accountService) {
        super(layoutFactory, "purchase_call_to_action");
        // The product may be null; the purchase button then has no text and stays hidden whatever
        // purchaseAvailable() says.
        InAppProduct product = accessLevel.inAppProduct();
        ButtonComponentImpl purchase = ButtonComponentImpl.builder()
                .text(product != null ? productText(product) : null)
                .isHidden(!accessLevel.purchaseAvailable() || product == null)
                .onTap(() -> pageNavigationDelegate.presentView((RootComponent) viewModelFactory.accountSubscriptionDialogViewModel(accessLevel), Collections.emptyList()))
                .build();
        ButtonComponentImpl subscribe = ButtonComponentImpl.builder()
                .isHidden(!accessLevel.subscriptionAvailable())
                .onTap(() -> pageNavigationDelegate.presentView((RootComponent) viewModelFactory.accountSubscriptionDialogViewModel(), Collections.emptyList()))
                .build();
        // This starts hidden only when there is no account service. When there is one, the
        // subscription below takes over the hidden state.
        ButtonComponentImpl login = ButtonComponentImpl.builder()
                .isHidden(accountService == null)
                .onTap(() -> pageNavigationDelegate.presentView((RootComponent) viewModelFactory.accountLoginDialogViewModel(), Collections.emptyList()))
                .build();
        if (accountService != null) {
            // Boolean.TRUE.equals treats a null login state as logged out, so the button shows
            // until a true value arrives. The subscription lives in this view model's subscription
            // manager, and the button is passed in rather than captured by the lambda.
            accountService.isLoggedIn().subscribe(subscriptionManager(), login, (loggedIn, button) -> button.setIsHidden(Boolean.TRUE.equals(loggedIn)));
        }
        updateFields()
                .put(purchaseButton, purchase)
                .put(subscribeButton, subscribe)
                .put(loginButton, login)
                .apply();
        load();
    }

    /**
     * Falls back to the product id when there is no title, and adds the price after a space when
     * there is one. For example, a null title, product id "p1" and price "$2.99" give "p1 $2.99";
     * with no price the result is just "p1".
     */
    private static String productText(InAppProduct product) {
        String title = product.title() != null ? product.title() : product.productId();
        return product.formattedPrice() != null ? title + " " + product.formattedPrice() : title;
    }
}
