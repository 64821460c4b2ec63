package com.evtevia.editions.service.readers;

import com.dralanor.scratch.core.operation.SCRATCHOperation;
import com.evtevia.editions.model.readers.ReadersForgotPasswordBody;
import com.evtevia.editions.model.readers.ReadersLoginByEmailBody;
import com.evtevia.editions.model.readers.ReadersLoginByProviderBody;
import com.evtevia.editions.model.readers.ReadersMiLibrisEditionTicketBody;
import com.evtevia.editions.model.readers.ReadersUser;

/**
 * The Readers account API, relative to {readersBaseUrl}. The user answers are ReadersUser JSON
 * (ReadersUserMapper); the session token travels as "Authorization: Bearer &lt;token&gt;".
 */
public interface ReadersHttpService {
    /**
     * POST /auth/login with {"email","password","clientKey"}.
     */
    SCRATCHOperation<ReadersUser> login(ReadersLoginByEmailBody body);

    /**
     * POST /auth/providers/{provider}/login with {"token","clientKey"}; provider is LoginProvider.key().
     */
    SCRATCHOperation<ReadersUser> providerLogin(String provider, ReadersLoginByProviderBody body);

    /**
     * POST /auth/forgot-password with {"email","clientKey","organizationKey"}; no answer body.
     */
    SCRATCHOperation<Void> forgotPassword(ReadersForgotPasswordBody body);

    /**
     * POST /auth/logout with the token; no answer body.
     */
    SCRATCHOperation<Void> logout(String authenticationToken);

    /**
     * GET /users/me with the token: the current user.
     */
    SCRATCHOperation<ReadersUser> user(String authenticationToken);

    /**
     * POST /milibris/ticket with {"organizationKey","milibrisRequestBody"}; answers {"ticket":"..."}.
     */
    SCRATCHOperation<String> miLibrisEditionTicket(ReadersMiLibrisEditionTicketBody body);
}
