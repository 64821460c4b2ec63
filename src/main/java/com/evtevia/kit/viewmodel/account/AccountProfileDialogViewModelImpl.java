/*
 * Keeps the profile dialog's user id and subscription end date in step with two streams subscribed
 * in the constructor. It also sets the logout and close actions and the form-sheet style. Each
 * emission overwrites its field, so the dialog follows changes while it stays open. A null profile
 * clears the user id. An empty end date clears the date text; a present one is formatted with
 * DateUtil's ARTICLE_PUBLICATION_DATE format.
 */
package com.evtevia.kit.viewmodel.account;

import com.dralanor.scratch.viewmodel.PropertyField;
import com.dralanor.scratch.viewmodel.components.control.action.Action;
import com.evtevia.kit.account.AccountService;
import com.evtevia.kit.layout.KITLayoutFactory;
import com.evtevia.kit.service.DateUtil;
import com.evtevia.kit.service.StringService;
import com.evtevia.kit.subscription.SubscriptionEndDateProvider;
import com.evtevia.kit.viewmodel.KITViewModelFactory;
import com.evtevia.kit.viewmodel.PagePresentationStyle;
import com.evtevia.kit.viewmodel.impl.CloseAction;
import com.evtevia.kit.viewmodel.impl.SimpleRootViewModel;

/**
 * The profile of the logged-in reader ("account_profile_dialog"): user id, end of the
 * subscription, and logout (which closes the dialog).
 */
public class AccountProfileDialogViewModelImpl extends SimpleRootViewModel implements AccountProfileDialogViewModel {
    public static final PropertyField<String> userId = field("userId", String.class);
    public static final PropertyField<String> subscriptionEndDate = field("subscriptionEndDate", String.class);
    public static final PropertyField<Action> logoutAction = field("logoutAction", Action.class);
    public static final PropertyField<Action> closeAction = field("closeAction", Action.class);
    public static final PropertyField<PagePresentationStyle> presentationStyle = field("presentationStyle", PagePresentationStyle.class);

    public AccountProfileDialogViewModelImpl(AccountService accountService, SubscriptionEndDateProvider subscriptionEndDateProvider, KITLayoutFactory layoutFactory,
                                             KITViewModelFactory viewModelFactory, StringService stringService, DateUtil dateUtil) {
        super(layoutFactory, "account_profile_dialog");
        accountService.currentUserProfile().subscribe(subscriptionManager(), this, (profile, viewModel) -> viewModel.updateField(userId, profile != null ? profile.userId() : null));
        // Unlike the home header, which stores the raw Date, this field holds a formatted string.
        subscriptionEndDateProvider.subscriptionEndDate().subscribe(subscriptionManager(), this, (date, viewModel) ->
                viewModel.updateField(subscriptionEndDate, date.isPresent() ? dateUtil.formatDate(date.get(), DateUtil.Format.ARTICLE_PUBLICATION_DATE) : null));
        // Logout waits only for the first non-pending state and then dismisses; the callback never
        // checks isSuccess, so a failed logout also closes the dialog.
        updateFields()
                .put(logoutAction, () -> accountService.logout()
                        .filter(state -> !state.isPending())
                        .first()
                        .subscribe(subscriptionManager(), this, (state, viewModel) -> viewModel.navigationDelegate.dismissView()))
                .put(closeAction, new CloseAction(navigationDelegate))
                .put(presentationStyle, PagePresentationStyle.FORM_SHEET)
                .apply();
    }
}
