package com.evtevia.editions.bootstrap;

import com.evtevia.editions.service.readers.AuthenticationProvider;
import com.evtevia.kit.bootstrap.KITBootstrapper;

/**
 * What the Android application hands to Bootstrap.init: the kit's platform services and
 * configuration, plus the app's sign-in provider.
 */
public interface Bootstrapper extends KITBootstrapper {

    AuthenticationProvider authenticationProvider();
}
