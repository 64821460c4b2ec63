/*
 * Checks that the delegate forwards presentView only while a listener is set. The call made before
 * setNavigationListener and the call made after it is reset to null are both dropped without
 * error. Exactly one call is recorded, carrying the same screen and transitions instances.
 */
package com.evtevia.kit.layout.navigation;

import org.junit.Test;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;

public class NavigationDelegateTest {

    @Test
    public void forwardsPresentViewToTheCurrentListener() {
        List<List<Object>> calls = new ArrayList<>();
        // A dynamic proxy records each call's method name and its first two arguments.
        NavigationListener listener = (NavigationListener) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{NavigationListener.class},
                (proxy, method, args) -> calls.add(Arrays.asList(method.getName(), args[0], args[1])));
        // The screen proxy answers equals by identity and returns null for every other method.
        RootComponent screen = (RootComponent) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{RootComponent.class},
                (proxy, method, args) -> method.getName().equals("equals") ? proxy == args[0] : null);
        List<NavigationTransition> transitions = Collections.singletonList(new NavigationTransition(0, "fade"));

        NavigationDelegate delegate = new NavigationDelegate();
        delegate.presentView(screen, transitions);
        delegate.setNavigationListener(listener);
        delegate.presentView(screen, transitions);
        delegate.setNavigationListener(null);
        delegate.presentView(screen, transitions);

        // A single entry in the list proves exactly one forwarded call, with both arguments
        // unchanged.
        assertEquals(Collections.singletonList(Arrays.asList("presentView", screen, transitions)), calls);
    }
}
