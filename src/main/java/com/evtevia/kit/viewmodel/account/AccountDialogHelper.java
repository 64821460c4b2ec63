package com.evtevia.kit.viewmodel.account;

import com.dralanor.scratch.core.SCRATCHCollectionUtils;
import com.dralanor.scratch.core.event.SCRATCHStateData;
import com.dralanor.scratch.core.operation.SCRATCHOperationError;
import com.evtevia.kit.LocalizedString;
import com.evtevia.kit.service.MessageService;
import com.evtevia.kit.service.StringService;

/**
 * Shows the error of a failed account request (login, password reset) in a message dialog: the
 * error's own message, or the generic authentication error.
 */
public class AccountDialogHelper {
    private final MessageService messageService;
    private final StringService stringService;

    public AccountDialogHelper(MessageService messageService, StringService stringService) {
        this.messageService = messageService;
        this.stringService = stringService;
    }

    /**
     * True (and nothing shown) when the request succeeded.
     */
    public boolean handleResult(SCRATCHStateData<?> result) {
        if (result.isSuccess()) {
            return true;
        }
        SCRATCHOperationError error = SCRATCHCollectionUtils.firstOrNull(result.getErrors());
        String message = error != null && error.getMessage() != null ? error.getMessage()
                : stringService.source().get(LocalizedString.AUTHENTICATION_GENERIC_ERROR);
        messageService.showMessageDialog(stringService.source().get(LocalizedString.ACCOUNT_VALIDATION_ERROR_TITLE), message);
        return false;
    }
}
