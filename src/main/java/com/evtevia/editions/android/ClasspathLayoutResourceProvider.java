/*
 * Loads a named classpath resource as one UTF-8 string for the layout engine. It copies the stream
 * in 8 KiB chunks into memory. A missing resource raises IllegalArgumentException, and a read
 * failure raises IllegalStateException; the stream is closed either way.
 */
package com.evtevia.editions.android;

import com.dralanor.scratch.viewmodel.layout.LayoutResourceProvider;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Reads the layout data files (/templates, /fonts, /styles) shipped with the code, as UTF-8.
 */
public class ClasspathLayoutResourceProvider implements LayoutResourceProvider {

    @Override
    public String stringFromResourceFile(String path) {
        // Class.getResourceAsStream resolves a path that starts with "/" from the classpath root,
        // not from this class's package.
        try (InputStream input = ClasspathLayoutResourceProvider.class.getResourceAsStream(path)) {
            // A null stream means no resource has that path.
            if (input == null) {
                throw new IllegalArgumentException("No resource file " + path);
            }
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // read returns -1 at end of stream, and only the first read bytes of each chunk are
            // copied.
            for (int read = input.read(buffer); read != -1; read = input.read(buffer)) {
                output.write(buffer, 0, read);
            }
            return new String(output.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read resource file " + path, e);
        }
    }
}
