// Stand-in for Google Sign-In's account picker activity (play-services-auth), which needs Google's servers.
// The app's manifest declares it, as the real library's manifest does.
package com.google.android.gms.auth.api.signin;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Signs in with the device's Google account (the first account of type "com.google"), without
 * network: its id token for the requested client id is the account's stored token of type
 * "audience:server:client_id:&lt;client id&gt;". With no Google account on the device the sign-in is
 * cancelled.
 */
public class SignInHubActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AccountManager accountManager = AccountManager.get(this);
        Account[] accounts = accountManager.getAccountsByType("com.google");
        if (accounts.length == 0) {
            setResult(RESULT_CANCELED);
        } else {
            String clientId = getIntent().getStringExtra(GoogleSignIn.EXTRA_SERVER_CLIENT_ID);
            String idToken = clientId == null ? null : accountManager.peekAuthToken(accounts[0], "audience:server:client_id:" + clientId);
            setResult(RESULT_OK, new Intent()
                    .putExtra(GoogleSignIn.EXTRA_EMAIL, accounts[0].name)
                    .putExtra(GoogleSignIn.EXTRA_ID_TOKEN, idToken));
        }
        finish();
    }
}
