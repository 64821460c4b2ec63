/*
 * Converts an edition ticket request to and from its two-key JSON body. objectToString goes
 * through fromObject, which writes into a fresh mutable node unless a node is given. mapObject
 * goes through toObject, which reads both ids as nullable strings. Null input maps to null in both
 * directions.
 */
package com.evtevia.kit.model.milibris;

import com.dralanor.scratch.SCRATCHConfiguration;
import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.http.SCRATCHHttpJsonBidirectionalMapperImpl;
import com.dralanor.scratch.core.json.SCRATCHJsonNode;
import com.dralanor.scratch.core.json.SCRATCHJsonRootNode;
import com.dralanor.scratch.core.json.SCRATCHMutableJsonNode;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * JSON body of an edition ticket request: {"businessMid":"...","issueMid":"..."}.
 */
public class MiLibrisEditionTicketRequestMapper extends SCRATCHHttpJsonBidirectionalMapperImpl<MiLibrisEditionTicketRequest> {

    @Override
    public MiLibrisEditionTicketRequest mapObject(SCRATCHJsonRootNode rootNode) {
        return toObject(rootNode.getObject());
    }

    @Override
    public String objectToString(MiLibrisEditionTicketRequest object) {
        return fromObject(object).toString();
    }

    @Nullable
    public static MiLibrisEditionTicketRequest toObject(@Nullable SCRATCHJsonNode node) {
        if (node == null) {
            return null;
        }

        // No defaults are applied, so a null read from getNullableString stays null in the
        // request.
        MiLibrisEditionTicketRequestImpl request = new MiLibrisEditionTicketRequestImpl();
        request.setBusinessMid(node.getNullableString("businessMid"));
        request.setIssueMid(node.getNullableString("issueMid"));
        return request;
    }

    @Nullable
    public static SCRATCHJsonNode fromObject(@Nullable MiLibrisEditionTicketRequest object) {
        return fromObject(object, SCRATCHConfiguration.jsonFactory().newMutableJsonNode());
    }

    @Nullable
    public static SCRATCHJsonNode fromObject(@Nullable MiLibrisEditionTicketRequest object, @Nonnull SCRATCHMutableJsonNode node) {
        // The target node is checked before the object, so passing a null node throws even when
        // object is null.
        Validate.notNull(node);
        if (object == null) {
            return null;
        }

        // The keys match the ones toObject reads, so a request written here reads back with the
        // same two ids.
        node.setString("businessMid", object.businessMid());
        node.setString("issueMid", object.issueMid());
        return node;
    }
}
