// Stand-in for the maker's HTTP-binding library (com.dralanor.itch), which is not served anywhere.
package com.dralanor.itch.http;

import com.dralanor.itch.core.ItchScope;
import com.dralanor.itch.core.property.ItchPropertyResolver;
import com.dralanor.scratch.core.http.SCRATCHHttpRequestBody;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One HTTP request's method, URL (relative to the operation's base URL, or absolute when the base
 * URL is ""), headers and body. Immutable; made by {@link #get(String)} / {@link #post(String)}
 * and {@link Builder#build(ItchScope)}.
 */
public final class ItchRequestParameter {

    private static final Pattern PLACEHOLDER = Pattern.compile("\\{([^{}]+)\\}");

    private final String method;
    private final String url;
    private final Map<String, String> headers;
    private final SCRATCHHttpRequestBody body;

    private ItchRequestParameter(String method, String url, Map<String, String> headers, SCRATCHHttpRequestBody body) {
        this.method = method;
        this.url = url;
        this.headers = Collections.unmodifiableMap(headers);
        this.body = body;
    }

    public static Builder get(String pathTemplate) {
        return new Builder("GET", pathTemplate);
    }

    public static Builder post(String pathTemplate) {
        return new Builder("POST", pathTemplate);
    }

    /** "GET" or "POST". */
    public String getMethod() {
        return method;
    }

    /** The path template with its path variables put in and its other placeholders resolved. */
    public String getUrl() {
        return url;
    }

    /** Header name → resolved value, in the order they were added. */
    public Map<String, String> getHeaders() {
        return headers;
    }

    /** The body, or null. */
    public SCRATCHHttpRequestBody getBody() {
        return body;
    }

    public static final class Builder {
        private final String method;
        private final String pathTemplate;
        private final Map<String, String> headers = new LinkedHashMap<>();
        private final Map<String, String> pathVariables = new LinkedHashMap<>();
        private SCRATCHHttpRequestBody body;

        private Builder(String method, String pathTemplate) {
            this.method = method;
            this.pathTemplate = pathTemplate;
        }

        public Builder header(String name, String value) {
            headers.put(name, value);
            return this;
        }

        public Builder pathVariable(String name, String value, ItchPathVariable.Encoding encoding) {
            pathVariables.put(name, encoding.encode(value));
            return this;
        }

        public Builder body(SCRATCHHttpRequestBody body) {
            this.body = body;
            return this;
        }

        /**
         * Each {@code {name}} of the path template becomes its path variable's encoded value when
         * there is one, else it goes through the scope's property resolver; so do header values.
         * Values put in are not scanned again.
         */
        public ItchRequestParameter build(ItchScope scope) {
            ItchPropertyResolver resolver = scope.getPropertyResolver();
            Matcher matcher = PLACEHOLDER.matcher(pathTemplate);
            StringBuffer url = new StringBuffer();
            while (matcher.find()) {
                String variable = pathVariables.get(matcher.group(1));
                String replacement = variable != null ? variable : resolver.resolve(matcher.group());
                matcher.appendReplacement(url, Matcher.quoteReplacement(replacement));
            }
            matcher.appendTail(url);
            Map<String, String> resolvedHeaders = new LinkedHashMap<>();
            for (Map.Entry<String, String> header : headers.entrySet()) {
                resolvedHeaders.put(header.getKey(), resolver.resolve(header.getValue()));
            }
            return new ItchRequestParameter(method, url.toString(), resolvedHeaders, body);
        }
    }
}
