package com.evtevia.kit.download.editionManager;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHOptional;
import com.evtevia.kit.ContentRig;
import com.evtevia.kit.model.ContentType;
import com.evtevia.kit.model.KITEditionExcerpt;
import com.evtevia.kit.model.KITEditionExcerptImpl;
import com.evtevia.kit.model.KITPageExcerptImpl;
import com.evtevia.kit.model.KITSectionExcerptImpl;
import com.evtevia.kit.service.EditionState;
import com.evtevia.kit.storage.FileDescriptor;

import org.junit.Test;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class FullEditionManagerImplTest {

    @Test
    public void download_reachesReadyToOpen_withEverythingOnDisk_andSkipsUnknownCustomPage() throws Exception {
        try (ContentRig rig = new ContentRig()) {
            rig.serve("pub/e1/edition.json", "{\"url\":\"e1/edition.json\",\"editionType\":\"REGULAR\",\"sections\":["
                    + "{\"url\":\"e1/home.json\",\"key\":\"home\"},{\"url\":\"e1/news.json\",\"key\":\"news\"},{\"url\":\"e1/more.json\",\"key\":\"more\"}]}");
            rig.serve("pub/e1/home.json", "{\"url\":\"e1/home.json\",\"key\":\"home\","
                    + "\"blocks\":[{\"id\":\"b1\",\"type\":\"HEADLINE\",\"contents\":[" + page("p1") + "]}],"
                    + "\"contents\":[" + page("p2") + "]}");
            rig.serve("pub/e1/news.json", "{\"url\":\"e1/news.json\",\"key\":\"news\",\"contents\":[" + page("p3") + "]}");
            // The unknown custom page is skipped; the page after it still downloads.
            rig.serve("pub/e1/more.json", "{\"url\":\"e1/more.json\",\"key\":\"more\",\"contents\":["
                    + "{\"id\":\"c1\",\"url\":\"c1.json\",\"type\":\"custom\",\"templateName\":\"unknown\"}," + page("p4") + "]}");
            for (String id : new String[]{"p1", "p2", "p3", "p4"}) {
                rig.serve("pages/" + id + ".json", "{\"id\":\"" + id + "\",\"url\":\"pages/" + id + ".json\",\"type\":\"article\","
                        + "\"visual\":{\"type\":\"photo\",\"url\":\"img/" + id + ".jpg\"}}");
                rig.serve("img/" + id + ".jpg", new byte[]{1, 2, 3});
            }
            rig.serve("pub/c1.json", "{}");
            KITEditionExcerpt edition = KITEditionExcerptImpl.builder().url("e1/edition.json").build();

            FullEditionManagerImpl manager = new FullEditionManagerImpl(rig.downloaderFactory, rig.downloaderQueue, rig.downloadProgressFactory, edition);
            AtomicReference<Double> progress = last(manager.downloadProgress());
            AtomicReference<EditionState> state = last(manager.state());
            manager.download();

            List<FileDescriptor> files = new ArrayList<>(Arrays.asList(rig.fileDescriptorBuilder.buildEditionDescriptor(edition),
                    rig.fileDescriptorBuilder.buildSectionDescriptor(KITSectionExcerptImpl.builder().url("e1/more.json").build())));
            for (String id : new String[]{"p1", "p2", "p3", "p4"}) {
                files.add(rig.fileDescriptorBuilder.buildPageDescriptor(KITPageExcerptImpl.builder().url("pages/" + id + ".json").type(ContentType.article).build()));
                files.add(rig.fileDescriptorBuilder.buildMediaDescriptor("img/" + id + ".jpg"));
            }
            // A page counts as finished before its media are queued, so progress can reach 1.0
            // while the last page's media are still downloading: the files are awaited too.
            await(() -> state.get() == EditionState.READY_TO_OPEN && progress.get() == 1.0 && files.stream().allMatch(rig::stored));
            assertFalse(rig.stored(rig.fileDescriptorBuilder.buildCustomPageDescriptor(KITPageExcerptImpl.builder().url("c1.json").type(ContentType.custom).build())));
            manager.cancel();
        }
    }

    @Test
    public void pdfEdition_givesLocalPdfPath() throws Exception {
        try (ContentRig rig = new ContentRig()) {
            rig.serve("pub/e2/edition.json", "{\"url\":\"e2/edition.json\",\"editionType\":\"REGULAR\",\"pdf\":{\"url\":\"" + rig.baseUrl + "pdf/e2.pdf\"}}");
            rig.serve("pdf/e2.pdf", "%PDF-1.4");
            KITEditionExcerpt edition = KITEditionExcerptImpl.builder().url("e2/edition.json").build();

            FullEditionManagerImpl manager = new FullEditionManagerImpl(rig.downloaderFactory, rig.downloaderQueue, rig.downloadProgressFactory, edition);
            AtomicReference<SCRATCHOptional<String>> pdf = last(manager.pdfUrl());
            AtomicReference<EditionState> state = last(manager.state());
            manager.download();

            await(() -> state.get() == EditionState.READY_TO_OPEN && pdf.get().isPresent());
            assertEquals(rig.fileDescriptorBuilder.buildMediaDescriptor(rig.baseUrl + "pdf/e2.pdf").getGeneratedFilePath(), pdf.get().get());
            assertTrue(new File(pdf.get().get()).isFile());
            manager.cancel();
        }
    }

    private static String page(String id) {
        return "{\"id\":\"" + id + "\",\"url\":\"pages/" + id + ".json\",\"type\":\"article\"}";
    }

    private static <T> AtomicReference<T> last(SCRATCHObservable<T> observable) {
        AtomicReference<T> last = new AtomicReference<>();
        observable.subscribe((token, value) -> last.set(value));
        return last;
    }

    private static void await(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }
}
