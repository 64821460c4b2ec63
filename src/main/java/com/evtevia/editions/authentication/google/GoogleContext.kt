/*
 * Wires Google Sign-In into the shared AuthenticationContext flow, with GoogleLoginActivity as the
 * login screen. A single process-wide instance builds one GoogleSignInClient. signInIntent hands
 * that client's intent to whoever starts the sign-in. logoutInternal signs the client out and
 * reports the outcome asynchronously through onLogoutResult.
 */
package com.evtevia.editions.authentication.google

import android.content.Context
import android.content.Intent
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.dralanor.scratch.core.event.SCRATCHStateData
import com.dralanor.scratch.core.operation.SCRATCHError
import com.dralanor.scratch.core.operation.SCRATCHNoContent
import com.evtevia.editions.R
import com.evtevia.editions.authentication.AuthenticationContext

class GoogleContext private constructor(context: Context) :
    AuthenticationContext(context, GoogleLoginActivity::class.java) {

    private val googleSignInClient: GoogleSignInClient

    companion object {
        private var instance: GoogleContext? = null

        /**
         * Only the context passed on the first call is used. Contexts passed on later calls are
         * ignored.
         */
        fun getInstance(context: Context): GoogleContext {
            if (instance == null) {
                instance = GoogleContext(context)
            }
            return instance!!
        }
    }

    init {
        // Requesting an ID token for the app's configured client id makes sign-in results carry a
        // token that the app can pass on for verification.
        val gso =
            GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestIdToken(context.getString(R.string.google_client_id))
                .build()

        googleSignInClient = GoogleSignIn.getClient(context, gso)
    }

    override fun logoutInternal() {
        googleSignInClient.signOut().addOnCompleteListener { task ->
            if (task.isSuccessful) {
                onLogoutResult(SCRATCHStateData.createSuccess(SCRATCHNoContent.sharedInstance()))
            } else {
                // Failures always use error code 0, and the message comes from the task's
                // exception, so it may be null.
                onLogoutResult(SCRATCHStateData.createWithError(SCRATCHError(0, task.exception?.message), null))
            }
        }
    }

    fun signInIntent(): Intent {
        return googleSignInClient.signInIntent
    }
}
