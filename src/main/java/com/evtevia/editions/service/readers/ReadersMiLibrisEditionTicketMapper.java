/*
 * Reads the Readers miLibris ticket from a JSON answer. Mapping the other way throws, so this
 * mapper only handles responses and never builds request bodies.
 */
package com.evtevia.editions.service.readers;

import com.dralanor.scratch.core.http.SCRATCHHttpJsonBidirectionalMapperImpl;
import com.dralanor.scratch.core.json.SCRATCHJsonRootNode;

/**
 * Reads the ticket out of the Readers miLibris answer {"ticket":"..."}.
 */
public class ReadersMiLibrisEditionTicketMapper extends SCRATCHHttpJsonBidirectionalMapperImpl<String> {
    @Override
    public String mapObject(SCRATCHJsonRootNode rootNode) {
        // Only the top-level object's "ticket" key is read; any other keys in the answer are
        // ignored.
        return rootNode.getObject().getNullableString("ticket");
    }

    @Override
    public String objectToString(String ticket) {
        throw new UnsupportedOperationException("The ticket is only read");
    }
}
