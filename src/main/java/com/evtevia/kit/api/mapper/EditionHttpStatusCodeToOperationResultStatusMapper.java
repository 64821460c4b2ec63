package com.evtevia.kit.api.mapper;

import com.dralanor.scratch.core.http.SCRATCHHttpStatusCodeToOperationResultStatusMapper;

/**
 * An edition download succeeds only with 200: any other status, 204 and 206 included, carries no
 * full edition document, so it fails the operation (and lets the downloader retry) instead of
 * reaching the edition mapper with no edition to map.
 */
public class EditionHttpStatusCodeToOperationResultStatusMapper implements SCRATCHHttpStatusCodeToOperationResultStatusMapper {

    @Override
    public boolean isSuccess(int statusCode) {
        return statusCode == 200;
    }
}
