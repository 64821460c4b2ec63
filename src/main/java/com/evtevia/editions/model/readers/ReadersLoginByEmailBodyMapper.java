/*
 * Maps ReadersLoginByEmailBody to and from SCRATCH JSON using the keys email, password and
 * clientKey. mapObject and objectToString delegate to the static toObject and fromObject, which
 * callers can also use directly on nodes. Reading always yields a ReadersLoginByEmailBodyImpl.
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
 * JSON mapping of ReadersLoginByEmailBody; each key is the getter name.
 */
public class ReadersLoginByEmailBodyMapper extends SCRATCHHttpJsonBidirectionalMapperImpl<ReadersLoginByEmailBody> {

    @Override
    public ReadersLoginByEmailBody mapObject(SCRATCHJsonRootNode rootNode) {
        return toObject(rootNode.getObject());
    }

    @Override
    public String objectToString(ReadersLoginByEmailBody object) {
        // The body must be non-null here: fromObject gives null for null, and toString is called
        // on its result.
        return fromObject(object).toString();
    }

    @Nullable
    public static ReadersLoginByEmailBody toObject(@Nullable SCRATCHJsonNode node) {
        if (node == null) {
            return null;
        }

        ReadersLoginByEmailBodyImpl body = new ReadersLoginByEmailBodyImpl();
        body.setEmail(node.getNullableString("email"));
        body.setPassword(node.getNullableString("password"));
        body.setClientKey(node.getNullableString("clientKey"));
        return body;
    }

    @Nullable
    public static SCRATCHJsonNode fromObject(@Nullable ReadersLoginByEmailBody object) {
        // Each call starts from a new empty node from the configured JSON factory.
        return fromObject(object, SCRATCHConfiguration.jsonFactory().newMutableJsonNode());
    }

    @Nullable
    public static SCRATCHJsonNode fromObject(@Nullable ReadersLoginByEmailBody object, @Nonnull SCRATCHMutableJsonNode node) {
        // A null node is caught even with a null object, because this check comes first. With a
        // null object nothing is set and null is returned.
        Validate.notNull(node);
        if (object == null) {
            return null;
        }

        node.setString("email", object.email());
        node.setString("password", object.password());
        node.setString("clientKey", object.clientKey());
        return node;
    }
}
