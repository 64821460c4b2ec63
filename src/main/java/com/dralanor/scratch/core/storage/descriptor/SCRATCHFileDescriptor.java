package com.dralanor.scratch.core.storage.descriptor;

import javax.annotation.Nonnull;

/**
 * A local file as base path (storage root), path (folders under it) and name. Two descriptors are
 * equal when they name the same file, i.e. their generated file paths are equal; subclass data
 * (such as a remote URL) is not compared.
 */
public class SCRATCHFileDescriptor {
    private final String basePath;
    private final String path;
    private String name;

    public SCRATCHFileDescriptor(String basePath, String path, String name) {
        this.basePath = basePath;
        this.path = path;
        this.name = name;
    }

    public SCRATCHFileDescriptor(SCRATCHFileDescriptor descriptor) {
        this(descriptor.basePath, descriptor.path, descriptor.name);
    }

    public String getBasePath() {
        return basePath;
    }

    public String getPath() {
        return path;
    }

    public String getName() {
        return name;
    }

    public void setFilename(String name) {
        this.name = name;
    }

    /**
     * basePath/path/name, leaving out empty parts and doubled slashes, e.g. ("/data", "a/b",
     * "c.json") gives "/data/a/b/c.json".
     */
    @Nonnull
    public String getGeneratedFilePath() {
        StringBuilder result = new StringBuilder();
        for (String part : new String[]{basePath, path, name}) {
            if (part == null || part.isEmpty()) {
                continue;
            }
            if (result.length() > 0 && result.charAt(result.length() - 1) != '/' && !part.startsWith("/")) {
                result.append('/');
            } else if (result.length() > 0 && result.charAt(result.length() - 1) == '/' && part.startsWith("/")) {
                part = part.substring(1);
            }
            result.append(part);
        }
        return result.toString();
    }

    /**
     * The name's text after its last dot, without the dot ("pdf" for "a.pdf"); empty when there
     * is none.
     */
    @Nonnull
    public String getFileExtension() {
        int dot = name == null ? -1 : name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1);
    }

    @Override
    public boolean equals(Object other) {
        return this == other
                || other instanceof SCRATCHFileDescriptor
                && getGeneratedFilePath().equals(((SCRATCHFileDescriptor) other).getGeneratedFilePath());
    }

    @Override
    public int hashCode() {
        return getGeneratedFilePath().hashCode();
    }
}
