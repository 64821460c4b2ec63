/*
 * Converts ReadersMiLibrisEditionTicketBody to and from JSON with the keys organizationKey and
 * milibrisRequestBody. The nested miLibris request travels as a string value, because it is
 * written with setString and read back with getNullableString, not as a nested object. The
 * instance overrides delegate to the static methods.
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
 * JSON mapping of ReadersMiLibrisEditionTicketBody; each key is the getter name.
 */
public class ReadersMiLibrisEditionTicketBodyMapper extends SCRATCHHttpJsonBidirectionalMapperImpl<ReadersMiLibrisEditionTicketBody> {

    @Override
    public ReadersMiLibrisEditionTicketBody mapObject(SCRATCHJsonRootNode rootNode) {
        return toObject(rootNode.getObject());
    }

    @Override
    public String objectToString(ReadersMiLibrisEditionTicketBody object) {
        // Assumes a non-null body: fromObject returns null for null, and toString is then called
        // on that result.
        return fromObject(object).toString();
    }

    @Nullable
    public static ReadersMiLibrisEditionTicketBody toObject(@Nullable SCRATCHJsonNode node) {
        if (node == null) {
            return null;
        }

        ReadersMiLibrisEditionTicketBodyImpl body = new ReadersMiLibrisEditionTicketBodyImpl();
        body.setOrganizationKey(node.getNullableString("organizationKey"));
        // The request text comes back exactly as a string and is not parsed here; any parsing is
        // left to its reader.
        body.setMilibrisRequestBody(node.getNullableString("milibrisRequestBody"));
        return body;
    }

    @Nullable
    public static SCRATCHJsonNode fromObject(@Nullable ReadersMiLibrisEditionTicketBody object) {
        return fromObject(object, SCRATCHConfiguration.jsonFactory().newMutableJsonNode());
    }

    @Nullable
    public static SCRATCHJsonNode fromObject(@Nullable ReadersMiLibrisEditionTicketBody object, @Nonnull SCRATCHMutableJsonNode node) {
        // The node check runs before the object check, so a null node is caught even for a null
        // object. A null object makes the method return null without writing any key.
        Validate.notNull(node);
        if (object == null) {
            return null;
        }

        node.setString("organizationKey", object.organizationKey());
        node.setString("milibrisRequestBody", object.milibrisRequestBody());
        return node;
    }
}
