/*
 * Holds the string keys and titles used with telemetry. Lower-case underscore strings are key
 * names; CommonTelemetryMonitoringServiceImpl sets the application state, publication key,
 * environment and version keys, plus the two account keys. Sentence-style strings serve as error
 * titles, grouped under headings by area.
 */
package com.evtevia.kit.service.telemetry;

public class TelemetryConstants {
    // ---- Common
    public static String APPLICATION_STATE = "application_state";
    public static String PUBLICATION_KEY = "publication_key";
    public static String ENVIRONMENT = "environment";
    public static String APPLICATION_VERSION = "application_version";

    // ---- Edition
    public static String REFRESH_ERROR_TITLE = "Refresh failed";

    // ---- Downloaded issues
    public static String LOAD_FILE_FROM_DISK_ERROR_TITLE = "Load from disk failed";
    public static String DELETE_FILE_FROM_DISK_ERROR_TITLE = "Delete file from disk failed";
    public static String GET_EXISTING_THUMBNAIL_ERROR_TITLE = "Get existing thumbnail failed";

    // ---- Object storage
    public static String THUMBNAIL_GENERATION_ERROR_TITLE = "Thumbnail generation failed";
    public static String WRITE_FILE_TO_DISK_ERROR_TITLE = "Write file to disk failed";
    public static String THUMBNAIL_UPDATE_ERROR_TITLE = "Thumbnail update failed";

    // ---- Page viewer
    public static String PARSE_CINEMA_ERROR_TITLE = "Parse cinema failed";
    public static String PROGRESS_HELPER_ERROR_TITLE = "Progress helper failed";

    // ---- Providers
    public static String ADD_TO_STORAGE_ERROR_TITLE = "Add to local storage failed";
    public static String DOWNLOAD_ERROR_TITLE = "Download failed";

    // ---- Time machine
    public static String SELECT_CINEMA_ERROR_TITLE = "Select cinema failed";

    // ---- Account
    public static String LOGGED_IN_STATUS = "logged_in_status";
    /**
     * Set when the user profile has a non-empty id, and removed otherwise.
     */
    public static String LOGGED_IN_USER_ID = "logged_in_user_id";

    // ---- Deep link
    public static String OPEN_CONTEXT = "open_context";
    /**
     * These three strings sit under the same heading as OPEN_CONTEXT.
     */
    public static String OPEN_CONTEXT_DEEP_LINK = "deep_link";
    public static String OPEN_CONTEXT_PUSH = "push";
    public static String OPEN_CONTEXT_NORMAL = "normal";
}
