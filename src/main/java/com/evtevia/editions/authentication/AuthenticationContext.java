package com.evtevia.editions.authentication;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableStateImpl;
import com.dralanor.scratch.core.event.SCRATCHStateData;
import com.dralanor.scratch.core.operation.SCRATCHNoContent;

/**
 * Sign-in with one identity provider (e.g. GoogleContext). login() starts the provider's login
 * activity, which hands its outcome (the provider's token) to onLoginResult; logout() asks the
 * subclass to sign out, which reports through onLogoutResult.
 */
public abstract class AuthenticationContext {
    protected final Context context;
    private final Class<? extends Activity> loginActivityClass;
    private SCRATCHObservableStateImpl<String> pendingLogin;
    private SCRATCHObservableStateImpl<SCRATCHNoContent> pendingLogout;

    protected AuthenticationContext(Context context, Class<? extends Activity> loginActivityClass) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.loginActivityClass = loginActivityClass;
    }

    /**
     * Emits pending, then the provider's token or an error (e.g. the reader cancelled).
     */
    public synchronized SCRATCHObservable<SCRATCHStateData<String>> login() {
        pendingLogin = new SCRATCHObservableStateImpl<>();
        pendingLogin.notifyPending();
        context.startActivity(new Intent(context, loginActivityClass).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        return pendingLogin;
    }

    public synchronized SCRATCHObservable<SCRATCHStateData<SCRATCHNoContent>> logout() {
        pendingLogout = new SCRATCHObservableStateImpl<>();
        pendingLogout.notifyPending();
        logoutInternal();
        return pendingLogout;
    }

    /**
     * Called by the login activity with the outcome of the sign-in.
     */
    public synchronized void onLoginResult(SCRATCHStateData<String> result) {
        if (pendingLogin != null) {
            pendingLogin.notifyEvent(result);
            pendingLogin = null;
        }
    }

    protected abstract void logoutInternal();

    protected synchronized void onLogoutResult(SCRATCHStateData<SCRATCHNoContent> result) {
        if (pendingLogout != null) {
            pendingLogout.notifyEvent(result);
            pendingLogout = null;
        }
    }
}
