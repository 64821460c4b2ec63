package com.evtevia.kit.model.milibris;

/**
 * Request for a ticket that lets the reader download one issue.
 */
public interface MiLibrisEditionTicketRequest {

    String businessMid();

    String issueMid();
}
