package com.evtevia.kit.api;

import com.dralanor.itch.core.ItchScope;
import com.dralanor.itch.core.property.ItchDynamicPropertyResolver;
import com.dralanor.scratch.core.http.SCRATCHHttpRequestFactory;
import com.dralanor.scratch.core.operation.SCRATCHOperation;
import com.dralanor.scratch.core.operation.SCRATCHOperationResult;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;
import com.evtevia.kit.analytics.EvteviaAnalyticsHttpService_ItchImplementation;
import com.evtevia.kit.model.KITQuestionAnswerVoteImpl;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The question vote and analytics event POSTs, against a loopback server.
 */
public class PostEndpointsTest {

    private final List<String> requests = new ArrayList<>();

    @Test
    public void voteAndAnalyticsEventArePostedWithTheirHeadersAndBodies() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                for (int b; (b = in.read()) != -1; ) {
                    body.write(b);
                }
            }
            requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath() + " "
                    + exchange.getRequestHeaders().getFirst("Authorization") + exchange.getRequestHeaders().getFirst("X-Api-Key") + " "
                    + body.toString("UTF-8"));
            byte[] answer = "{\"successful\":true}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            ItchScope scope = new ItchScope();
            scope.addSingleton(SCRATCHHttpRequestFactory.class, url -> (HttpURLConnection) new URL(url).openConnection());
            ItchDynamicPropertyResolver properties = scope.get(ItchDynamicPropertyResolver.class);
            properties.put("apiAuthorizationKey", "Token k1");
            properties.put("evteviaAnalyticsBaseUrl", base + "/analytics");
            properties.put("evteviaAnalyticsApiKey", "a1");
            properties.put("evteviaAnalyticsOrigin", "https://app.example");

            QuestionService_ItchImplementation questions = new QuestionService_ItchImplementation(scope, "");
            assertTrue(run(questions.vote(base + "/global/questions/q1.json", KITQuestionAnswerVoteImpl.builder().choiceUuid("c1").build())).isSuccess());
            assertTrue(run(new EvteviaAnalyticsHttpService_ItchImplementation(scope, "{evteviaAnalyticsBaseUrl}")
                    .createEvent("view5", Collections.singletonMap("contentId", "a1"))).isSuccess());

            assertEquals("POST /global/questions/q1.json Token k1null " + new JSONObject().put("choice_uuid", "c1"), requests.get(0));
            assertEquals("POST /analytics/view5 nulla1 {\"contentId\":\"a1\"}", requests.get(1));
        } finally {
            server.stop(0);
        }
    }

    /** Without queues the operation runs inline; the result is replayed. */
    private static <T> SCRATCHOperationResult<T> run(SCRATCHOperation<T> operation) {
        operation.start();
        List<SCRATCHOperationResult<T>> results = new ArrayList<>();
        operation.didFinishEvent().subscribe(new SCRATCHSubscriptionManager(), results::add);
        return results.get(0);
    }
}
