/*
 * Converts edition models to and from JSON nodes, one object or a list at a time, for HTTP bodies.
 * Reading builds a KITEditionImpl field by field: nested sections, PDF and product info go to
 * their own mappers, the two ISO dates go to a shared date serializer, and the localized name goes
 * to a map serializer; defaults are applied last. Writing puts the same keys onto a mutable node.
 * The nested ListMapper sends root arrays through the same static methods.
 */
package com.evtevia.kit.model;

import com.dralanor.scratch.SCRATCHConfiguration;
import com.dralanor.scratch.core.SCRATCHEnumUtils;
import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.http.SCRATCHHttpJsonBidirectionalMapperImpl;
import com.dralanor.scratch.core.json.SCRATCHJsonArray;
import com.dralanor.scratch.core.json.SCRATCHJsonNode;
import com.dralanor.scratch.core.json.SCRATCHJsonRootNode;
import com.dralanor.scratch.core.json.SCRATCHMutableJsonArray;
import com.dralanor.scratch.core.json.SCRATCHMutableJsonNode;
import com.evtevia.kit.model.deserializer.ISODateSerializer;
import com.evtevia.kit.model.deserializer.KITLocalizedMapSerializer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class KITEditionMapper extends SCRATCHHttpJsonBidirectionalMapperImpl<KITEdition> {

    /**
     * Static so that the static toObject and fromObject methods can use it without a mapper
     * instance; both serializers are shared by every call.
     */
    private static KITLocalizedMapSerializer localizedMapSerializer = new KITLocalizedMapSerializer();
    private static ISODateSerializer isoDateSerializer = new ISODateSerializer();

    @Override
    public KITEdition mapObject(SCRATCHJsonRootNode rootNode) {
        // Expects the root to be a JSON object; a null data node yields a null edition.
        return KITEditionMapper.toObject(rootNode.getObject());
    }

    @Override
    public String objectToString(KITEdition object) {
        return KITEditionMapper.fromObject(object).toString();
    }

    public static KITEdition toObject(SCRATCHJsonNode dataNode) {
        if (dataNode == null) {
            return null;
        }

        KITEditionImpl model = new KITEditionImpl();

        // The keys read here are the same ones written in fromObject, so an edition round-trips
        // through JSON under identical names.
        model.setSections(KITSectionExcerptMapper.toList(dataNode.getJsonArray("sections")));
        model.setPdf(KITPdfMapper.toObject(dataNode.getJsonNode("pdf")));
        model.setUrl(dataNode.getNullableString("url"));
        model.setTimestamp(dataNode.getDate("timestamp"));
        // The stored string is matched against the EditionType constants, the form that fromObject
        // writes with name(); how an absent or unknown value resolves is left to SCRATCHEnumUtils.
        model.setEditionType(SCRATCHEnumUtils.getEnum(EditionType.values(), dataNode.getString("editionType")));
        model.setDate(isoDateSerializer.deserialize(dataNode, "date"));
        model.setPublicationDate(isoDateSerializer.deserialize(dataNode, "publicationDate"));
        model.setProductInfo(KITProductInfoMapper.toList(dataNode.getJsonArray("productInfo")));
        model.setName(localizedMapSerializer.deserialize(dataNode, "name"));
        // Runs after every setter so that defaults see the fully populated model.
        model.applyDefaults();
        return model;
    }

    /**
     * A null array gives null rather than an empty list; otherwise elements are mapped in index
     * order into a read-only list.
     */
    public static List<KITEdition> toList(SCRATCHJsonArray dataArray) {
        if (dataArray == null) {
            return null;
        }

        List<KITEdition> result = new ArrayList<>();

        for (int i = 0; i < dataArray.size(); i++) {
            result.add(KITEditionMapper.toObject(dataArray.getNode(i)));
        }

        return Collections.unmodifiableList(result);
    }

    public static class ListMapper extends SCRATCHHttpJsonBidirectionalMapperImpl<List<KITEdition>> {
        @Override
        public List<KITEdition> mapObject(SCRATCHJsonRootNode rootNode) {
            return KITEditionMapper.toList(rootNode.getArray());
        }

        @Override
        public String objectToString(List<KITEdition> object) {
            return KITEditionMapper.fromList(object).toString();
        }
    }

    public static SCRATCHJsonNode fromObject(KITEdition edition) {
        return fromObject(edition, SCRATCHConfiguration.jsonFactory().newMutableJsonNode());
    }

    /**
     * The node must be non-null even when edition is null; in that case null is returned and the
     * node is left unwritten.
     */
    public static SCRATCHJsonNode fromObject(KITEdition edition, SCRATCHMutableJsonNode node) {
        Validate.notNull(node);

        if (edition == null) {
            return null;
        }

        node.setJsonArray("sections", KITSectionExcerptMapper.fromList(edition.sections()));
        node.setJsonNode("pdf", KITPdfMapper.fromObject(edition.pdf()));
        node.setString("url", edition.url());
        node.setDate("timestamp", edition.timestamp());
        // A null edition type is written as null instead of calling name() on it.
        node.setString("editionType", edition.editionType() != null ? edition.editionType().name() : null);
        isoDateSerializer.serialize(node, "date", edition.date());
        isoDateSerializer.serialize(node, "publicationDate", edition.publicationDate());
        node.setJsonArray("productInfo", KITProductInfoMapper.fromList(edition.productInfo()));
        localizedMapSerializer.serialize(node, "name", edition.name());

        return node;
    }

    /**
     * A null list gives null; otherwise each edition gets its own fresh node, appended in list
     * order.
     */
    public static SCRATCHJsonArray fromList(List<KITEdition> editions) {
        if (editions == null) {
            return null;
        }

        SCRATCHMutableJsonArray array = SCRATCHConfiguration.jsonFactory().newMutableJsonArray();

        for (KITEdition edition : editions) {
            array.addNode(KITEditionMapper.fromObject(edition));
        }

        return array;
    }
}
