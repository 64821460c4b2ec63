/*
 * Describes each setting of KITApplicationConfigImpl as a SCRATCHModelProperty constant and hands
 * the full set to SCRATCHBaseModelMeta. Each constant carries two name strings, a setter name
 * beginning with set, and a value class. propertyFields gathers all thirty-four constants into one
 * unmodifiable list. The constructor passes that shared list, along with the model and its two
 * flags, to the base class, so every instance of this meta sees the same property set.
 */
package com.evtevia.kit.model;

import com.dralanor.scratch.model.SCRATCHModelProperty;
import com.dralanor.scratch.model.impl.SCRATCHBaseModelMeta;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Keeps no state of its own beyond what the base class holds. Its constants are static and final,
 * so one property set is shared by all instances and cannot be swapped at run time.
 */
public class KITApplicationConfigMeta extends SCRATCHBaseModelMeta<KITApplicationConfigImpl> {
    /**
     * The first two arguments repeat the property name and the third is the matching setter name.
     * Every constant here follows this pattern, so a new setting should follow it too, with the
     * class literal giving the value type.
     */
    public static final SCRATCHModelProperty<String> accountActivateSubscriptionUrl = new SCRATCHModelProperty<>("accountActivateSubscriptionUrl", "accountActivateSubscriptionUrl", "setAccountActivateSubscriptionUrl", String.class);
    public static final SCRATCHModelProperty<String> accountActivateSubscriptionSuccessUrl = new SCRATCHModelProperty<>("accountActivateSubscriptionSuccessUrl", "accountActivateSubscriptionSuccessUrl", "setAccountActivateSubscriptionSuccessUrl", String.class);
    public static final SCRATCHModelProperty<String> appDeveloperId = new SCRATCHModelProperty<>("appDeveloperId", "appDeveloperId", "setAppDeveloperId", String.class);
    /**
     * List.class is raw because a class literal cannot carry type arguments. The String element
     * type therefore lives only in the generic declaration and is erased at run time, and
     * inAppProductIds does the same.
     */
    public static final SCRATCHModelProperty<List<String>> availableEnvironments = new SCRATCHModelProperty<>("availableEnvironments", "availableEnvironments", "setAvailableEnvironments", List.class);
    public static final SCRATCHModelProperty<String> clientKey = new SCRATCHModelProperty<>("clientKey", "clientKey", "setClientKey", String.class);
    public static final SCRATCHModelProperty<String> contactUsEmail = new SCRATCHModelProperty<>("contactUsEmail", "contactUsEmail", "setContactUsEmail", String.class);
    /**
     * Boolean settings use the wrapper class because the value type is a generic type argument,
     * and a primitive cannot be one.
     */
    public static final SCRATCHModelProperty<Boolean> debugMode = new SCRATCHModelProperty<>("debugMode", "debugMode", "setDebugMode", Boolean.class);
    public static final SCRATCHModelProperty<String> environment = new SCRATCHModelProperty<>("environment", "environment", "setEnvironment", String.class);
    public static final SCRATCHModelProperty<String> freeInAppProductId = new SCRATCHModelProperty<>("freeInAppProductId", "freeInAppProductId", "setFreeInAppProductId", String.class);
    public static final SCRATCHModelProperty<Boolean> inAppEnabled = new SCRATCHModelProperty<>("inAppEnabled", "inAppEnabled", "setInAppEnabled", Boolean.class);
    public static final SCRATCHModelProperty<List<String>> inAppProductIds = new SCRATCHModelProperty<>("inAppProductIds", "inAppProductIds", "setInAppProductIds", List.class);
    public static final SCRATCHModelProperty<String> miLibrisApiUrl = new SCRATCHModelProperty<>("miLibrisApiUrl", "miLibrisApiUrl", "setMiLibrisApiUrl", String.class);
    public static final SCRATCHModelProperty<String> miLibrisBasicAuth = new SCRATCHModelProperty<>("miLibrisBasicAuth", "miLibrisBasicAuth", "setMiLibrisBasicAuth", String.class);
    public static final SCRATCHModelProperty<String> miLibrisBusinessMid = new SCRATCHModelProperty<>("miLibrisBusinessMid", "miLibrisBusinessMid", "setMiLibrisBusinessMid", String.class);
    public static final SCRATCHModelProperty<String> miLibrisContentUrl = new SCRATCHModelProperty<>("miLibrisContentUrl", "miLibrisContentUrl", "setMiLibrisContentUrl", String.class);
    public static final SCRATCHModelProperty<Boolean> miLibrisEnabled = new SCRATCHModelProperty<>("miLibrisEnabled", "miLibrisEnabled", "setMiLibrisEnabled", Boolean.class);
    public static final SCRATCHModelProperty<String> miLibrisStaticUrl = new SCRATCHModelProperty<>("miLibrisStaticUrl", "miLibrisStaticUrl", "setMiLibrisStaticUrl", String.class);
    public static final SCRATCHModelProperty<String> evteviaAnalyticsBaseUrl = new SCRATCHModelProperty<>("evteviaAnalyticsBaseUrl", "evteviaAnalyticsBaseUrl", "setEvteviaAnalyticsBaseUrl", String.class);
    public static final SCRATCHModelProperty<String> evteviaWeatherBaseUrl = new SCRATCHModelProperty<>("evteviaWeatherBaseUrl", "evteviaWeatherBaseUrl", "setEvteviaWeatherBaseUrl", String.class);
    public static final SCRATCHModelProperty<String> privacyPolicyUrl = new SCRATCHModelProperty<>("privacyPolicyUrl", "privacyPolicyUrl", "setPrivacyPolicyUrl", String.class);
    public static final SCRATCHModelProperty<String> publicationKey = new SCRATCHModelProperty<>("publicationKey", "publicationKey", "setPublicationKey", String.class);
    public static final SCRATCHModelProperty<String> termsAndConditionsUrl = new SCRATCHModelProperty<>("termsAndConditionsUrl", "termsAndConditionsUrl", "setTermsAndConditionsUrl", String.class);
    public static final SCRATCHModelProperty<Boolean> readerModeEnabled = new SCRATCHModelProperty<>("readerModeEnabled", "readerModeEnabled", "setReaderModeEnabled", Boolean.class);
    public static final SCRATCHModelProperty<Boolean> hideInlineAdWhenContentTooSmall = new SCRATCHModelProperty<>("hideInlineAdWhenContentTooSmall", "hideInlineAdWhenContentTooSmall", "setHideInlineAdWhenContentTooSmall", Boolean.class);
    public static final SCRATCHModelProperty<String> authenticationBaseUrl = new SCRATCHModelProperty<>("authenticationBaseUrl", "authenticationBaseUrl", "setAuthenticationBaseUrl", String.class);
    public static final SCRATCHModelProperty<String> authenticationPassword = new SCRATCHModelProperty<>("authenticationPassword", "authenticationPassword", "setAuthenticationPassword", String.class);
    public static final SCRATCHModelProperty<String> authenticationUsername = new SCRATCHModelProperty<>("authenticationUsername", "authenticationUsername", "setAuthenticationUsername", String.class);
    public static final SCRATCHModelProperty<String> evteviaAnalyticsApiKey = new SCRATCHModelProperty<>("evteviaAnalyticsApiKey", "evteviaAnalyticsApiKey", "setEvteviaAnalyticsApiKey", String.class);
    public static final SCRATCHModelProperty<String> evteviaAnalyticsClientKey = new SCRATCHModelProperty<>("evteviaAnalyticsClientKey", "evteviaAnalyticsClientKey", "setEvteviaAnalyticsClientKey", String.class);
    public static final SCRATCHModelProperty<String> evteviaAnalyticsOrigin = new SCRATCHModelProperty<>("evteviaAnalyticsOrigin", "evteviaAnalyticsOrigin", "setEvteviaAnalyticsOrigin", String.class);
    public static final SCRATCHModelProperty<String> evteviaBaseUrl = new SCRATCHModelProperty<>("evteviaBaseUrl", "evteviaBaseUrl", "setEvteviaBaseUrl", String.class);
    public static final SCRATCHModelProperty<String> readersBaseUrl = new SCRATCHModelProperty<>("readersBaseUrl", "readersBaseUrl", "setReadersBaseUrl", String.class);
    public static final SCRATCHModelProperty<String> readersUserPoolId = new SCRATCHModelProperty<>("readersUserPoolId", "readersUserPoolId", "setReadersUserPoolId", String.class);
    public static final SCRATCHModelProperty<String> sharingBaseUrl = new SCRATCHModelProperty<>("sharingBaseUrl", "sharingBaseUrl", "setSharingBaseUrl", String.class);

    /**
     * Built after all the constants because static fields initialize in textual order; placed
     * above them, Arrays.asList would capture thirty-four nulls. The wildcard lets String, Boolean
     * and List properties share one list, and unmodifiableList blocks set, add and remove. A
     * constant declared above but left out of this list is never handed to the base meta, so each
     * new setting needs an entry here as well.
     */
    public static final List<? extends SCRATCHModelProperty> propertyFields = Collections.unmodifiableList(Arrays.asList(
    accountActivateSubscriptionUrl,
    accountActivateSubscriptionSuccessUrl,
    appDeveloperId,
    availableEnvironments,
    clientKey,
    contactUsEmail,
    debugMode,
    environment,
    freeInAppProductId,
    inAppEnabled,
    inAppProductIds,
    miLibrisApiUrl,
    miLibrisBasicAuth,
    miLibrisBusinessMid,
    miLibrisContentUrl,
    miLibrisEnabled,
    miLibrisStaticUrl,
    evteviaAnalyticsBaseUrl,
    evteviaWeatherBaseUrl,
    privacyPolicyUrl,
    publicationKey,
    termsAndConditionsUrl,
    readerModeEnabled,
    hideInlineAdWhenContentTooSmall,
    authenticationBaseUrl,
    authenticationPassword,
    authenticationUsername,
    evteviaAnalyticsApiKey,
    evteviaAnalyticsClientKey,
    evteviaAnalyticsOrigin,
    evteviaBaseUrl,
    readersBaseUrl,
    readersUserPoolId,
    sharingBaseUrl
    ));

    /**
     * Forwards model, dirty and concurrent unchanged and adds the shared propertyFields list, so
     * callers never supply the property set themselves.
     */
    public KITApplicationConfigMeta(KITApplicationConfigImpl model, boolean dirty, boolean concurrent) {
        super(model, dirty, concurrent, propertyFields);
    }
}
