/*
 * Builds a GET parameter against a scope and checks the method, the header filled from scope
 * properties, and a path variable inserted with QUERY encoding.
 */
package com.dralanor.itch.http;

import com.dralanor.itch.core.ItchScope;
import com.dralanor.itch.core.property.ItchDynamicPropertyResolver;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class ItchRequestParameterTest {

    @Test
    public void queryPathVariableKeepsUrlDelimiters() {
        ItchScope scope = new ItchScope();
        scope.get(ItchDynamicPropertyResolver.class).put("apiAuthorizationKey", "secret");

        ItchRequestParameter parameter = ItchRequestParameter.get("{path}")
                .header("Authorization", "{apiAuthorizationKey}")
                .pathVariable("path", "http://127.0.0.1:8080/a b/é?x=1&y={z}", ItchPathVariable.Encoding.QUERY)
                .build(scope);

        assertEquals("GET", parameter.getMethod());
        // The space becomes %20, é becomes its UTF-8 bytes %C3%A9, and the braces become %7B and
        // %7D, so "{z}" is not read as a placeholder. The characters ":", "/", "?", "&" and "="
        // stay as they are.
        assertEquals("http://127.0.0.1:8080/a%20b/%C3%A9?x=1&y=%7Bz%7D", parameter.getUrl());
        assertEquals("secret", parameter.getHeaders().get("Authorization"));
    }
}
