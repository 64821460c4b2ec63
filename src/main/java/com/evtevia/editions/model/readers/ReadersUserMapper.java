/*
 * Reads and writes ReadersUser as a flat JSON object with the keys id, email, firstName, lastName
 * and authenticationToken. mapObject and objectToString adapt the static toObject and fromObject
 * to the HTTP mapper base class. Unlike ReadersUserImpl.toString, the JSON written here includes
 * the token.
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
 * JSON of a Readers user, as answered by login, provider login and user, and as stored locally:
 * {"id":"u1","email":"a@b.c","firstName":"Ann","lastName":"Roy","authenticationToken":"t0k3n"}.
 */
public class ReadersUserMapper extends SCRATCHHttpJsonBidirectionalMapperImpl<ReadersUser> {

    @Override
    public ReadersUser mapObject(SCRATCHJsonRootNode rootNode) {
        return toObject(rootNode.getObject());
    }

    @Override
    public String objectToString(ReadersUser object) {
        // The user must be non-null, because fromObject returns null for null and toString is then
        // called on it.
        return fromObject(object).toString();
    }

    @Nullable
    public static ReadersUser toObject(@Nullable SCRATCHJsonNode node) {
        if (node == null) {
            return null;
        }

        // Always yields a ReadersUserImpl, so its equals and toString rules apply to every mapped
        // user.
        ReadersUserImpl user = new ReadersUserImpl();
        user.setId(node.getNullableString("id"));
        user.setEmail(node.getNullableString("email"));
        user.setFirstName(node.getNullableString("firstName"));
        user.setLastName(node.getNullableString("lastName"));
        // The token is read like any other field. A user read from JSON that has no token key is
        // left with a null token.
        user.setAuthenticationToken(node.getNullableString("authenticationToken"));
        return user;
    }

    @Nullable
    public static SCRATCHJsonNode fromObject(@Nullable ReadersUser object) {
        return fromObject(object, SCRATCHConfiguration.jsonFactory().newMutableJsonNode());
    }

    @Nullable
    public static SCRATCHJsonNode fromObject(@Nullable ReadersUser object, @Nonnull SCRATCHMutableJsonNode node) {
        // The node is checked first, so a null node is caught even when the user is null. A null
        // user writes no key and yields null.
        Validate.notNull(node);
        if (object == null) {
            return null;
        }

        node.setString("id", object.id());
        node.setString("email", object.email());
        node.setString("firstName", object.firstName());
        node.setString("lastName", object.lastName());
        node.setString("authenticationToken", object.authenticationToken());
        return node;
    }
}
