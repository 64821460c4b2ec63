/*
 * Converts ReadersForgotPasswordBody to and from SCRATCH JSON nodes under the keys email,
 * clientKey and organizationKey. The two instance overrides only adapt the static toObject and
 * fromObject to the HTTP mapper base class. toObject always produces a
 * ReadersForgotPasswordBodyImpl, while fromObject copies the interface getters into a node.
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
 * JSON mapping of ReadersForgotPasswordBody; each key is the getter name.
 */
public class ReadersForgotPasswordBodyMapper extends SCRATCHHttpJsonBidirectionalMapperImpl<ReadersForgotPasswordBody> {

    @Override
    public ReadersForgotPasswordBody mapObject(SCRATCHJsonRootNode rootNode) {
        return toObject(rootNode.getObject());
    }

    @Override
    public String objectToString(ReadersForgotPasswordBody object) {
        // Expects a non-null body, because fromObject returns null for a null object and toString
        // is then called on that result.
        return fromObject(object).toString();
    }

    @Nullable
    public static ReadersForgotPasswordBody toObject(@Nullable SCRATCHJsonNode node) {
        if (node == null) {
            return null;
        }

        ReadersForgotPasswordBodyImpl body = new ReadersForgotPasswordBodyImpl();
        body.setEmail(node.getNullableString("email"));
        body.setClientKey(node.getNullableString("clientKey"));
        body.setOrganizationKey(node.getNullableString("organizationKey"));
        return body;
    }

    @Nullable
    public static SCRATCHJsonNode fromObject(@Nullable ReadersForgotPasswordBody object) {
        // Creates a fresh mutable node from the configured JSON factory on every call, so separate
        // calls never share a node.
        return fromObject(object, SCRATCHConfiguration.jsonFactory().newMutableJsonNode());
    }

    @Nullable
    public static SCRATCHJsonNode fromObject(@Nullable ReadersForgotPasswordBody object, @Nonnull SCRATCHMutableJsonNode node) {
        // The node is checked before the object, so a null node is caught even when the object is
        // null. For a null object no key is written and null is returned instead of the node.
        Validate.notNull(node);
        if (object == null) {
            return null;
        }

        node.setString("email", object.email());
        node.setString("clientKey", object.clientKey());
        node.setString("organizationKey", object.organizationKey());
        return node;
    }
}
