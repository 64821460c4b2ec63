/*
 * Checks that the edition path provider asks for a ticket per issue and builds the issue's PDF url
 * from it. It saves that url in key-value storage, which the cleaner shares. The cleaner then
 * keeps the files of only the newest editions and drops saved tickets beyond a count. Cleaning a
 * single edition deletes its file through the storage system. The ticket fetch is overridden so it
 * returns a ticket made from the issue mid. The storage system and descriptor builder are dynamic
 * proxies that record deletes and build descriptors from urls.
 */
package com.evtevia.kit.service.milibris;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservables;
import com.dralanor.scratch.core.event.SCRATCHStateData;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;
import com.evtevia.kit.KitFakes;
import com.evtevia.kit.model.KITApplicationConfigImpl;
import com.evtevia.kit.model.milibris.MiLibrisEditionTicketRequest;
import com.evtevia.kit.model.milibris.MiLibrisIssue;
import com.evtevia.kit.model.milibris.MiLibrisIssueImpl;
import com.evtevia.kit.service.milibris.impl.MiLibrisCleaner;
import com.evtevia.kit.storage.FileDescriptor;
import com.evtevia.kit.storage.FileDescriptorBuilder;
import com.evtevia.kit.storage.StorageSystem;

import org.junit.Test;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class MiLibrisEditionsTest {

    /**
     * Shared by the path provider and the cleaner, so paths saved by one are seen by the other.
     */
    private final KitFakes.MapStorage keyValueStorage = new KitFakes.MapStorage();
    private final List<String> ticketRequests = new ArrayList<>();
    /**
     * Arguments passed to the proxied storage system's delete method, in call order.
     */
    private final List<Object> deleted = new ArrayList<>();

    @Test
    public void ticketGivesASavedPathAndTheCleanerKeepsTheNewestEditions() {
        KITApplicationConfigImpl config = new KITApplicationConfigImpl();
        config.setMiLibrisBusinessMid("biz");
        config.setMiLibrisContentUrl("http://127.0.0.1:1/milibris");
        MiLibrisEditionPathProvider pathProvider = pathProvider(config);
        List<String> paths = new ArrayList<>();
        for (int day = 1; day <= 3; day++) {
            // Each call asks for one ticket and emits the built path through a state data, which
            // is collected here.
            pathProvider.editionPath(issue("i" + day, day)).subscribe(new SCRATCHSubscriptionManager(), state -> paths.add(state.getData()));
        }
        assertEquals("[biz/i1, biz/i2, biz/i3]", ticketRequests.toString());
        // The path is the content url, then "/issues/", the mid, "/release.pdf?ticket=", and the
        // ticket with its space encoded as "+".
        assertEquals("http://127.0.0.1:1/milibris/issues/i1/release.pdf?ticket=tk+i1", paths.get(0));
        // The saved path for i2 matches the path emitted for it.
        assertEquals(paths.get(1), pathProvider.savedEditionPath(issue("i2", 2)).get());

        MiLibrisCleaner cleaner = new MiLibrisCleaner(keyValueStorage, proxy(StorageSystem.class), proxy(FileDescriptorBuilder.class));
        List<Set<FileDescriptor>> kept = new ArrayList<>();
        // With a limit of 2, only the files of the two latest-dated issues, i2 and i3, are kept.
        cleaner.filesToKeep(2).subscribe(new SCRATCHSubscriptionManager(), kept::add);
        // TreeSet sorts the urls, so i2's url comes before i3's whatever order the cleaner gives.
        Set<String> keptUrls = new TreeSet<>();
        for (FileDescriptor file : kept.get(0)) {
            keptUrls.add(file.getRemoteUrl());
        }
        assertEquals("[" + paths.get(1) + ", " + paths.get(2) + "]", keptUrls.toString());

        // Keeping two saved tickets drops the oldest one, i1.
        cleaner.cleanSavedTickets(2);
        assertFalse(pathProvider.savedEditionPath(issue("i1", 1)).isPresent());
        // Cleaning i3 removes its saved path and deletes the descriptor built from that path.
        cleaner.cleanEdition(issue("i3", 3));
        assertFalse(pathProvider.savedEditionPath(issue("i3", 3)).isPresent());
        assertEquals(paths.get(2), ((FileDescriptor) deleted.get(0)).getRemoteUrl());
    }

    private MiLibrisEditionPathProvider pathProvider(KITApplicationConfigImpl config) {
        return new MiLibrisEditionPathProvider(new MiLibrisRequestFactory(config), keyValueStorage, config) {
            @Override
            protected SCRATCHObservable<SCRATCHStateData<String>> ticketForRequest(MiLibrisEditionTicketRequest request) {
                ticketRequests.add(request.businessMid() + "/" + request.issueMid());
                return SCRATCHObservables.just(SCRATCHStateData.createSuccess("tk " + request.issueMid()));
            }
        };
    }

    private static MiLibrisIssue issue(String mid, int dayOfMonth) {
        MiLibrisIssueImpl issue = new MiLibrisIssueImpl();
        issue.setMid(mid);
        // Dates grow with dayOfMonth by one day each, so a larger day means a newer issue.
        issue.setDate(new Date(1714521600000L + dayOfMonth * 86400000L));
        return issue;
    }

    @SuppressWarnings("unchecked")
    private <T> T proxy(Class<T> type) {
        // delete records its first argument; buildMediaDescriptor names the file after the url
        // from "issues/" onward with slashes replaced by underscores, so
        // ".../issues/i2/release.pdf?ticket=tk+i2" becomes "issues_i2_release.pdf?ticket=tk+i2".
        // Every other method returns null.
        return (T) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            if (method.getName().equals("delete")) {
                deleted.add(args[0]);
            } else if (method.getName().equals("buildMediaDescriptor")) {
                String url = (String) args[0];
                return new FileDescriptor("/base", "media", url.substring(url.indexOf("issues/")).replace('/', '_'), url);
            }
            return null;
        });
    }
}
