/*
 * Derives one observable end date from the in-app receipts and the account's web purchases,
 * recomputed whenever either source emits. Null end dates are skipped. An empty optional means no
 * subscription has a known end.
 */
package com.evtevia.editions.protegezvous.subscription;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableCombinePair;
import com.dralanor.scratch.core.event.SCRATCHOptional;
import com.evtevia.editions.protegezvous.account.ProtegezVousAccountService;
import com.evtevia.editions.protegezvous.model.authentication.ProtegezVousWebPurchase;
import com.evtevia.editions.subscription.InAppReceiptsObservable;
import com.evtevia.kit.purchase.InAppPurchaseReceipt;
import com.evtevia.kit.purchase.PurchaseService;
import com.evtevia.kit.subscription.SubscriptionEndDateProvider;

import java.util.Date;
import java.util.List;

/**
 * The latest end among the in-app subscriptions (receipts with an expiration) and the web
 * subscriptions of the account (web purchases without product code).
 */
public class ProtegezVousSubscriptionEndDateProvider implements SubscriptionEndDateProvider {
    /**
     * Built once in the constructor; every subscriber receives this same mapped stream.
     */
    private final SCRATCHObservable<SCRATCHOptional<Date>> subscriptionEndDate;

    public ProtegezVousSubscriptionEndDateProvider(ProtegezVousAccountService accountService, PurchaseService purchaseService) {
        // The pair's first value is the receipts and its second the web purchases. A null result
        // from latestEndDate becomes an empty optional.
        this.subscriptionEndDate = new SCRATCHObservableCombinePair<>(new InAppReceiptsObservable(purchaseService), accountService.webPurchasesObservable())
                .map(receiptsAndWebPurchases -> SCRATCHOptional.ofNullable(latestEndDate(receiptsAndWebPurchases.first(), receiptsAndWebPurchases.second())));
    }

    @Override
    public SCRATCHObservable<SCRATCHOptional<Date>> subscriptionEndDate() {
        return subscriptionEndDate;
    }

    private static Date latestEndDate(List<InAppPurchaseReceipt> receipts, List<ProtegezVousWebPurchase> webPurchases) {
        Date latest = null;
        // Every receipt counts, expired or not, so the result is the latest known end rather than
        // a current one.
        for (InAppPurchaseReceipt receipt : receipts) {
            latest = later(latest, receipt.expirationDate());
        }
        for (ProtegezVousWebPurchase webPurchase : webPurchases) {
            // Single-issue purchases carry a product code and are skipped.
            if (webPurchase.productCode() == null) {
                latest = later(latest, webPurchase.endDate());
            }
        }
        return latest;
    }

    private static Date later(Date date, Date other) {
        // A null on either side loses: later(null, d) is d, later(d, null) is d, and later(null,
        // null) is null. For example, March 1 and June 30 give June 30. With two equal dates the
        // first is kept, because after() is strict.
        return date == null || (other != null && other.after(date)) ? other : date;
    }
}
