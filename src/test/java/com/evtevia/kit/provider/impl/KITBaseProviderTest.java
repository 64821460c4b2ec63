package com.evtevia.kit.provider.impl;

import com.dralanor.scratch.core.connectivity.SCRATCHConnectivityService;
import com.dralanor.scratch.core.event.SCRATCHStateData;
import com.evtevia.kit.ContentRig;
import com.evtevia.kit.download.downloader.DownloaderMetadataImpl;
import com.evtevia.kit.download.downloader.MetadataType;
import com.evtevia.kit.model.ContentType;
import com.evtevia.kit.model.KITPage;
import com.evtevia.kit.model.KITPageExcerpt;
import com.evtevia.kit.model.KITPageExcerptImpl;
import com.evtevia.kit.provider.KITProvider;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class KITBaseProviderTest {

    @Test
    public void offlineFirst_pendingThenData_thenFromDiskWhenOffline() throws Exception {
        try (ContentRig rig = new ContentRig()) {
            rig.serve("pages/p1.json", "{\"id\":\"p1\",\"url\":\"pages/p1.json\",\"type\":\"article\"}");
            KITPageExcerpt excerpt = KITPageExcerptImpl.builder().id("p1").url("pages/p1.json").type(ContentType.article).build();

            List<SCRATCHStateData<KITPage>> online = collect(rig.providerFactory.pageProvider(excerpt, display()), 2);
            assertTrue(online.get(0).isPending());
            assertEquals("p1", online.get(1).getData().id());
            assertTrue(rig.stored(rig.fileDescriptorBuilder.buildPageDescriptor(excerpt)));

            rig.connectivity.type.notifyEvent(SCRATCHConnectivityService.ConnectionType.NO_INTERNET);
            int requests = rig.requests.get();
            List<SCRATCHStateData<KITPage>> offline = collect(rig.providerFactory.pageProvider(excerpt, display()), 1);
            assertTrue(offline.get(0).isSuccess());
            assertEquals("p1", offline.get(0).getData().id());
            assertEquals(requests, rig.requests.get());
        }
    }

    private static DownloaderMetadataImpl display() {
        return DownloaderMetadataImpl.builder().type(MetadataType.PAGE_DISPLAY).build();
    }

    private static <T> List<SCRATCHStateData<T>> collect(KITProvider<T> provider, int count) throws InterruptedException {
        List<SCRATCHStateData<T>> states = Collections.synchronizedList(new ArrayList<>());
        provider.observable().subscribe((token, state) -> states.add(state));
        for (int i = 0; i < 100 && states.size() < count; i++) {
            Thread.sleep(50);
        }
        provider.cancel();
        assertTrue("states: " + states, states.size() >= count);
        return new ArrayList<>(states);
    }
}
