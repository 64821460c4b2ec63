package com.evtevia.editions.ledevoir;

import com.dralanor.scratch.core.operation.SCRATCHOperation;
import com.evtevia.editions.ledevoir.subscription.LeDevoirSubscriptionInfo;

import java.util.List;

/**
 * The ledevoir subscriber API, relative to {authenticationBaseUrl}. Bodies are JSON.
 */
public interface LeDevoirHttpService {
    /**
     * POST /login with {"email","password"}, the password being the MD5 hex of the typed one;
     * answers {"token":"..."}.
     */
    SCRATCHOperation<LeDevoirLoginResponse> login(String email, String encodedPassword);

    /**
     * POST /forgot-password with {"email"}; no answer body.
     */
    SCRATCHOperation<Void> forgotPassword(String email);

    /**
     * POST /logout with {"email","token"}; no answer body.
     */
    SCRATCHOperation<Void> logout(LeDevoirAuthenticationInfo authenticationInfo);

    /**
     * GET /subscriptions with "Authorization: Bearer &lt;token&gt;": the account's subscriptions
     * [{"subscriptionType":"WEEKEND"}]; 404 when the token is not valid.
     */
    SCRATCHOperation<List<LeDevoirSubscriptionInfo>> validateAuthenticationToken(String token);
}
