package com.evtevia.kit.storage;

/**
 * Maps a remote URL to a local file under a base path.
 */
public final class FileDescriptorHelper {

    private FileDescriptorHelper() {
    }

    /**
     * "http://host:8080/pub/a.json?x=1" under "/data/evtevia" gives the file
     * "/data/evtevia/host_8080/pub/a.json_x_1", keeping the URL as remote URL. The scheme is
     * dropped, and in each part any character other than a letter, digit, '.', '-' or '_' becomes
     * '_' ("." and ".." parts are dropped). A relative path already made of such parts ("host_8080/pub/a.json",
     * as a listed file gives back) maps to the same file.
     */
    public static FileDescriptor buildLocalFileDescriptor(String remoteUrl, String basePath) {
        String rest = remoteUrl == null ? "" : remoteUrl;
        int scheme = rest.indexOf("://");
        if (scheme >= 0) {
            rest = rest.substring(scheme + 3);
        }
        int fragment = rest.indexOf('#');
        if (fragment >= 0) {
            rest = rest.substring(0, fragment);
        }
        // The query stays part of the file name, so two renditions of one media get two files.
        int query = rest.indexOf('?');
        String queryPart = query >= 0 ? rest.substring(query) : "";
        rest = query >= 0 ? rest.substring(0, query) : rest;

        String[] parts = rest.split("/", -1);
        StringBuilder path = new StringBuilder();
        for (int i = 0; i < parts.length - 1; i++) {
            String part = sanitize(parts[i]);
            if (!part.isEmpty() && !part.equals(".") && !part.equals("..")) {
                path.append(path.length() > 0 ? "/" : "").append(part);
            }
        }
        String name = sanitize(parts[parts.length - 1] + queryPart);
        if (name.equals(".") || name.equals("..")) {
            name = "";
        }
        return new FileDescriptor(basePath, path.toString(), name, remoteUrl);
    }

    private static String sanitize(String part) {
        StringBuilder result = new StringBuilder(part.length());
        for (int i = 0; i < part.length(); i++) {
            char c = part.charAt(i);
            boolean safe = (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || c == '.' || c == '-' || c == '_';
            result.append(safe ? c : '_');
        }
        return result.toString();
    }
}
