/*
 * Fills the account header of the classic home with the subscription end date, kept current from
 * the provider's stream, and a fixed template name. It also holds a profile action that presents
 * the account profile dialog. Unlike the account dialogs, it receives its navigation delegate from
 * the caller and sets its template through a field rather than a layout factory.
 */
package com.evtevia.kit.viewmodel.account;

import com.dralanor.scratch.viewmodel.PropertyField;
import com.dralanor.scratch.viewmodel.components.control.action.Action;
import com.evtevia.kit.layout.navigation.NavigationDelegate;
import com.evtevia.kit.layout.navigation.RootComponent;
import com.evtevia.kit.subscription.SubscriptionEndDateProvider;
import com.evtevia.kit.viewmodel.KITViewModelFactory;
import com.evtevia.kit.viewmodel.impl.SimpleBaseViewModel;

import java.util.Collections;
import java.util.Date;

/**
 * The account header of the classic home ("home_account_header"): the end date of the
 * subscription, and the profile button.
 */
public class HomeAccountHeaderViewModelImpl extends SimpleBaseViewModel implements HomeAccountHeaderViewModel {
    public static final PropertyField<String> templateName = field("templateName", String.class);
    /**
     * Stored as a raw Date and not formatted here, unlike the profile dialog's string field.
     */
    public static final PropertyField<Date> subscriptionEndDate = field("subscriptionEndDate", Date.class);
    public static final PropertyField<Action> profileAction = field("profileAction", Action.class);

    public HomeAccountHeaderViewModelImpl(SubscriptionEndDateProvider subscriptionEndDateProvider, KITViewModelFactory viewModelFactory,
                                          NavigationDelegate navigationDelegate) {
        // An empty value becomes null, so the header loses its date when the provider reports
        // none.
        subscriptionEndDateProvider.subscriptionEndDate().subscribe(subscriptionManager(), this,
                (date, viewModel) -> viewModel.updateField(subscriptionEndDate, date.orElse(null)));
        // Each tap asks the factory for a new profile view model and presents it through the
        // delegate given to the constructor.
        updateFields()
                .put(templateName, "home_account_header")
                .put(profileAction, () -> navigationDelegate.presentView((RootComponent) viewModelFactory.accountProfileDialogViewModel(), Collections.emptyList()))
                .apply();
    }
}
