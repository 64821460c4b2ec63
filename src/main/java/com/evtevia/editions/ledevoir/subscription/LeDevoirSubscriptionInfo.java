/*
 * Maps a token-validation answer, a JSON array of objects, to a list of subscription infos, one
 * per element and in array order.
 */
package com.evtevia.editions.ledevoir.subscription;

import com.dralanor.scratch.core.http.SCRATCHHttpJsonBidirectionalMapperImpl;
import com.dralanor.scratch.core.json.SCRATCHJsonArray;
import com.dralanor.scratch.core.json.SCRATCHJsonRootNode;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

/**
 * One subscription of the account, as answered by the token validation:
 * [{"subscriptionType":"WEEKEND"}, ...].
 */
public interface LeDevoirSubscriptionInfo {
    /**
     * Null when the server names a plan the app does not know.
     */
    @Nullable
    LeDevoirSubscriptionType subscriptionType();

    class ListMapper extends SCRATCHHttpJsonBidirectionalMapperImpl<List<LeDevoirSubscriptionInfo>> {
        @Override
        public List<LeDevoirSubscriptionInfo> mapObject(SCRATCHJsonRootNode rootNode) {
            // An empty array yields an empty list.
            SCRATCHJsonArray array = rootNode.getArray();
            List<LeDevoirSubscriptionInfo> infos = new ArrayList<>();
            for (int i = 0; i < array.size(); i++) {
                // fromName matches case-insensitively, so "weekend" and "WEEKEND" both give
                // WEEKEND. An unknown or absent name still adds an entry, with a null type, rather
                // than being dropped.
                LeDevoirSubscriptionType type = LeDevoirSubscriptionType.fromName(array.getNode(i).getNullableString("subscriptionType"));
                // type is a new local on each pass, so each lambda captures its own element's
                // plan.
                infos.add(() -> type);
            }
            return infos;
        }

        @Override
        public String objectToString(List<LeDevoirSubscriptionInfo> object) {
            // Only reading is supported; calling this throws.
            throw new UnsupportedOperationException("Subscriptions are only read");
        }
    }
}
