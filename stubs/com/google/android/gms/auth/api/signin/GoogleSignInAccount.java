// Stand-in for Google Sign-In (com.google.android.gms.auth.api.signin.GoogleSignInAccount): called members only.
package com.google.android.gms.auth.api.signin;

public final class GoogleSignInAccount {
    private final String email;
    private final String idToken;

    GoogleSignInAccount(String email, String idToken) {
        this.email = email;
        this.idToken = idToken;
    }

    public String getEmail() {
        return email;
    }

    /** Null when the sign-in requested no id token. */
    public String getIdToken() {
        return idToken;
    }
}
