package com.evtevia.kit.service.milibris;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHOptional;
import com.dralanor.scratch.core.event.SCRATCHStateData;
import com.dralanor.scratch.core.storage.SCRATCHKeyValueStorage;
import com.evtevia.kit.model.KITApplicationConfig;
import com.evtevia.kit.model.milibris.MiLibrisEditionTicketRequest;
import com.evtevia.kit.model.milibris.MiLibrisIssue;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import javax.annotation.Nonnull;

/**
 * Gives the download path of a miLibris edition: a ticket for the issue (obtained by the subclass)
 * on the content URL, {miLibrisContentUrl}/issues/{issueMid}/release.pdf?ticket={ticket}. The path
 * is saved, so a downloaded edition opens again without a new ticket.
 */
public abstract class MiLibrisEditionPathProvider {

    private final MiLibrisRequestFactory requestFactory;
    private final MiLibrisSavedEditions savedEditions;
    private final KITApplicationConfig applicationConfig;

    public MiLibrisEditionPathProvider(MiLibrisRequestFactory requestFactory,
                                       SCRATCHKeyValueStorage keyValueStorage,
                                       KITApplicationConfig applicationConfig) {
        this.requestFactory = requestFactory;
        this.savedEditions = new MiLibrisSavedEditions(keyValueStorage);
        this.applicationConfig = applicationConfig;
    }

    /**
     * Pending, then the path or the ticket's error.
     */
    public SCRATCHObservable<SCRATCHStateData<String>> editionPath(MiLibrisIssue issue) {
        return ticketForRequest(requestFactory.editionTicketRequest(issue)).map(ticket -> {
            if (!ticket.isSuccess() || ticket.getData() == null) {
                return ticket;
            }
            String path = applicationConfig.miLibrisContentUrl() + "/issues/" + issue.mid() + "/release.pdf?ticket=" + encode(ticket.getData());
            savedEditions.save(issue, path);
            return SCRATCHStateData.createSuccess(path);
        });
    }

    public SCRATCHOptional<String> savedEditionPath(MiLibrisIssue issue) {
        return SCRATCHOptional.ofNullable(savedEditions.path(issue.mid()));
    }

    /**
     * The ticket (pending, then the ticket or an error) that allows downloading the issue.
     */
    @Nonnull
    protected abstract SCRATCHObservable<SCRATCHStateData<String>> ticketForRequest(@Nonnull MiLibrisEditionTicketRequest request);

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
