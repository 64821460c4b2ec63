/*
 * Obtains MiLibris edition tickets through the readers HTTP service instead of the default path
 * used by the base provider. Each ticket request is serialised, wrapped with the publication key
 * taken from the application config, sent, and returned as observable state data carrying the
 * ticket string.
 */
package com.evtevia.editions.service.readers.impl;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHStateData;
import com.dralanor.scratch.core.operation.SCRATCHOperationToObservableStateData;
import com.dralanor.scratch.core.storage.SCRATCHKeyValueStorage;
import com.dralanor.scratch.java.annotation.FieldsAndParametersAreNonnullByDefault;
import com.evtevia.editions.model.readers.ReadersMiLibrisEditionTicketBodyImpl;
import com.evtevia.editions.service.readers.ReadersHttpService;
import com.evtevia.kit.model.KITApplicationConfig;
import com.evtevia.kit.model.milibris.MiLibrisEditionTicketRequest;
import com.evtevia.kit.model.milibris.MiLibrisEditionTicketRequestMapper;
import com.evtevia.kit.service.milibris.MiLibrisEditionPathProvider;
import com.evtevia.kit.service.milibris.MiLibrisRequestFactory;

import javax.annotation.Nonnull;

@FieldsAndParametersAreNonnullByDefault
public class ReadersMiLibrisEditionPathProvider extends MiLibrisEditionPathProvider {
    private final ReadersHttpService httpService;
    private final String organizationKey;

    /**
     * Default constructor.
     *
     * @param miLibrisRequestFactory {@link MiLibrisRequestFactory}
     * @param keyValueStorage        {@link SCRATCHKeyValueStorage}
     * @param applicationConfig      {@link KITApplicationConfig}
     */
    public ReadersMiLibrisEditionPathProvider(MiLibrisRequestFactory miLibrisRequestFactory,
                                              SCRATCHKeyValueStorage keyValueStorage, KITApplicationConfig applicationConfig,
                                              ReadersHttpService httpService) {
        super(miLibrisRequestFactory, keyValueStorage, applicationConfig);
        this.httpService = httpService;
        // The organization key is the config's publication key, read once here and reused in every
        // ticket body.
        this.organizationKey = applicationConfig.publicationKey();
    }

    @Override
    @Nonnull
    protected SCRATCHObservable<SCRATCHStateData<String>> ticketForRequest(
            @Nonnull MiLibrisEditionTicketRequest request) {
        // The body carries the organization key and the request converted by
        // MiLibrisEditionTicketRequestMapper and then turned into a string, so the request travels
        // as text inside the body.
        ReadersMiLibrisEditionTicketBodyImpl body = ReadersMiLibrisEditionTicketBodyImpl.builder()
                .organizationKey(organizationKey)
                .milibrisRequestBody(MiLibrisEditionTicketRequestMapper.fromObject(request).toString()).build();
        // Converts the HTTP operation into observable state data so callers see its pending,
        // success and error states.
        return SCRATCHOperationToObservableStateData.from(httpService.miLibrisEditionTicket(body));
    }
}
