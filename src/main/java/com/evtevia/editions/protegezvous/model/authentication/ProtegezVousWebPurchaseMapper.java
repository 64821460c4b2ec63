/*
 * Converts in both directions between a JSON array of purchase objects and a list of purchases.
 * The account service uses it to parse a stored list and to write a fetched list back to storage.
 * Both directions use the same three keys, so a written list reads back with the same values.
 */
package com.evtevia.editions.protegezvous.model.authentication;

import com.dralanor.scratch.SCRATCHConfiguration;
import com.dralanor.scratch.core.http.SCRATCHHttpJsonBidirectionalMapperImpl;
import com.dralanor.scratch.core.json.SCRATCHJsonArray;
import com.dralanor.scratch.core.json.SCRATCHJsonNode;
import com.dralanor.scratch.core.json.SCRATCHJsonRootNode;
import com.dralanor.scratch.core.json.SCRATCHMutableJsonArray;
import com.dralanor.scratch.core.json.SCRATCHMutableJsonNode;

import java.util.ArrayList;
import java.util.List;

/**
 * The web purchases of an account: [{"productCode":"pv-2024-05","startDate":"2024-05-01T00:00:00Z",
 * "endDate":"2025-04-30T00:00:00Z"}, ...], dates in ISO-8601.
 */
public class ProtegezVousWebPurchaseMapper extends SCRATCHHttpJsonBidirectionalMapperImpl<List<ProtegezVousWebPurchase>> {

    @Override
    public List<ProtegezVousWebPurchase> mapObject(SCRATCHJsonRootNode rootNode) {
        // The root must be an array. Each element becomes one purchase, in array order, and an
        // empty array gives an empty list.
        SCRATCHJsonArray array = rootNode.getArray();
        List<ProtegezVousWebPurchase> purchases = new ArrayList<>();
        for (int i = 0; i < array.size(); i++) {
            SCRATCHJsonNode node = array.getNode(i);
            // productCode is read as nullable because its absence is what marks a subscription
            // rather than a single issue; either date may also be absent.
            purchases.add(new ProtegezVousWebPurchaseImpl(node.getNullableString("productCode"), node.getDate("startDate"), node.getDate("endDate")));
        }
        return purchases;
    }

    @Override
    public String objectToString(List<ProtegezVousWebPurchase> purchases) {
        // Every node comes from the library's configured JSON factory. Null fields are handed to
        // the setters unchanged, and array.toString() gives the text that is stored.
        SCRATCHMutableJsonArray array = SCRATCHConfiguration.jsonFactory().newMutableJsonArray();
        for (ProtegezVousWebPurchase purchase : purchases) {
            SCRATCHMutableJsonNode node = SCRATCHConfiguration.jsonFactory().newMutableJsonNode();
            node.setString("productCode", purchase.productCode());
            node.setDate("startDate", purchase.startDate());
            node.setDate("endDate", purchase.endDate());
            array.addNode(node);
        }
        return array.toString();
    }
}
