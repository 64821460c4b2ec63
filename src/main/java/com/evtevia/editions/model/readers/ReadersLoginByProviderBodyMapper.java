/*
 * Reads and writes ReadersLoginByProviderBody as a JSON object with the keys token and clientKey.
 * The base-class overrides route through the static toObject and fromObject. Reading always builds
 * a ReadersLoginByProviderBodyImpl; writing copies the getters into a node.
 */
package com.evtevia.editions.model.readers;

import com.dralanor.scratch.SCRATCHConfiguration;
import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.http.SCRATCHHttpJsonBidirectionalMapperImpl;
import com.dralanor.scratch.core.json.SCRATCHJsonNode;
import com.dralanor.scratch.core.json.SCRATCHJsonRootNode;
import com.dralanor.scratch.core.json.SCRATCHMutableJsonNode;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * JSON mapping of ReadersLoginByProviderBody; each key is the getter name.
 */
public class ReadersLoginByProviderBodyMapper extends SCRATCHHttpJsonBidirectionalMapperImpl<ReadersLoginByProviderBody> {

    @Override
    public ReadersLoginByProviderBody mapObject(SCRATCHJsonRootNode rootNode) {
        return toObject(rootNode.getObject());
    }

    @Override
    public String objectToString(ReadersLoginByProviderBody object) {
        // Needs a non-null body, since fromObject answers null for null and toString is then
        // invoked on that null.
        return fromObject(object).toString();
    }

    @Nullable
    public static ReadersLoginByProviderBody toObject(@Nullable SCRATCHJsonNode node) {
        if (node == null) {
            return null;
        }

        // Each key is read independently, so one missing key leaves only its own field unset.
        ReadersLoginByProviderBodyImpl body = new ReadersLoginByProviderBodyImpl();
        body.setToken(node.getNullableString("token"));
        body.setClientKey(node.getNullableString("clientKey"));
        return body;
    }

    @Nullable
    public static SCRATCHJsonNode fromObject(@Nullable ReadersLoginByProviderBody object) {
        return fromObject(object, SCRATCHConfiguration.jsonFactory().newMutableJsonNode());
    }

    @Nullable
    public static SCRATCHJsonNode fromObject(@Nullable ReadersLoginByProviderBody object, @Nonnull SCRATCHMutableJsonNode node) {
        // The node is validated before the null-object test, so a null node is caught in either
        // case. A null object leaves the node untouched and yields null.
        Validate.notNull(node);
        if (object == null) {
            return null;
        }

        node.setString("token", object.token());
        node.setString("clientKey", object.clientKey());
        return node;
    }
}
