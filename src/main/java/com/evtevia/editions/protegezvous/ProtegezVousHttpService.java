package com.evtevia.editions.protegezvous;

import com.dralanor.scratch.core.operation.SCRATCHOperation;
import com.evtevia.editions.protegezvous.model.authentication.ProtegezVousWebPurchase;

import java.util.List;

/**
 * The Protégez-vous authentication and e-commerce API, relative to
 * {secondary_authentication_base_url}. Bodies are JSON; the session token travels as
 * "Authorization: Bearer &lt;token&gt;".
 */
public interface ProtegezVousHttpService {
    /**
     * POST /login with {"email","password"}, the password encrypted with the
     * authentication_encryption_key (see ProtegezVousHttpService_ItchImplementation.encrypt);
     * answers {"token":"..."}, read as the token.
     */
    SCRATCHOperation<String> login(String email, String password);

    /**
     * POST /forgot-password with {"email"}; no answer body.
     */
    SCRATCHOperation<Void> forgotPassword(String email);

    /**
     * POST /logout with the token; no answer body.
     */
    SCRATCHOperation<Void> logout(String token);

    /**
     * GET /purchases with the token: the account's web purchases (ProtegezVousWebPurchaseMapper);
     * 401 when the token is not valid.
     */
    SCRATCHOperation<List<ProtegezVousWebPurchase>> webPurchases(String token);
}
