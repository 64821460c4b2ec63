/*
 * Derives a subscribed flag from the in-app receipts and the account's web purchases. It is
 * recomputed whenever either source emits, and passed on only when it changes. start() subscribes;
 * stop() cancels and prepares a fresh manager, so the service can be started again. The time is
 * read only during a recomputation, so passing time alone never flips the flag: it moves only when
 * receipts or purchases emit. The subscription type always stays null.
 */
package com.evtevia.editions.protegezvous.subscription;

import com.dralanor.scratch.core.SCRATCHDateUtils;
import com.dralanor.scratch.core.date.SCRATCHDateProvider;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableCombinePair;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;
import com.evtevia.editions.protegezvous.account.ProtegezVousAccountService;
import com.evtevia.editions.protegezvous.model.authentication.ProtegezVousWebPurchase;
import com.evtevia.editions.subscription.InAppReceiptsObservable;
import com.evtevia.kit.purchase.InAppPurchaseReceipt;
import com.evtevia.kit.purchase.PurchaseService;
import com.evtevia.kit.subscription.SubscriptionService;
import com.evtevia.kit.subscription.SubscriptionType;

import java.util.Date;
import java.util.List;

/**
 * The reader is subscribed while an in-app subscription has not expired, or a web subscription
 * of the account (a web purchase without product code) covers today. Protégez-vous has a single
 * kind of subscription, so there is no subscription type.
 */
public class ProtegezVousSubscriptionService implements SubscriptionService {
    /**
     * Starts at false, so a value exists before the sources first emit and after a stop.
     */
    private final SCRATCHObservableImpl<Boolean> isSubscribed = new SCRATCHObservableImpl<>(true, false);
    /**
     * Nothing in this class ever sends another value, so it stays null.
     */
    private final SCRATCHObservableImpl<SubscriptionType> subscriptionType = new SCRATCHObservableImpl<>(true, null);
    private final PurchaseService purchaseService;
    private final ProtegezVousAccountService accountService;
    private final SCRATCHDateProvider dateProvider;
    /**
     * Not final because stop() replaces it after cancelling.
     */
    private SCRATCHSubscriptionManager subscriptionManager = new SCRATCHSubscriptionManager();

    public ProtegezVousSubscriptionService(PurchaseService purchaseService, ProtegezVousAccountService accountService, SCRATCHDateProvider dateProvider) {
        this.purchaseService = purchaseService;
        this.accountService = accountService;
        this.dateProvider = dateProvider;
    }

    @Override
    public void start() {
        // Each pair is reduced to a boolean. notifyEventIfChanged drops a result equal to the
        // current one, so recomputations that change nothing emit nothing.
        new SCRATCHObservableCombinePair<>(new InAppReceiptsObservable(purchaseService), accountService.webPurchasesObservable())
                .subscribe(subscriptionManager, this, (receiptsAndWebPurchases, service) ->
                        service.isSubscribed.notifyEventIfChanged(service.isSubscribed(receiptsAndWebPurchases.first(), receiptsAndWebPurchases.second())));
    }

    @Override
    public void stop() {
        subscriptionManager.cancel();
        // A cancelled manager is not reused; the fresh one lets a later start() subscribe again.
        subscriptionManager = new SCRATCHSubscriptionManager();
    }

    @Override
    public SCRATCHObservable<Boolean> isSubscribed() {
        return isSubscribed;
    }

    @Override
    public SCRATCHObservable<SubscriptionType> subscriptionType() {
        return subscriptionType;
    }

    private boolean isSubscribed(List<InAppPurchaseReceipt> receipts, List<ProtegezVousWebPurchase> webPurchases) {
        // The time is read once, so every check in this call compares against the same instant.
        Date now = dateProvider.now();
        for (InAppPurchaseReceipt receipt : receipts) {
            // A receipt counts only if its expiration is strictly after now; a receipt with no
            // expiration never counts.
            if (receipt.expirationDate() != null && receipt.expirationDate().after(now)) {
                return true;
            }
        }
        for (ProtegezVousWebPurchase webPurchase : webPurchases) {
            // A web subscription needs no product code and both dates, and the bounds are
            // inclusive. A purchase running from May 1 to April 30 therefore still counts when now
            // is exactly April 30 at that instant.
            if (webPurchase.productCode() == null && webPurchase.startDate() != null && webPurchase.endDate() != null
                    && SCRATCHDateUtils.isDateBetweenInclusive(now, webPurchase.startDate(), webPurchase.endDate())) {
                return true;
            }
        }
        return false;
    }
}
