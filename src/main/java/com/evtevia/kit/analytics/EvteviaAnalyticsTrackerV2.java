/*
 * Assembles analytics parameters under snake_case keys: client, organization, issue, media and
 * event, event dimensions renamed through a fixed mapping, the current user's profile when one is
 * known, and an anonymous id. The anonymous id is created once as a random UUID and persisted in
 * key-value storage, so trackers sharing that storage reuse it. The profile is kept in a field
 * that a subscription to the account service, registered on the base class's subscription manager
 * in the constructor, keeps updated.
 */
package com.evtevia.kit.analytics;

import com.dralanor.scratch.analytics.event.EventKey;
import com.dralanor.scratch.analytics.event.SCRATCHUiEventTrackerEvent;
import com.dralanor.scratch.core.event.SCRATCHConsumer2;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHOptional;
import com.dralanor.scratch.core.storage.SCRATCHKeyValueStorage;
import com.evtevia.kit.account.AccountProfile;
import com.evtevia.kit.account.AccountService;
import com.evtevia.kit.util.KITAnalyticsHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class EvteviaAnalyticsTrackerV2 extends BaseEvteviaAnalyticsTracker
{
    private static final String CLIENT_KEY = "client_id";
    private static final String ORGANIZATION_KEY = "organization_id";
    private static final String EVENT_KEY = "event";
    private static final String READER_KEY = "reader_id";
    private static final String ANONYMOUS_KEY = "anonymous_id";
    private static final String MEDIA_KEY = "media_id";
    private static final String ISSUE_KEY = "issue_id";
    private static final String CONTENT_TAGS_KEY = "content_tags";
    private static final String READERS_TAGS_KEY = "reader_tags";
    private static final String CONTENT_KEY = "content_id";
    private static final String SECTION_KEY = "section_id";

    /**
     * Maps kit dimension keys to the parameter names used here, and dimensions under any other key
     * are not copied.
     */
    private static final Map<EventKey, String> keyMapping = new HashMap<EventKey, String>() {{
        put(KITAnalyticsHelper.CONTENT_ID_KEY, EvteviaAnalyticsTrackerV2.CONTENT_KEY);
        put(KITAnalyticsHelper.SECTION_ID_KEY, EvteviaAnalyticsTrackerV2.SECTION_KEY);
    }};

    private final String anonymousValue;
    /**
     * Written by the profile subscription and read when parameters are built, so it stays null
     * until a profile is delivered.
     */
    private AccountProfile currentUserProfile;

    public EvteviaAnalyticsTrackerV2(String clientKey, SCRATCHObservable<String> currentProductIdObservable, SCRATCHKeyValueStorage keyValueStorage, AccountService accountService, SCRATCHObservable<Boolean> trackingEnableObservable)
    {
        super(clientKey, currentProductIdObservable, trackingEnableObservable);
        anonymousValue = getOrCreateAnonymousValue(keyValueStorage);
        // The tracker is passed to subscribe and handed back to the consumer, which updates the
        // field through that parameter rather than by capturing this.
        accountService.currentUserProfile().subscribe(subscriptionManager, this, new SCRATCHConsumer2<AccountProfile, EvteviaAnalyticsTrackerV2>() {
            @Override
            public void accept(AccountProfile accountProfile, EvteviaAnalyticsTrackerV2 evteviaAnalyticsTrackerV2) {
                evteviaAnalyticsTrackerV2.currentUserProfile = accountProfile;
            }
        });
    }

    private String getOrCreateAnonymousValue(SCRATCHKeyValueStorage keyValueStorage)
    {
        // The first time, the key is absent and a new UUID is stored, and later calls return that
        // stored value.
        if(!keyValueStorage.contains(ANONYMOUS_KEY))
        {
            keyValueStorage.putString(ANONYMOUS_KEY, UUID.randomUUID().toString());
        }
        return keyValueStorage.getString(ANONYMOUS_KEY, "");
    }

    @Override
    void doTrackUiEvent(SCRATCHUiEventTrackerEvent uiEvent)
    {
    }


    private Map<CharSequence, Object> buildParameters(SCRATCHUiEventTrackerEvent uiEvent)
    {
        Map<CharSequence, Object> parameters = new HashMap<>();
        parameters.put(CLIENT_KEY, clientKey);
        parameters.put(ORGANIZATION_KEY, currentProductId);
        parameters.put(MEDIA_KEY, "mobile");
        // The issue id carries the same current product id as the organization id.
        parameters.put(ISSUE_KEY, currentProductId);
        parameters.put(EVENT_KEY, uiEvent.getEventAction());

        translateEventParameterName(uiEvent, parameters);
        // The reader entry is added only once a profile has been received, and otherwise the map
        // has no reader_id key.
        if(SCRATCHOptional.ofNullable(currentUserProfile).isPresent())
        {
            parameters.put(READER_KEY, currentUserProfile);
        }

        parameters.put(ANONYMOUS_KEY, anonymousValue);
        return parameters;
    }

    private void translateEventParameterName(SCRATCHUiEventTrackerEvent uiEvent, Map<CharSequence, Object> parameters)
    {
        Map<EventKey, Object> dimensions = uiEvent.getDimensions();

        // The loop walks the two mapping entries, not the dimensions, so a dimension under
        // CONTENT_ID_KEY is sent as content_id.
        for (EventKey key : keyMapping.keySet())
        {
            if(dimensions.containsKey(key)) {
                String mappedKey = keyMapping.get(key);
                parameters.put(mappedKey, dimensions.get(key));
            }
        }
    }
}
