/*
 * Converts application configuration to and from the SCRATCH JSON node model, singly or as a list.
 * toObject reads every key into a new KITApplicationConfigImpl, including the authentication,
 * readers, sharing and analytics-key settings inherited from the environment configuration. It
 * then runs applyDefaults and validateNonnull on the result, in that order. fromObject writes the
 * same keys back, and ListMapper and the outer class plug these static conversions into the
 * bidirectional HTTP mapper base.
 */
package com.evtevia.kit.model;

import com.dralanor.scratch.SCRATCHConfiguration;
import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.http.SCRATCHHttpJsonBidirectionalMapperImpl;
import com.dralanor.scratch.core.json.SCRATCHJsonArray;
import com.dralanor.scratch.core.json.SCRATCHJsonNode;
import com.dralanor.scratch.core.json.SCRATCHJsonRootNode;
import com.dralanor.scratch.core.json.SCRATCHMutableJsonArray;
import com.dralanor.scratch.core.json.SCRATCHMutableJsonNode;
import com.dralanor.scratch.core.json.map.SCRATCHJsonMapperImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class KITApplicationConfigMapper extends SCRATCHHttpJsonBidirectionalMapperImpl<KITApplicationConfig> {

    @Override
    public KITApplicationConfig mapObject(SCRATCHJsonRootNode node) {
        return toObject(node.getObject());
    }

    @Override
    public String objectToString(KITApplicationConfig model) {
        // A null model makes fromObject return null, so toString here throws NullPointerException.
        return fromObject(model).toString();
    }

    @Nullable
    public static KITApplicationConfig toObject(@Nullable SCRATCHJsonNode node) {
        if (node == null) {
            return null;
        }
        else {
            // Every key is read with a nullable getter, even where the accessor is declared
            // nonnull; absent keys become null fields and are left for the two steps at the end.
            KITApplicationConfigImpl instance = new KITApplicationConfigImpl();
            instance.setAccountActivateSubscriptionUrl(node.getNullableString("accountActivateSubscriptionUrl"));
            instance.setAccountActivateSubscriptionSuccessUrl(node.getNullableString("accountActivateSubscriptionSuccessUrl"));
            instance.setAppDeveloperId(node.getNullableString("appDeveloperId"));
            // The two string-list fields are read as JSON arrays and turned into Java lists by the
            // SCRATCH helper; fromObject uses the matching stringListToJsonArray helper.
            instance.setAvailableEnvironments(SCRATCHJsonMapperImpl.jsonArrayToStringList(node.getJsonArray("availableEnvironments")));
            instance.setClientKey(node.getNullableString("clientKey"));
            instance.setContactUsEmail(node.getNullableString("contactUsEmail"));
            // Boolean keys use getNullableBoolean and the setters take boxed Boolean, so a null
            // can be carried into the instance.
            instance.setDebugMode(node.getNullableBoolean("debugMode"));
            instance.setEnvironment(node.getNullableString("environment"));
            instance.setFreeInAppProductId(node.getNullableString("freeInAppProductId"));
            instance.setInAppEnabled(node.getNullableBoolean("inAppEnabled"));
            instance.setInAppProductIds(SCRATCHJsonMapperImpl.jsonArrayToStringList(node.getJsonArray("inAppProductIds")));
            instance.setMiLibrisApiUrl(node.getNullableString("miLibrisApiUrl"));
            instance.setMiLibrisBasicAuth(node.getNullableString("miLibrisBasicAuth"));
            instance.setMiLibrisBusinessMid(node.getNullableString("miLibrisBusinessMid"));
            instance.setMiLibrisContentUrl(node.getNullableString("miLibrisContentUrl"));
            instance.setMiLibrisEnabled(node.getNullableBoolean("miLibrisEnabled"));
            instance.setMiLibrisStaticUrl(node.getNullableString("miLibrisStaticUrl"));
            instance.setEvteviaAnalyticsBaseUrl(node.getNullableString("evteviaAnalyticsBaseUrl"));
            instance.setEvteviaWeatherBaseUrl(node.getNullableString("evteviaWeatherBaseUrl"));
            instance.setPrivacyPolicyUrl(node.getNullableString("privacyPolicyUrl"));
            instance.setPublicationKey(node.getNullableString("publicationKey"));
            instance.setTermsAndConditionsUrl(node.getNullableString("termsAndConditionsUrl"));
            instance.setReaderModeEnabled(node.getNullableBoolean("readerModeEnabled"));
            instance.setHideInlineAdWhenContentTooSmall(node.getNullableBoolean("hideInlineAdWhenContentTooSmall"));
            // These keys belong to the inherited environment configuration, yet they are read
            // from, and written to, the same flat JSON object as the application settings.
            instance.setAuthenticationBaseUrl(node.getNullableString("authenticationBaseUrl"));
            instance.setAuthenticationPassword(node.getNullableString("authenticationPassword"));
            instance.setAuthenticationUsername(node.getNullableString("authenticationUsername"));
            instance.setEvteviaAnalyticsApiKey(node.getNullableString("evteviaAnalyticsApiKey"));
            instance.setEvteviaAnalyticsClientKey(node.getNullableString("evteviaAnalyticsClientKey"));
            instance.setEvteviaAnalyticsOrigin(node.getNullableString("evteviaAnalyticsOrigin"));
            instance.setEvteviaBaseUrl(node.getNullableString("evteviaBaseUrl"));
            instance.setReadersBaseUrl(node.getNullableString("readersBaseUrl"));
            instance.setReadersUserPoolId(node.getNullableString("readersUserPoolId"));
            instance.setSharingBaseUrl(node.getNullableString("sharingBaseUrl"));
            // Defaults are applied before validation so that any value filled in by applyDefaults
            // counts when validateNonnull checks the fields. Swapping the two lines would check
            // only the raw JSON values.
            instance.applyDefaults();
            return instance.validateNonnull();
        }
    }

    /**
     * Converts elements in array order into an unmodifiable list; an exception from toObject on
     * any one element leaves the caller with no list at all.
     */
    @Nullable
    public static List<KITApplicationConfig> toList(@Nullable SCRATCHJsonArray node) {
        if (node == null) {
            return null;
        }
        else {
            List<KITApplicationConfig> list = new ArrayList<KITApplicationConfig>();
            for (int i = 0; i < node.size(); i++) {
                list.add(toObject(node.getNode(i)));
            }
            return Collections.unmodifiableList(list);
        }
    }

    @Nullable
    public static SCRATCHJsonNode fromObject(@Nullable KITApplicationConfig from) {
        return fromObject(from, SCRATCHConfiguration.jsonFactory().newMutableJsonNode());
    }

    @Nullable
    public static SCRATCHJsonNode fromObject(@Nullable KITApplicationConfig from, @Nonnull SCRATCHMutableJsonNode to) {
        // The target is validated before the null source test, so a null target fails even when
        // from is null.
        Validate.notNull(to);
        if (from == null) {
            return null;
        }
        else {
            // Uses the same key strings that toObject reads, so the output can be fed back through
            // toObject.
            to.setString("accountActivateSubscriptionUrl", from.accountActivateSubscriptionUrl());
            to.setString("accountActivateSubscriptionSuccessUrl", from.accountActivateSubscriptionSuccessUrl());
            to.setString("appDeveloperId", from.appDeveloperId());
            // Lists and booleans use typed setters, so they keep their JSON array and boolean
            // types rather than being turned into strings.
            to.setJsonArray("availableEnvironments", SCRATCHJsonMapperImpl.stringListToJsonArray(from.availableEnvironments()));
            to.setString("clientKey", from.clientKey());
            to.setString("contactUsEmail", from.contactUsEmail());
            // debugMode is nullable, so a null Boolean can reach setBoolean here.
            to.setBoolean("debugMode", from.debugMode());
            to.setString("environment", from.environment());
            to.setString("freeInAppProductId", from.freeInAppProductId());
            to.setBoolean("inAppEnabled", from.inAppEnabled());
            to.setJsonArray("inAppProductIds", SCRATCHJsonMapperImpl.stringListToJsonArray(from.inAppProductIds()));
            to.setString("miLibrisApiUrl", from.miLibrisApiUrl());
            to.setString("miLibrisBasicAuth", from.miLibrisBasicAuth());
            to.setString("miLibrisBusinessMid", from.miLibrisBusinessMid());
            to.setString("miLibrisContentUrl", from.miLibrisContentUrl());
            to.setBoolean("miLibrisEnabled", from.miLibrisEnabled());
            to.setString("miLibrisStaticUrl", from.miLibrisStaticUrl());
            to.setString("evteviaAnalyticsBaseUrl", from.evteviaAnalyticsBaseUrl());
            to.setString("evteviaWeatherBaseUrl", from.evteviaWeatherBaseUrl());
            to.setString("privacyPolicyUrl", from.privacyPolicyUrl());
            to.setString("publicationKey", from.publicationKey());
            to.setString("termsAndConditionsUrl", from.termsAndConditionsUrl());
            to.setBoolean("readerModeEnabled", from.readerModeEnabled());
            to.setBoolean("hideInlineAdWhenContentTooSmall", from.hideInlineAdWhenContentTooSmall());
            // Credential-like values such as the authentication password are written as plain
            // string fields, so the text that objectToString produces contains them.
            to.setString("authenticationBaseUrl", from.authenticationBaseUrl());
            to.setString("authenticationPassword", from.authenticationPassword());
            to.setString("authenticationUsername", from.authenticationUsername());
            to.setString("evteviaAnalyticsApiKey", from.evteviaAnalyticsApiKey());
            to.setString("evteviaAnalyticsClientKey", from.evteviaAnalyticsClientKey());
            to.setString("evteviaAnalyticsOrigin", from.evteviaAnalyticsOrigin());
            to.setString("evteviaBaseUrl", from.evteviaBaseUrl());
            to.setString("readersBaseUrl", from.readersBaseUrl());
            to.setString("readersUserPoolId", from.readersUserPoolId());
            to.setString("sharingBaseUrl", from.sharingBaseUrl());
            return to;
        }
    }

    @Nullable
    public static SCRATCHJsonArray fromList(@Nullable List<KITApplicationConfig> from) {
        if (from == null) {
            return null;
        }
        else {
            // Builds one new array and adds a freshly created node for each element, keeping the
            // list order.
            SCRATCHMutableJsonArray array = SCRATCHConfiguration.jsonFactory().newMutableJsonArray();
            for (KITApplicationConfig object : from) {
                array.addNode(fromObject(object));
            }
            return array;
        }
    }

    /**
     * Handles a JSON array root by delegating to toList and fromList.
     */
    public static class ListMapper extends SCRATCHHttpJsonBidirectionalMapperImpl<List<KITApplicationConfig>> {

        @Override
        public List<KITApplicationConfig> mapObject(SCRATCHJsonRootNode node) {
            return KITApplicationConfigMapper.toList(node.getArray());
        }

        @Override
        public String objectToString(List<KITApplicationConfig> model) {
            // A null model makes fromList return null, so toString throws NullPointerException.
            return KITApplicationConfigMapper.fromList(model).toString();
        }

    }

}
