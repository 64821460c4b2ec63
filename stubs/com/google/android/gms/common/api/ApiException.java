// Stand-in for Google Play services (com.google.android.gms.common.api.ApiException): called members only.
package com.google.android.gms.common.api;

public class ApiException extends Exception {
    private final int statusCode;

    public ApiException(int statusCode, String message) {
        super(statusCode + ": " + message);
        this.statusCode = statusCode;
    }

    /** e.g. 12501 when the user cancelled the sign-in. */
    public int getStatusCode() {
        return statusCode;
    }
}
