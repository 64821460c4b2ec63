/*
 * Starts a JDK HttpServer on a free local port and drives SCRATCHHttpOperation against it. It
 * covers a GET whose whole URL comes from a path variable, a POST with a JSON body, and a 404 with
 * and without an error-mapping strategy. The handler's reply encodes what it received, so each
 * assertion checks request and response handling together. run starts an operation and reads its
 * result from didFinishEvent.
 */
package com.dralanor.scratch.core.operation;

import com.dralanor.itch.core.ItchScope;
import com.dralanor.itch.http.ItchPathVariable;
import com.dralanor.itch.http.ItchRequestParameter;
import com.dralanor.scratch.core.SCRATCHCharsets;
import com.dralanor.scratch.core.http.SCRATCHAbstractHttpOperation;
import com.dralanor.scratch.core.http.SCRATCHHttpJsonBidirectionalMapperImpl;
import com.dralanor.scratch.core.http.SCRATCHHttpResponseMapper;
import com.dralanor.scratch.core.json.SCRATCHJsonRootNode;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class SCRATCHHttpOperationTest {

    /** Reads {"v": ...} and writes it back. */
    private static class ValueMapper extends SCRATCHHttpJsonBidirectionalMapperImpl<String> {
        @Override
        public String mapObject(SCRATCHJsonRootNode rootNode) {
            return rootNode.getObject().getString("v");
        }

        @Override
        public String objectToString(String object) {
            return "{\"v\":\"" + object + "\"}";
        }
    }

    @Test
    public void mapsStatusHeadersBodyAndErrorStatus() throws Exception {
        // Port 0 lets the system pick a free port, which is read back below to build the base URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // The request body is read fully before replying.
            ByteArrayOutputStream requestBody = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                for (int b; (b = in.read()) != -1; ) {
                    requestBody.write(b);
                }
            }
            boolean missing = exchange.getRequestURI().getPath().equals("/missing");
            // /missing gets "nope", a POST gets its own body echoed, and any other request gets
            // its X-Token header and query string.
            byte[] body = (missing ? "nope" : exchange.getRequestMethod().equals("POST") ? requestBody.toString("UTF-8")
                    : "token=" + exchange.getRequestHeaders().getFirst("X-Token") + " query=" + exchange.getRequestURI().getQuery())
                    .getBytes(SCRATCHCharsets.UTF_8);
            exchange.getResponseHeaders().add("ETag", "\"a\"");
            // The length is the byte count, so é in the echoed JSON counts as two bytes.
            exchange.sendResponseHeaders(missing ? 404 : 201, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            ItchScope scope = new ItchScope();
            SCRATCHHttpResponseMapper<String> rawMapper = response -> {
                try (InputStream in = response.getBodyData()) {
                    byte[] bytes = new byte[256];
                    // read returns -1 on an empty body; Math.max turns that into a length of 0.
                    int length = Math.max(0, in.read(bytes));
                    // This mapper reads "etag" while the strategy below reads "ETag", and both
                    // expect the value the server set. So header lookup here ignores case.
                    return response.getStatusCode() + " " + response.getHeaders().get("etag") + " " + new String(bytes, 0, length, SCRATCHCharsets.UTF_8);
                } catch (java.io.IOException e) {
                    throw new IllegalStateException(e);
                }
            };

            // An absolute URL as {path}, base URL "", header provider + request header.
            SCRATCHOperation<String> get = SCRATCHHttpOperation.builder()
                    .baseUrl("")
                    .httpRequestFactory(url -> (java.net.HttpURLConnection) new URL(url).openConnection())
                    .httpHeaderProvider(() -> Collections.singletonMap("X-Token", "t1"))
                    .httpRequestParameter(ItchRequestParameter.get("{path}")
                            .pathVariable("path", base + "/ok?a=1&b=x:y", ItchPathVariable.Encoding.QUERY).build(scope))
                    .httpResponseMapper(rawMapper)
                    .build();
            // 201 and the ETag come from the handler, t1 comes from the header provider, and
            // "a=1&b=x:y" shows that QUERY encoding left "?", "&", "=" and ":" intact.
            assertEquals("201 \"a\" token=t1 query=a=1&b=x:y", run(get).getSuccessValue());

            // POST with a JSON body from mapBody, response mapped as JSON.
            ValueMapper valueMapper = new ValueMapper();
            SCRATCHOperation<String> post = SCRATCHHttpOperation.<String>builder()
                    .baseUrl(base)
                    .httpRequestFactory(url -> (java.net.HttpURLConnection) new URL(url).openConnection())
                    .httpRequestParameter(ItchRequestParameter.post("/echo").body(valueMapper.mapBody("été", "application/json", false, true)).build(scope))
                    .httpResponseMapper(valueMapper)
                    .build();
            // é travels out in the JSON request body, is echoed back, and is read from "v" by the
            // same mapper.
            assertEquals("été", run(post).getSuccessValue());

            // An error status goes through the error mapping strategy; without one, the code is the status.
            SCRATCHOperation<String> withStrategy = new SCRATCHHttpOperation<>(base, null, null, null,
                    url -> (java.net.HttpURLConnection) new URL(url).openConnection(), null, ItchRequestParameter.get("/missing").build(scope),
                    rawMapper, response -> new SCRATCHError(response.getStatusCode() + 1, response.getHeaders().get("ETag")),
                    5, SCRATCHHttpOperation.DEFAULT_CACHE_POLICY, true);
            // The strategy maps status 404 to code 404 + 1 = 405, and takes its message from the
            // ETag header.
            SCRATCHOperationResult<String> error = run(withStrategy);
            assertFalse(error.isSuccess());
            assertEquals(405, error.getErrors().get(0).getCode());
            assertEquals("\"a\"", error.getErrors().get(0).getMessage());
            SCRATCHOperation<String> plain = SCRATCHHttpOperation.<String>builder()
                    .baseUrl(base)
                    .httpRequestFactory(url -> (java.net.HttpURLConnection) new URL(url).openConnection())
                    .httpRequestParameter(ItchRequestParameter.get("/missing").build(scope))
                    .httpResponseMapper(rawMapper)
                    .httpCachePolicy(SCRATCHAbstractHttpOperation.CachePolicy.USE_PROTOCOL_CACHE_POLICY)
                    .build();
            // Without a strategy, the error code is the HTTP status itself.
            assertEquals(404, run(plain).getErrors().get(0).getCode());
        } finally {
            server.stop(0);
        }
    }

    /** Without queues the operation runs and dispatches inline; didFinishEvent replays the result. */
    private static <T> SCRATCHOperationResult<T> run(SCRATCHOperation<T> operation) {
        operation.start();
        @SuppressWarnings("unchecked")
        SCRATCHOperationResult<T>[] result = new SCRATCHOperationResult[1];
        operation.didFinishEvent().subscribe((token, event) -> result[0] = event);
        // Holds the replayed result; it stays null if the operation has not finished by the time
        // subscribe returns.
        return result[0];
    }
}
