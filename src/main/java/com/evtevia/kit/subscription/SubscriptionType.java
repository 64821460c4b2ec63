package com.evtevia.kit.subscription;

/**
 * Marker for a publication's kind of subscription (e.g. the ledevoir weekday plans). Subscription
 * services report one; each variant's access-level provider knows its own type.
 */
public interface SubscriptionType {
}
