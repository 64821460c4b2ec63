/*
 * Keeps one JSON object under a single storage key and treats it as a whole. Each method reads and
 * parses the stored string again. save and remove change the parsed object and write the full
 * string back. The methods are synchronized, so the read-modify-write steps of one instance do not
 * interleave, but the lock belongs to that instance.
 */
package com.evtevia.kit.service.milibris;

import com.dralanor.scratch.core.storage.SCRATCHKeyValueStorage;
import com.evtevia.kit.model.milibris.MiLibrisIssue;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.annotation.Nullable;

/**
 * The download paths of the miLibris editions obtained with a ticket, by issue mid, kept in the
 * key-value storage as {"mid":{"path":"…","date":issueDateMillis}}.
 */
public class MiLibrisSavedEditions {

    static final String SAVED_EDITIONS_KEY = "miLibrisSavedEditions";
    private static final String PATH = "path";
    private static final String DATE = "date";

    private final SCRATCHKeyValueStorage keyValueStorage;

    public MiLibrisSavedEditions(SCRATCHKeyValueStorage keyValueStorage) {
        this.keyValueStorage = keyValueStorage;
    }

    @Nullable
    public synchronized String path(String issueMid) {
        JSONObject edition = read().optJSONObject(issueMid);
        // optString with a null fallback returns null when an entry has no path, so callers see
        // the same result as for an unknown mid.
        return edition == null ? null : edition.optString(PATH, null);
    }

    public synchronized void save(MiLibrisIssue issue, String path) {
        JSONObject editions = read();
        try {
            editions.put(issue.mid(), new JSONObject()
                    .put(PATH, path)
                    .put(DATE, issue.date() == null ? 0 : issue.date().getTime()));
        } catch (JSONException e) {
            // A JSONException from put is rethrown unchecked before anything is written to
            // storage.
            throw new IllegalArgumentException(e);
        }
        keyValueStorage.putString(SAVED_EDITIONS_KEY, editions.toString());
    }

    public synchronized void remove(String issueMid) {
        JSONObject editions = read();
        // Removing an absent mid still rewrites the value; if the stored string was unreadable, it
        // becomes an empty object.
        editions.remove(issueMid);
        keyValueStorage.putString(SAVED_EDITIONS_KEY, editions.toString());
    }

    /**
     * The mids of the saved editions, newest issue first.
     */
    public synchronized List<String> midsNewestFirst() {
        final JSONObject editions = read();
        List<String> mids = new ArrayList<>();
        for (Iterator<String> keys = editions.keys(); keys.hasNext(); ) {
            mids.add(keys.next());
        }
        // Comparing b's date with a's gives descending order: dates 100 and 200 put the mid dated
        // 200 first. optLong gives 0 for a missing date, and because the sort is stable, equal
        // dates keep the order keys() returned.
        Collections.sort(mids, (a, b) -> Long.compare(editions.optJSONObject(b).optLong(DATE), editions.optJSONObject(a).optLong(DATE)));
        return mids;
    }

    private JSONObject read() {
        // A missing key yields null and falls through to an empty object.
        String json = keyValueStorage.getString(SAVED_EDITIONS_KEY, null);
        if (json != null) {
            try {
                return new JSONObject(json);
            } catch (JSONException e) {
                // An unreadable value is dropped like an empty one.
            }
        }
        return new JSONObject();
    }
}
