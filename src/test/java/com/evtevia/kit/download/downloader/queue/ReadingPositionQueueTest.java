package com.evtevia.kit.download.downloader.queue;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;
import com.dralanor.scratch.core.event.SCRATCHStateData;
import com.dralanor.scratch.core.operation.SCRATCHOperation;
import com.evtevia.kit.download.downloader.Downloader;
import com.evtevia.kit.download.downloader.DownloaderMetadata;
import com.evtevia.kit.download.downloader.DownloaderMetadataImpl;
import com.evtevia.kit.download.downloader.MetadataType;
import com.evtevia.kit.model.KITPageExcerptImpl;
import com.evtevia.kit.service.KITReadingPositionService;
import com.evtevia.kit.service.KITReadingPositionServiceImpl_ItchProvider;
import com.evtevia.kit.storage.FileDescriptor;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

public class ReadingPositionQueueTest {

    private final List<String> started = new ArrayList<>();

    @Test
    public void theCurrentPageIsDownloadedFirst() {
        KITReadingPositionService readingPosition = new KITReadingPositionServiceImpl_ItchProvider().get();
        DownloaderQueue queue = new DownloaderQueue(new DownloaderQueueComparatorProvider(readingPosition), 1);
        PageDownloader busy = new PageDownloader("busy", 0);
        queue.add(busy);
        PageDownloader p1 = new PageDownloader("p1", 1);
        queue.add(p1);
        PageDownloader p2 = new PageDownloader("p2", 2);
        queue.add(p2);
        queue.add(new PageDownloader("p3", 3));

        readingPosition.updatePage(KITPageExcerptImpl.builder().url("p2").build());
        busy.finish();
        p2.finish();

        assertEquals("[busy, p2, p1]", started.toString());
    }

    private final class PageDownloader implements Downloader<Object> {
        private final String page;
        private final DownloaderMetadata metadata;
        private final SCRATCHObservableImpl<SCRATCHStateData<Object>> status = new SCRATCHObservableImpl<>(true);

        PageDownloader(String page, int logicalIndex) {
            this.page = page;
            this.metadata = DownloaderMetadataImpl.builder().type(MetadataType.PAGE_DISPLAY)
                    .editionId("e").sectionId("s").pageId(page).logicalIndex(logicalIndex).build();
        }

        void finish() {
            status.notifyEvent(SCRATCHStateData.createSuccess(page));
        }

        @Override
        public SCRATCHObservable<SCRATCHStateData<Object>> downloadStatus() {
            return status;
        }

        @Override
        public DownloaderMetadata metadata() {
            return metadata;
        }

        @Override
        public SCRATCHOperation<Object> getDownloadOperation() {
            return null;
        }

        @Override
        public FileDescriptor getFileDescriptor() {
            return new FileDescriptor("/base", "pages", page, page);
        }

        @Override
        public void start() {
            started.add(page);
            status.notifyEvent(SCRATCHStateData.createPending());
        }

        @Override
        public void completeFromStorage() {
        }
    }
}
