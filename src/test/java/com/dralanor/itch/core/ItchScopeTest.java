/*
 * Tests ItchScope property placeholders, child-to-parent lookup, and how provider, singleton and
 * singleton-provider bindings differ. ListProvider builds a new list on each call, seeded with the
 * String visible from its scope, so the tests can tell fresh instances from shared ones.
 */
package com.dralanor.itch.core;

import com.dralanor.itch.core.property.ItchDynamicPropertyResolver;
import com.dralanor.itch.core.provider.ItchNewInstanceProvider;
import com.dralanor.itch.core.qualifier.ItchQualifierValues;
import com.dralanor.itch.core.type.ItchType;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

public class ItchScopeTest {

    /**
     * Each get returns a new list whose only element is the String the scope resolves at that
     * moment.
     */
    private static final class ListProvider extends ItchNewInstanceProvider<List> {
        @Override
        public List get() {
            List<Object> list = new ArrayList<>();
            list.add(scope.get(String.class));
            return list;
        }
    }

    @Test
    public void placeholderResolvesFromPutMadeAfterScopeWasBuilt() {
        ItchScope child = new ItchScope(new ItchScope());
        String template = "{apiBaseUrl}/editions/{unknown}";
        // Before any put, placeholders are left exactly as written.
        assertEquals(template, child.getPropertyResolver().resolve(template));

        // The value is put after the scope was built, and the next resolve still sees it, so
        // lookups read the resolver's entries at call time.
        child.get(ItchDynamicPropertyResolver.class).put("apiBaseUrl", "http://127.0.0.1:8080");

        assertEquals("http://127.0.0.1:8080/editions/{unknown}", child.getPropertyResolver().resolve(template));
        // Text without braces passes through unchanged.
        assertEquals("application/json", child.getPropertyResolver().resolve("application/json"));
    }

    @Test
    public void childResolvesParentBindingAndUnboundTypeIsNull() {
        ItchScope parent = new ItchScope();
        ItchScope child = new ItchScope(parent);
        parent.addSingleton(String.class, "from parent");
        parent.addProvider(List.class, new ListProvider());

        assertEquals("from parent", child.get(ItchType.of(String.class), ItchQualifierValues.empty()));
        // The provider is bound on the parent, yet its list holds "from parent" when asked through
        // the child.
        assertEquals("from parent", child.get(List.class).get(0));
        // addProvider gives a new list on every get.
        assertNotSame(child.get(List.class), child.get(List.class));
        // An unbound type yields null, not an exception.
        assertNull(child.get(Integer.class));
    }

    @Test
    public void singletonBindingReturnsSameObject() {
        ItchScope scope = new ItchScope();
        scope.addSingletonProvider(List.class, new ListProvider());

        // addSingletonProvider keeps the first list the provider returns.
        assertSame(scope.get(List.class), scope.get(List.class));
        // A child scope hands back its parent's resolver, not a copy.
        assertSame(scope.getPropertyResolver(), new ItchScope(scope).get(ItchDynamicPropertyResolver.class));
    }
}
