/*
 * Runs Google's sign-in for GoogleContext. onCreate launches the sign-in intent once.
 * onActivityResult turns the returned account into an id token, or into an error state, and passes
 * it to GoogleContext.onLoginResult before the activity finishes. That call completes the
 * observable a pending login() returned.
 */
package com.evtevia.editions.authentication.google

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.dralanor.scratch.core.event.SCRATCHStateData
import com.dralanor.scratch.core.operation.SCRATCHError
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.common.api.ApiException

/**
 * Runs Google's sign-in for GoogleContext: shows its account picker, then hands the account's id
 * token (or the failure) to the context and closes.
 */
class GoogleLoginActivity : Activity() {

    companion object {
        private const val SIGN_IN_REQUEST_CODE = 9001
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A non-null bundle means the activity was recreated while the picker was open, so
        // launching it again would show it twice.
        if (savedInstanceState == null) {
            startActivityForResult(GoogleContext.getInstance(this).signInIntent(), SIGN_IN_REQUEST_CODE)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results for other request codes are ignored and the activity stays open.
        if (requestCode != SIGN_IN_REQUEST_CODE) {
            return
        }
        val result: SCRATCHStateData<String> = try {
            // getResult throws ApiException when sign-in fails or is cancelled, and the catch
            // below turns it into an error carrying Google's status code.
            val idToken = GoogleSignIn.getSignedInAccountFromIntent(data).getResult(ApiException::class.java).idToken
            if (idToken != null) SCRATCHStateData.createSuccess(idToken)
            else SCRATCHStateData.createWithError(SCRATCHError(0, "Google sign-in gave no id token"), null)
        } catch (e: ApiException) {
            SCRATCHStateData.createWithError(SCRATCHError(e.statusCode, e.message), null)
        }
        // Passed to the shared GoogleContext instance so the login() that started this activity
        // completes.
        GoogleContext.getInstance(this).onLoginResult(result)
        finish()
    }
}
