/*
 * Checks how remote urls map to local file paths under a base folder, and that a listed relative
 * path maps back to the same descriptor. It also checks that media paths gain the API base url
 * only once. A second test writes a resource to a temporary folder, reads it back, and watches it.
 * The watcher sees a state per change: an error before the file exists, the data after the write,
 * and an error again after the root folder is deleted.
 */
package com.evtevia.kit.storage;

import com.dralanor.scratch.core.event.SCRATCHStateData;
import com.evtevia.kit.model.KITEditionExcerpt;
import com.evtevia.kit.model.KITEditionExcerptImpl;
import com.evtevia.kit.model.KITEditions;
import com.evtevia.kit.model.KITEditionsImpl;
import com.evtevia.kit.tomovetoscratch.KITHardwareLocalStorage;
import com.evtevia.kit.tomovetoscratch.SCRATCHJsonMapperRegistryConfigurator;
import com.evtevia.kit.util.ApiUrlHelperImpl;
import com.evtevia.kit.util.MediaPathModifier;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class StorageSystemImplTest {
    private static final String BASE_URL = "http://127.0.0.1:8080/";
    /**
     * Prefixes relative media paths with BASE_URL, taken from the url helper.
     */
    private final MediaPathModifier mediaPathModifier = new MediaPathModifier(new ApiUrlHelperImpl(BASE_URL, null));

    @Test
    public void mapsUrlsToLocalFilesAndModifiesMediaUrlsOnce() {
        FileDescriptor fromUrl = FileDescriptorHelper.buildLocalFileDescriptor(BASE_URL + "pub/chan/editions.json", "/base");
        assertEquals("/base/127.0.0.1_8080/pub/chan/editions.json", fromUrl.getGeneratedFilePath());
        assertEquals(BASE_URL + "pub/chan/editions.json", fromUrl.getRemoteUrl());
        // A listed file maps back to the same descriptor.
        assertEquals(fromUrl, FileDescriptorHelper.buildLocalFileDescriptor("127.0.0.1_8080/pub/chan/editions.json", "/base"));

        String once = mediaPathModifier.modify("/media/a.jpg");
        // The leading slash of the relative path is not doubled after the base url's trailing
        // slash.
        assertEquals(BASE_URL + "media/a.jpg", once);
        // A url that already starts with the base is left unchanged, so repeated calls are
        // harmless.
        assertEquals(once, mediaPathModifier.modify(once));
        // A url on another host is left as is.
        assertEquals("https://cdn/b.jpg", mediaPathModifier.modify("https://cdn/b.jpg"));
    }

    @Test
    public void writesReadsBackAndWatchesWritesAndDeletes() throws Exception {
        File root = Files.createTempDirectory("storage").toFile();
        StorageSystemImpl storage = new StorageSystemImpl(new FileDescriptorBuilderImpl(root.getPath(), mediaPathModifier, new ApiUrlHelperImpl(BASE_URL, null), null),
                new SCRATCHJsonMapperRegistryConfigurator().createMapperRegistry(), new KITHardwareLocalStorage());
        // The descriptor sits under root/evtevia, inside the folder the storage system deletes
        // later.
        FileDescriptor descriptor = FileDescriptorHelper.buildLocalFileDescriptor(BASE_URL + "pub/chan/editions.json", root.getPath() + "/evtevia");
        List<SCRATCHStateData<KITEditions>> states = new ArrayList<>();
        // Every state the watcher emits is kept, so the full sequence can be checked after the
        // delete.
        storage.watchForResource(descriptor, KITEditions.class).subscribe((token, state) -> states.add(state));

        // KITEditions is written wrapped ({"editions":[...]}) but its mapper reads a bare array.
        KITEditionsImpl editions = new KITEditionsImpl();
        editions.setEditions(Collections.<KITEditionExcerpt>singletonList(KITEditionExcerptImpl.builder().url("e1/edition.json").build()));
        storage.write(descriptor, KITEditions.class, editions);
        List<KITEditions> read = new ArrayList<>();
        // Reading back goes through the same mapper registry, so this checks that writing and
        // reading agree.
        storage.findResource(descriptor, KITEditions.class).onSuccess(read::add);
        assertEquals("e1/edition.json", read.get(0).editions().get(0).url());

        storage.deleteRootFolder();
        // Deleting the root folder removes the written file.
        assertFalse(new File(descriptor.getGeneratedFilePath()).exists());
        // Three states: one before the write, one for the write, one for the delete.
        assertEquals(3, states.size());
        assertTrue(states.get(0).hasErrors());
        assertEquals("e1/edition.json", states.get(1).getData().editions().get(0).url());
        assertTrue(states.get(2).hasErrors());
    }
}
