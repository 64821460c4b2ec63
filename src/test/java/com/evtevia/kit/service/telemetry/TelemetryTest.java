package com.evtevia.kit.service.telemetry;

import com.dralanor.scratch.core.applicationstate.SCRATCHApplicationState;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableStateImpl;
import com.dralanor.scratch.core.event.SCRATCHStateData;
import com.dralanor.scratch.core.operation.SCRATCHOperationQueue;
import com.evtevia.kit.KitFakes;
import com.evtevia.kit.account.BaseAccountService;
import com.evtevia.kit.model.KITApplicationConfigImpl;
import com.evtevia.kit.service.StringServiceImpl;
import com.evtevia.kit.LocalizedString;
import com.evtevia.temp.service.device.DeviceService;

import org.junit.Test;

import java.lang.reflect.Proxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class TelemetryTest {

    @Test
    public void appStateLoginAndConstantsAreWrittenAsTelemetryKeys() {
        LogTelemetryService telemetry = new LogTelemetryService();
        KitFakes.FakeApplicationState applicationState = new KitFakes.FakeApplicationState();
        KitFakes.MapStorage storage = new KitFakes.MapStorage();
        storage.putString(BaseAccountService.AUTHENTICATION_TOKEN_KEY, "t1");
        storage.putString(BaseAccountService.AUTHENTICATION_EMAIL_KEY, "u1@example.com");
        Account account = new Account(storage);
        KITApplicationConfigImpl config = new KITApplicationConfigImpl();
        config.setPublicationKey("pub");
        config.setEnvironment("test");
        DeviceService device = (DeviceService) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{DeviceService.class},
                (proxy, method, args) -> method.getName().equals("getBuildNumber") ? "42" : null);

        new CommonTelemetryMonitoringServiceImpl(telemetry, applicationState, new SCRATCHOperationQueue(Runnable::run), account, config, device).start();
        account.start();
        applicationState.state.notifyEvent(SCRATCHApplicationState.State.FOREGROUND);

        assertEquals("{application_state=FOREGROUND, application_version=42, environment=test, logged_in_status=true, "
                + "logged_in_user_id=u1@example.com, publication_key=pub}", telemetry.keys().toString());

        account.logout();
        assertEquals(false, telemetry.keys().get(TelemetryConstants.LOGGED_IN_STATUS));
        assertFalse(telemetry.keys().containsKey(TelemetryConstants.LOGGED_IN_USER_ID));
    }

    /** An account whose logout only clears the stored token. */
    private static class Account extends BaseAccountService {
        Account(KitFakes.MapStorage storage) {
            super(storage, new StringServiceImpl(LocalizedString.source("en")));
        }

        @Override
        public SCRATCHObservable<SCRATCHStateData<String>> login(String email, String password) {
            return new SCRATCHObservableStateImpl<>();
        }

        @Override
        public SCRATCHObservable<SCRATCHStateData<Void>> forgotPassword(String email) {
            return new SCRATCHObservableStateImpl<>();
        }

        @Override
        public SCRATCHObservable<SCRATCHStateData<Void>> logout() {
            saveAuthenticationDetails(null, null);
            loggedInObservable.notifyEventIfChanged(false);
            return new SCRATCHObservableStateImpl<>();
        }

        @Override
        public SCRATCHObservable<Boolean> isAccountAccessible() {
            return loggedInObservable;
        }
    }
}
