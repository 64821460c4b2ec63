/*
 * Saves a download's body into local storage. It first writes to a temporary descriptor copied
 * from the destination with only the file name replaced by a random UUID, then moves that file
 * onto the destination. The result is a new descriptor for the destination on success, or one
 * built from empty strings otherwise.
 */
package com.evtevia.kit.api.mapper;

import com.dralanor.scratch.core.http.SCRATCHHttpResponse;
import com.dralanor.scratch.core.http.SCRATCHHttpResponseMapper;
import com.dralanor.scratch.core.storage.descriptor.SCRATCHFileDescriptor;
import com.evtevia.kit.storage.FileDescriptor;
import com.evtevia.kit.tomovetoscratch.KITHardwareLocalStorage;

import java.io.InputStream;
import java.util.UUID;

public class MediaResponseMapper implements SCRATCHHttpResponseMapper<FileDescriptor> {
    private final FileDescriptor fileDescriptor;
    private final SCRATCHFileDescriptor tempFileDescriptor;
    private final KITHardwareLocalStorage localStorage;

    public MediaResponseMapper(final FileDescriptor fileDescriptor,
                               final KITHardwareLocalStorage localStorage) {
        this.fileDescriptor = fileDescriptor;
        // The temporary name is chosen once per mapper, so one instance uses the same temporary
        // file for every response it maps.
        this.tempFileDescriptor = createTempFileDescriptor(this.fileDescriptor);
        this.localStorage = localStorage;
    }

    private SCRATCHFileDescriptor createTempFileDescriptor(final SCRATCHFileDescriptor dest) {
        SCRATCHFileDescriptor tmp = new SCRATCHFileDescriptor(dest);
        tmp.setFilename(UUID.randomUUID().toString());
        return tmp;
    }

    @Override
    public FileDescriptor mapObject(SCRATCHHttpResponse response) {
        boolean success = false;
        // Only status 200 counts. Any other code, including other 2xx codes, skips storage
        // entirely and yields the empty descriptor.
        if (response.getStatusCode() == 200) {
            try {
                boolean written;
                // try-with-resources closes the body stream before success is recorded, whichever
                // branch runs.
                try (InputStream body = response.getBodyData()) {
                    written = localStorage.writeFile(this.tempFileDescriptor, body);
                    // A failed write deletes the temporary file. After a successful write, the
                    // move's result alone decides success.
                    if (written) {
                        written = localStorage.moveFile(this.tempFileDescriptor, this.fileDescriptor);
                    } else {
                        localStorage.deleteFile(this.tempFileDescriptor);
                    }
                }
                success = written;
            } catch (Exception e) {
                // Any failure while saving leaves success false and removes the partial temporary file
                localStorage.deleteFile(this.tempFileDescriptor);
            }
        }

        // On success, returns a new descriptor built from the destination and its remote URL.
        return success ? new FileDescriptor(this.fileDescriptor, this.fileDescriptor.getRemoteUrl()) : emptyFileDescriptor();
    }

    private FileDescriptor emptyFileDescriptor() {
        // Built from four empty strings and passed once more through the copy constructor.
        return new FileDescriptor(new FileDescriptor("", "", "", ""));
    }
}
