package com.evtevia.editions.model.readers;

import javax.annotation.Nullable;

/**
 * Body of the Readers call that gets a miLibris edition ticket for the logged-in reader.
 * JSON: {"organizationKey":"...","milibrisRequestBody":"..."}.
 */
public interface ReadersMiLibrisEditionTicketBody {
    /**
     * The publication key.
     */
    @Nullable
    String organizationKey();

    /**
     * The miLibris ticket request, as JSON text (MiLibrisEditionTicketRequestMapper).
     */
    @Nullable
    String milibrisRequestBody();
}
