/*
 * Checks that a file descriptor joins a base folder, a relative folder and a file name into one
 * path and takes the extension from the name. It also checks that descriptors splitting the same
 * path differently are equal and hash alike, and that renaming a copy gives it a new path.
 */
package com.dralanor.scratch.core.storage.descriptor;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

public class SCRATCHFileDescriptorTest {

    @Test
    public void descriptorsAreEqualByTheFileTheyName() {
        SCRATCHFileDescriptor file = new SCRATCHFileDescriptor("/data/evtevia", "demo/app", "edition.json");
        assertEquals("/data/evtevia/demo/app/edition.json", file.getGeneratedFilePath());
        assertEquals("json", file.getFileExtension());

        // The same file split differently is equal, so a keep set removes it from a listing.
        SCRATCHFileDescriptor same = new SCRATCHFileDescriptor("/data/evtevia/", "demo", "app/edition.json");
        // The list holds the same path split differently plus an unrelated PDF; removing by the
        // first descriptor must leave only the PDF, a count of 1.
        List<SCRATCHFileDescriptor> all = new ArrayList<>(Arrays.asList(same, new SCRATCHFileDescriptor("/data/evtevia", "demo", "x.pdf")));
        all.removeAll(Collections.singleton(file));
        assertEquals(1, all.size());
        assertEquals(file.hashCode(), same.hashCode());

        // The copy keeps base and folder, so only the file name changes: the path becomes
        // /data/evtevia/demo/app/tmp, and the copy no longer equals the original.
        SCRATCHFileDescriptor copy = new SCRATCHFileDescriptor(file);
        copy.setFilename("tmp");
        assertNotEquals(file, copy);
        assertEquals("/data/evtevia/demo/app/tmp", copy.getGeneratedFilePath());
    }
}
