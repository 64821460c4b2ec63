/*
 * Builds the two miLibris request types, catalog and edition ticket. Each reads the business mid
 * from the application config at the moment the request is built, so a config that changes is
 * picked up by the next request.
 */
package com.evtevia.kit.service.milibris;

import com.evtevia.kit.model.KITApplicationConfig;
import com.evtevia.kit.model.milibris.MiLibrisCatalogRequest;
import com.evtevia.kit.model.milibris.MiLibrisCatalogRequestImpl;
import com.evtevia.kit.model.milibris.MiLibrisEditionTicketRequest;
import com.evtevia.kit.model.milibris.MiLibrisEditionTicketRequestImpl;
import com.evtevia.kit.model.milibris.MiLibrisIssue;

/**
 * Builds the miLibris requests of the configured business (miLibrisBusinessMid).
 */
public class MiLibrisRequestFactory {

    private final KITApplicationConfig applicationConfig;

    public MiLibrisRequestFactory(KITApplicationConfig applicationConfig) {
        this.applicationConfig = applicationConfig;
    }

    /**
     * All the business's issues (the service's default limit).
     */
    public MiLibrisCatalogRequest catalogRequest() {
        // Only the business mid is set here, so every other catalog parameter is left to the
        // builder's defaults.
        return MiLibrisCatalogRequestImpl.builder()
                .businessMid(applicationConfig.miLibrisBusinessMid())
                .build();
    }

    /**
     * Pairs the configured business mid with the issue's mid. MiLibrisEditionPathProvider hands
     * the result to its subclass's ticketForRequest.
     */
    public MiLibrisEditionTicketRequest editionTicketRequest(MiLibrisIssue issue) {
        return MiLibrisEditionTicketRequestImpl.builder()
                .businessMid(applicationConfig.miLibrisBusinessMid())
                .issueMid(issue.mid())
                .build();
    }
}
