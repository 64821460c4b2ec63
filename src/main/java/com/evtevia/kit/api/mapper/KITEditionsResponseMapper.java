/*
 * Converts between KITEditions and JSON in two shapes: a bare array of edition excerpts, or an
 * object holding that array under "editions". Both read paths catch any exception and return null
 * instead of throwing. Writing produces only the object form.
 */
package com.evtevia.kit.api.mapper;

import com.dralanor.scratch.SCRATCHConfiguration;
import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.http.SCRATCHHttpJsonBidirectionalMapperImpl;
import com.dralanor.scratch.core.json.SCRATCHJsonArray;
import com.dralanor.scratch.core.json.SCRATCHJsonNode;
import com.dralanor.scratch.core.json.SCRATCHJsonRootNode;
import com.dralanor.scratch.core.json.SCRATCHMutableJsonNode;
import com.evtevia.kit.model.KITEditionExcerptMapper;
import com.evtevia.kit.model.KITEditions;
import com.evtevia.kit.model.KITEditionsImpl;

public class KITEditionsResponseMapper extends SCRATCHHttpJsonBidirectionalMapperImpl<KITEditions> implements WrappedArrayMapper<KITEditions> {

    @Override
    public KITEditions mapObject(SCRATCHJsonRootNode scratchJsonRootNode) {
        // Bare-array form: the root itself is the list. Any exception raised while reading it
        // becomes a null result.
        try {
            return toObject(scratchJsonRootNode.getArray());
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public KITEditions mapObjectAsWrappedArray(SCRATCHJsonRootNode scratchJsonRootNode) {
        // Wrapped form: the root is an object whose "editions" member holds the array. It goes
        // through the node overload below.
        try {
            return toObject(scratchJsonRootNode.getObject());
        } catch (Exception e) {
            return null;
        }
    }

    private static KITEditions toObject(SCRATCHJsonArray scratchJsonNode) {
        // A missing array maps to null, not to an empty editions object.
        if (scratchJsonNode == null) {
            return null;
        }

        // The result holds only the excerpt list produced by KITEditionExcerptMapper.
        KITEditionsImpl object = new KITEditionsImpl();
        object.setEditions(KITEditionExcerptMapper.toList(scratchJsonNode));
        return object;
    }

    private static KITEditions toObject(SCRATCHJsonNode scratchJsonNode) {
        // A missing root object also yields null, before the "editions" lookup is attempted.
        if (scratchJsonNode == null) {
            return null;
        }

        return toObject(scratchJsonNode.getJsonArray("editions"));
    }

    @Override
    public String objectToString(KITEditions kitEditions) {
        // Always emits the wrapped object form. For a null argument, fromObject returns null, so
        // the toString call throws NullPointerException.
        return fromObject(kitEditions).toString();
    }

    public static SCRATCHJsonNode fromObject(KITEditions kitEditions) {
        return fromObject(kitEditions, SCRATCHConfiguration.jsonFactory().newMutableJsonNode());
    }

    public static SCRATCHJsonNode fromObject(KITEditions kitEditions, SCRATCHMutableJsonNode node) {
        // node is validated before kitEditions is checked, so a null node fails even when there is
        // nothing to write.
        Validate.notNull(node);

        if (kitEditions == null) {
            return null;
        }

        node.setJsonArray("editions", KITEditionExcerptMapper.fromList(kitEditions.editions()));
        return node;
    }
}
