/*
 * Holds the application configuration as 34 package-private fields, each with a plain getter and
 * setter that return or store the given value or reference as is. A loader sets the values it has,
 * then calls applyDefaults() to fill five fields, then validateNonnull() to reject a config that
 * still lacks any of fifteen required fields. The two must run in that order, or a config that
 * just omits a flag fails validation.
 */
package com.evtevia.kit.model;

import com.dralanor.scratch.core.SCRATCHStringUtils;
import com.dralanor.scratch.model.SCRATCHModelNullFieldException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.annotation.Nonnull;

/**
 * Mutable application config, filled by KITApplicationConfigMapper. The flags and the environment
 * list default to false and empty; every other nonnull value must come from the config.
 */
public class KITApplicationConfigImpl implements KITApplicationConfig {

    /**
     * String fields stay null unless set; only those checked in validateNonnull() are required, so
     * code reading any of the others must allow for null.
     */
    String accountActivateSubscriptionUrl;
    String accountActivateSubscriptionSuccessUrl;
    String appDeveloperId;
    /**
     * Stored by reference: the setter keeps the caller's list and the getter returns that same
     * list, so a later change by either side is seen by both.
     */
    List<String> availableEnvironments;
    String clientKey;
    String contactUsEmail;
    /**
     * debugMode is the one Boolean that applyDefaults() leaves alone and validateNonnull() does
     * not check, so it stays null when unset, and unboxing it then throws NullPointerException.
     */
    Boolean debugMode;
    String environment;
    String freeInAppProductId;
    Boolean inAppEnabled;
    /**
     * Unlike availableEnvironments, this list gets no empty-list default and is not required, so
     * it may be null.
     */
    List<String> inAppProductIds;
    String miLibrisApiUrl;
    String miLibrisBasicAuth;
    String miLibrisBusinessMid;
    String miLibrisContentUrl;
    Boolean miLibrisEnabled;
    String miLibrisStaticUrl;
    String evteviaAnalyticsBaseUrl;
    String evteviaWeatherBaseUrl;
    String privacyPolicyUrl;
    String publicationKey;
    String termsAndConditionsUrl;
    Boolean readerModeEnabled;
    Boolean hideInlineAdWhenContentTooSmall;
    /**
     * None of the authentication values is checked in validateNonnull(), so each may be null.
     */
    String authenticationBaseUrl;
    String authenticationPassword;
    String authenticationUsername;
    String evteviaAnalyticsApiKey;
    String evteviaAnalyticsClientKey;
    String evteviaAnalyticsOrigin;
    String evteviaBaseUrl;
    String readersBaseUrl;
    String readersUserPoolId;
    String sharingBaseUrl;

    @Override
    public String accountActivateSubscriptionUrl() {
        return accountActivateSubscriptionUrl;
    }

    @Override
    public String accountActivateSubscriptionSuccessUrl() {
        return accountActivateSubscriptionSuccessUrl;
    }

    @Override
    public String appDeveloperId() {
        return appDeveloperId;
    }

    @Override
    public List<String> availableEnvironments() {
        return availableEnvironments;
    }

    @Override
    public String clientKey() {
        return clientKey;
    }

    @Override
    public String contactUsEmail() {
        return contactUsEmail;
    }

    @Override
    public Boolean debugMode() {
        return debugMode;
    }

    @Override
    public String environment() {
        return environment;
    }

    @Override
    public String freeInAppProductId() {
        return freeInAppProductId;
    }

    /**
     * Non-null only after applyDefaults(); before that it returns null when the source omitted the
     * flag.
     */
    @Override
    public Boolean inAppEnabled() {
        return inAppEnabled;
    }

    @Override
    public List<String> inAppProductIds() {
        return inAppProductIds;
    }

    /**
     * The miLibris strings are not required even when miLibrisEnabled is true; nothing in this
     * class ties them to the flag.
     */
    @Override
    public String miLibrisApiUrl() {
        return miLibrisApiUrl;
    }

    @Override
    public String miLibrisBasicAuth() {
        return miLibrisBasicAuth;
    }

    @Override
    public String miLibrisBusinessMid() {
        return miLibrisBusinessMid;
    }

    @Override
    public String miLibrisContentUrl() {
        return miLibrisContentUrl;
    }

    @Override
    public Boolean miLibrisEnabled() {
        return miLibrisEnabled;
    }

    @Override
    public String miLibrisStaticUrl() {
        return miLibrisStaticUrl;
    }

    @Override
    public String evteviaAnalyticsBaseUrl() {
        return evteviaAnalyticsBaseUrl;
    }

    @Override
    public String evteviaWeatherBaseUrl() {
        return evteviaWeatherBaseUrl;
    }

    @Override
    public String privacyPolicyUrl() {
        return privacyPolicyUrl;
    }

    @Override
    public String publicationKey() {
        return publicationKey;
    }

    @Override
    public String termsAndConditionsUrl() {
        return termsAndConditionsUrl;
    }

    @Override
    public Boolean readerModeEnabled() {
        return readerModeEnabled;
    }

    @Override
    public Boolean hideInlineAdWhenContentTooSmall() {
        return hideInlineAdWhenContentTooSmall;
    }

    @Override
    public String authenticationBaseUrl() {
        return authenticationBaseUrl;
    }

    @Override
    public String authenticationPassword() {
        return authenticationPassword;
    }

    @Override
    public String authenticationUsername() {
        return authenticationUsername;
    }

    @Override
    public String evteviaAnalyticsApiKey() {
        return evteviaAnalyticsApiKey;
    }

    @Override
    public String evteviaAnalyticsClientKey() {
        return evteviaAnalyticsClientKey;
    }

    @Override
    public String evteviaAnalyticsOrigin() {
        return evteviaAnalyticsOrigin;
    }

    @Override
    public String evteviaBaseUrl() {
        return evteviaBaseUrl;
    }

    @Override
    public String readersBaseUrl() {
        return readersBaseUrl;
    }

    @Override
    public String readersUserPoolId() {
        return readersUserPoolId;
    }

    @Override
    public String sharingBaseUrl() {
        return sharingBaseUrl;
    }

    /**
     * Setters do no checking or trimming; an empty string still passes validateNonnull(), where
     * only null counts as missing.
     */
    public void setAccountActivateSubscriptionUrl(String accountActivateSubscriptionUrl) {
        this.accountActivateSubscriptionUrl = accountActivateSubscriptionUrl;
    }

    public void setAccountActivateSubscriptionSuccessUrl(String accountActivateSubscriptionSuccessUrl) {
        this.accountActivateSubscriptionSuccessUrl = accountActivateSubscriptionSuccessUrl;
    }

    public void setAppDeveloperId(String appDeveloperId) {
        this.appDeveloperId = appDeveloperId;
    }

    /**
     * Setting null here after applyDefaults() makes validateNonnull() fail, because the empty
     * default is filled again only by the next applyDefaults() call.
     */
    public void setAvailableEnvironments(List<String> availableEnvironments) {
        this.availableEnvironments = availableEnvironments;
    }

    public void setClientKey(String clientKey) {
        this.clientKey = clientKey;
    }

    public void setContactUsEmail(String contactUsEmail) {
        this.contactUsEmail = contactUsEmail;
    }

    public void setDebugMode(Boolean debugMode) {
        this.debugMode = debugMode;
    }

    public void setEnvironment(String environment) {
        this.environment = environment;
    }

    public void setFreeInAppProductId(String freeInAppProductId) {
        this.freeInAppProductId = freeInAppProductId;
    }

    /**
     * setInAppEnabled(null) undoes the default in the same way; the field stays null until
     * applyDefaults() runs again.
     */
    public void setInAppEnabled(Boolean inAppEnabled) {
        this.inAppEnabled = inAppEnabled;
    }

    public void setInAppProductIds(List<String> inAppProductIds) {
        this.inAppProductIds = inAppProductIds;
    }

    public void setMiLibrisApiUrl(String miLibrisApiUrl) {
        this.miLibrisApiUrl = miLibrisApiUrl;
    }

    public void setMiLibrisBasicAuth(String miLibrisBasicAuth) {
        this.miLibrisBasicAuth = miLibrisBasicAuth;
    }

    public void setMiLibrisBusinessMid(String miLibrisBusinessMid) {
        this.miLibrisBusinessMid = miLibrisBusinessMid;
    }

    public void setMiLibrisContentUrl(String miLibrisContentUrl) {
        this.miLibrisContentUrl = miLibrisContentUrl;
    }

    public void setMiLibrisEnabled(Boolean miLibrisEnabled) {
        this.miLibrisEnabled = miLibrisEnabled;
    }

    public void setMiLibrisStaticUrl(String miLibrisStaticUrl) {
        this.miLibrisStaticUrl = miLibrisStaticUrl;
    }

    public void setEvteviaAnalyticsBaseUrl(String evteviaAnalyticsBaseUrl) {
        this.evteviaAnalyticsBaseUrl = evteviaAnalyticsBaseUrl;
    }

    public void setEvteviaWeatherBaseUrl(String evteviaWeatherBaseUrl) {
        this.evteviaWeatherBaseUrl = evteviaWeatherBaseUrl;
    }

    public void setPrivacyPolicyUrl(String privacyPolicyUrl) {
        this.privacyPolicyUrl = privacyPolicyUrl;
    }

    public void setPublicationKey(String publicationKey) {
        this.publicationKey = publicationKey;
    }

    public void setTermsAndConditionsUrl(String termsAndConditionsUrl) {
        this.termsAndConditionsUrl = termsAndConditionsUrl;
    }

    public void setReaderModeEnabled(Boolean readerModeEnabled) {
        this.readerModeEnabled = readerModeEnabled;
    }

    public void setHideInlineAdWhenContentTooSmall(Boolean hideInlineAdWhenContentTooSmall) {
        this.hideInlineAdWhenContentTooSmall = hideInlineAdWhenContentTooSmall;
    }

    public void setAuthenticationBaseUrl(String authenticationBaseUrl) {
        this.authenticationBaseUrl = authenticationBaseUrl;
    }

    public void setAuthenticationPassword(String authenticationPassword) {
        this.authenticationPassword = authenticationPassword;
    }

    public void setAuthenticationUsername(String authenticationUsername) {
        this.authenticationUsername = authenticationUsername;
    }

    public void setEvteviaAnalyticsApiKey(String evteviaAnalyticsApiKey) {
        this.evteviaAnalyticsApiKey = evteviaAnalyticsApiKey;
    }

    public void setEvteviaAnalyticsClientKey(String evteviaAnalyticsClientKey) {
        this.evteviaAnalyticsClientKey = evteviaAnalyticsClientKey;
    }

    public void setEvteviaAnalyticsOrigin(String evteviaAnalyticsOrigin) {
        this.evteviaAnalyticsOrigin = evteviaAnalyticsOrigin;
    }

    public void setEvteviaBaseUrl(String evteviaBaseUrl) {
        this.evteviaBaseUrl = evteviaBaseUrl;
    }

    public void setReadersBaseUrl(String readersBaseUrl) {
        this.readersBaseUrl = readersBaseUrl;
    }

    public void setReadersUserPoolId(String readersUserPoolId) {
        this.readersUserPoolId = readersUserPoolId;
    }

    public void setSharingBaseUrl(String sharingBaseUrl) {
        this.sharingBaseUrl = sharingBaseUrl;
    }

    /**
     * Fills only fields that are null, so values from the source survive: an absent inAppEnabled
     * becomes false, while a true one stays true. It changes this object and returns it, and a
     * second call changes nothing.
     */
    public KITApplicationConfigImpl applyDefaults() {
        if (availableEnvironments == null) {
            // Collections.emptyList() is immutable, so adding to the list returned by
            // availableEnvironments() then throws UnsupportedOperationException.
            availableEnvironments = Collections.<String>emptyList();
        }
        if (hideInlineAdWhenContentTooSmall == null) {
            hideInlineAdWhenContentTooSmall = false;
        }
        if (inAppEnabled == null) {
            inAppEnabled = false;
        }
        if (miLibrisEnabled == null) {
            miLibrisEnabled = false;
        }
        if (readerModeEnabled == null) {
            readerModeEnabled = false;
        }
        return this;
    }

    /**
     * Collects every missing required field before throwing, so one message names them all, in the
     * order of these checks rather than field order. For example, with clientKey and
     * evteviaBaseUrl null, the message reads Null nonnull fields: clientKey, evteviaBaseUrl.
     */
    @Nonnull
    public KITApplicationConfig validateNonnull() {
        List<String> nullFields = new ArrayList<>();
        // availableEnvironments and the four Boolean flags checked below are the fields
        // applyDefaults() fills, so their checks fail only if applyDefaults() was skipped or a
        // setter put null back afterwards.
        if (availableEnvironments == null) {
            nullFields.add("availableEnvironments");
        }
        // The other ten checked fields have no default and must be set from the source.
        if (clientKey == null) {
            nullFields.add("clientKey");
        }
        if (contactUsEmail == null) {
            nullFields.add("contactUsEmail");
        }
        if (environment == null) {
            nullFields.add("environment");
        }
        if (inAppEnabled == null) {
            nullFields.add("inAppEnabled");
        }
        if (miLibrisEnabled == null) {
            nullFields.add("miLibrisEnabled");
        }
        if (evteviaAnalyticsBaseUrl == null) {
            nullFields.add("evteviaAnalyticsBaseUrl");
        }
        if (evteviaWeatherBaseUrl == null) {
            nullFields.add("evteviaWeatherBaseUrl");
        }
        if (publicationKey == null) {
            nullFields.add("publicationKey");
        }
        if (readerModeEnabled == null) {
            nullFields.add("readerModeEnabled");
        }
        if (hideInlineAdWhenContentTooSmall == null) {
            nullFields.add("hideInlineAdWhenContentTooSmall");
        }
        if (evteviaAnalyticsApiKey == null) {
            nullFields.add("evteviaAnalyticsApiKey");
        }
        if (evteviaAnalyticsClientKey == null) {
            nullFields.add("evteviaAnalyticsClientKey");
        }
        if (evteviaAnalyticsOrigin == null) {
            nullFields.add("evteviaAnalyticsOrigin");
        }
        if (evteviaBaseUrl == null) {
            nullFields.add("evteviaBaseUrl");
        }
        // On success the method returns this object itself, typed as KITApplicationConfig, not a
        // copy.
        if (!nullFields.isEmpty()) {
            throw new SCRATCHModelNullFieldException("Null nonnull fields: " + SCRATCHStringUtils.join(nullFields, ", "));
        }
        return this;
    }
}
