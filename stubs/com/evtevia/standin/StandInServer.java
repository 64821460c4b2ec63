// Stand-in for the app's back ends, which no machine here can reach: the content server (publication files under
// evteviaBaseUrl), the Evtevia analytics API, the question vote API, the weather API, miLibris (catalog, covers,
// edition archives) and the sign-in servers (Readers, ledevoir, protegezvous). One small HTTP server on 127.0.0.1.
package com.evtevia.standin;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

import javax.annotation.Nullable;

/**
 * Serves {@code <data folder>/files} for GETs (strong ETag from the content hash, {@code If-None-Match} → 304,
 * unknown path → 404) and does the POSTs' work with small in-memory state. Users come from
 * {@code <data folder>/users.json}, read on each request. Text files may hold {@value #BASE_URL_PLACEHOLDER},
 * served as this server's base URL.
 * <p>
 * Paths (base URL + ...):
 * <ul>
 * <li>{@code analytics/{event}} POST: the JSON body is recorded ({@link #analyticsEvents()}).</li>
 * <li>{@code global/questions/{id}.json} GET: the file with each answer's count raised by the votes received;
 * POST {@code {"choice_uuid":…}} with an Authorization header counts a vote.</li>
 * <li>{@code weather/current?…} GET: the weather file (the query is not read).</li>
 * <li>{@code milibris/api/catalog?businessMid=&limit=} GET: the catalog, cut to {@code limit} issues.</li>
 * <li>{@code milibris/content/{ticket}/{issueMid}.complete} (or {@code …/{issueMid}.complete?ticket=}) GET: the
 * issue archive, only with a ticket issued for that issue.</li>
 * <li>{@code readers/}: POST {@code login} {email,password,clientKey}, {@code login/{provider}} {token,clientKey}
 * → the user {id,email,firstName,lastName,authenticationToken} (401 wrong credentials, 403 email not confirmed);
 * POST {@code forgot-password} {email,…} → 204 (404 unknown email); GET {@code user} and POST {@code logout} with
 * the token; POST {@code milibris/ticket} {organizationKey,milibrisRequestBody} with the token →
 * {"ticket":…}.</li>
 * <li>{@code ledevoir/}: POST {@code login} {email, password = MD5 hex} → {"token":…} (401); POST
 * {@code forgot-password} {email}; POST {@code logout} {email,token}; GET {@code subscriptions} with the token →
 * [{"subscriptionType":…}] (404 for an invalid token).</li>
 * <li>{@code protegezvous/}: POST {@code login} {email,password} and GET {@code user} with the token →
 * {email,firstName,lastName,token,webPurchases}; POST {@code forgot-password}, {@code logout}.</li>
 * </ul>
 * A token goes in {@code Authorization: Bearer <token>} (or bare), or as {@code token} in the body or query.
 */
public final class StandInServer {

    public static final String BASE_URL_PLACEHOLDER = "${baseUrl}";

    private static final Pattern QUESTION_PATH = Pattern.compile("global/questions/([^/]+)\\.json");

    /** One analytics POST as received. */
    public static final class AnalyticsEvent {
        public final String name;
        @Nullable public final String apiKey;
        @Nullable public final String origin;
        public final JSONObject body;

        AnalyticsEvent(String name, String apiKey, String origin, JSONObject body) {
            this.name = name;
            this.apiKey = apiKey;
            this.origin = origin;
            this.body = body;
        }

        @Override
        public String toString() {
            return name + " " + body;
        }
    }

    private static final class Reply {
        final int status;
        final String contentType;
        final byte[] body;

        Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }
    }

    private final File filesRoot;
    private final File usersFile;
    private final List<AnalyticsEvent> analyticsEvents = new CopyOnWriteArrayList<>();
    private final Map<String, Map<String, Integer>> votes = new HashMap<>();
    private final List<String> passwordResets = new CopyOnWriteArrayList<>();
    private final Set<String> signedOutTokens = ConcurrentHashMap.newKeySet();
    /** Issued miLibris ticket → issue mid. */
    private final Map<String, String> miLibrisTickets = new ConcurrentHashMap<>();
    private HttpServer server;
    private ExecutorService executor;
    private String baseUrl;

    /**
     * @param dataFolder holds {@code files/} (served) and {@code users.json}
     */
    public StandInServer(File dataFolder) {
        this.filesRoot = new File(dataFolder, "files");
        this.usersFile = new File(dataFolder, "users.json");
    }

    /**
     * A data folder on the class path (a directory, not inside a jar), e.g. "standin-data".
     */
    public static File classpathFolder(String name) {
        URL url = StandInServer.class.getClassLoader().getResource(name);
        if (url == null || !"file".equals(url.getProtocol())) {
            throw new IllegalArgumentException("No folder " + name + " on the class path");
        }
        try {
            return new File(url.toURI());
        } catch (URISyntaxException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * Starts on a free port of 127.0.0.1.
     *
     * @return the base URL, "http://127.0.0.1:PORT/"
     */
    public synchronized String start() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            executor = Executors.newFixedThreadPool(8, runnable -> {
                Thread thread = new Thread(runnable, "stand-in-server");
                thread.setDaemon(true);
                return thread;
            });
            server.setExecutor(executor);
            server.createContext("/", this::handle);
            server.start();
            baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        }
        return baseUrl;
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
        }
    }

    public synchronized String baseUrl() {
        return baseUrl;
    }

    public List<AnalyticsEvent> analyticsEvents() {
        return new ArrayList<>(analyticsEvents);
    }

    /**
     * Votes received for one answer of a question (not counting the counts in its file).
     */
    public int voteCount(String questionId, String choiceId) {
        synchronized (votes) {
            Integer count = votes.getOrDefault(questionId, Collections.emptyMap()).get(choiceId);
            return count == null ? 0 : count;
        }
    }

    /**
     * Emails of the forgot-password requests accepted, in order.
     */
    public List<String> passwordResets() {
        return new ArrayList<>(passwordResets);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            String method = exchange.getRequestMethod();
            String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
            JSONObject query = form(exchange.getRequestURI().getRawQuery());
            if ("POST".equals(method)) {
                reply = post(path, exchange, params(exchange, query));
            } else if ("GET".equals(method) || "HEAD".equals(method)) {
                reply = get(path, exchange, query);
            } else {
                reply = error(405, "method not allowed");
            }
        } catch (JSONException e) {
            reply = error(400, "bad JSON: " + e.getMessage());
        } catch (IOException | RuntimeException e) {
            reply = error(500, e.toString());
        }
        send(exchange, reply);
    }

    private Reply get(String path, HttpExchange exchange, JSONObject query) throws IOException, JSONException {
        Reply reply;
        Matcher question = QUESTION_PATH.matcher(path);
        if (question.matches()) {
            reply = question(path, question.group(1));
        } else if (path.equals("milibris/api/catalog")) {
            reply = miLibrisCatalog(query);
        } else if (path.startsWith("milibris/content/")) {
            reply = miLibrisContent(path.substring("milibris/content/".length()), query.optString("ticket", null));
        } else if (path.equals("readers/user")) {
            JSONObject user = userByToken(token(exchange, query));
            reply = user == null ? error(401, "unauthorized") : json(200, readersUser(user));
        } else if (path.equals("ledevoir/subscriptions")) {
            reply = ledevoirSubscriptions(userByToken(token(exchange, query)));
        } else if (path.equals("protegezvous/user")) {
            JSONObject user = userByToken(token(exchange, query));
            reply = user == null ? error(401, "unauthorized") : json(200, protegezVousUser(user));
        } else {
            reply = file(path);
        }
        if (reply.status != 200) {
            return reply;
        }
        String etag = "\"" + hex(digest("SHA-1", reply.body)) + "\"";
        exchange.getResponseHeaders().set("ETag", etag);
        if (etag.equals(exchange.getRequestHeaders().getFirst("If-None-Match"))) {
            return new Reply(304, null, new byte[0]);
        }
        return "HEAD".equals(exchange.getRequestMethod()) ? new Reply(200, reply.contentType, null) : reply;
    }

    private Reply post(String path, HttpExchange exchange, JSONObject params) throws IOException, JSONException {
        if (path.startsWith("analytics/")) {
            return recordAnalyticsEvent(path.substring("analytics/".length()), exchange.getRequestHeaders(), params);
        }
        Matcher question = QUESTION_PATH.matcher(path);
        if (question.matches()) {
            return vote(path, question.group(1), exchange.getRequestHeaders().getFirst("Authorization"), params.optString("choice_uuid"));
        }
        String service = path.contains("/") ? path.substring(0, path.indexOf('/')) : path;
        String action = path.substring(service.length()).replaceFirst("^/", "");
        if (!service.equals("readers") && !service.equals("ledevoir") && !service.equals("protegezvous")) {
            return error(404, "not found");
        }
        if (action.equals("forgot-password")) {
            JSONObject user = userByEmail(params.optString("email"));
            if (user == null) {
                return error(404, "unknown email");
            }
            passwordResets.add(user.getString("email"));
            return new Reply(204, null, new byte[0]);
        }
        if (action.equals("logout")) {
            String token = token(exchange, params);
            if (userByToken(token) == null) {
                return error(401, "unauthorized");
            }
            signedOutTokens.add(token);
            return new Reply(204, null, new byte[0]);
        }
        if (service.equals("readers") && action.equals("milibris/ticket")) {
            return miLibrisTicket(userByToken(token(exchange, params)), params.optString("milibrisRequestBody", null));
        }
        if (service.equals("readers") && action.startsWith("login/")) {
            return readersSignIn(userByProviderToken(action.substring("login/".length()), params.optString("token")));
        }
        if (action.equals("login")) {
            JSONObject user = userByEmail(params.optString("email"));
            String password = user == null ? null : user.optString("password");
            // ledevoir sends the password's MD5 (hex); the others send it as typed.
            if (password != null && service.equals("ledevoir")) {
                password = hex(digest("MD5", password.getBytes(StandardCharsets.UTF_8)));
            }
            String sent = params.optString("password");
            if (password == null || !(service.equals("ledevoir") ? password.equalsIgnoreCase(sent) : password.equals(sent))) {
                return error(401, "unauthorized");
            }
            if (service.equals("readers")) {
                return readersSignIn(user);
            }
            signedOutTokens.remove(user.getString("token"));
            return json(200, service.equals("ledevoir") ? new JSONObject().put("token", user.getString("token")) : protegezVousUser(user));
        }
        return error(404, "not found");
    }

    private Reply file(String path) throws IOException {
        File file = new File(filesRoot, path);
        if (path.isEmpty() || !file.isFile() || !file.getCanonicalPath().startsWith(filesRoot.getCanonicalPath() + File.separator)) {
            return error(404, "not found");
        }
        String contentType = contentType(file.getName());
        byte[] bytes = Files.readAllBytes(file.toPath());
        if (contentType.startsWith("application/json") || contentType.startsWith("text/")) {
            bytes = new String(bytes, StandardCharsets.UTF_8).replace(BASE_URL_PLACEHOLDER, baseUrl()).getBytes(StandardCharsets.UTF_8);
        }
        return new Reply(200, contentType, bytes);
    }

    private JSONObject jsonFile(String path) throws IOException, JSONException {
        Reply file = file(path);
        return file.status == 200 ? new JSONObject(new String(file.body, StandardCharsets.UTF_8)) : null;
    }

    private Reply question(String path, String questionId) throws IOException, JSONException {
        JSONObject question = jsonFile(path);
        if (question == null) {
            return error(404, "not found");
        }
        JSONArray answers = question.optJSONArray("answers");
        for (int i = 0; answers != null && i < answers.length(); i++) {
            JSONObject answer = answers.getJSONObject(i);
            answer.put("count", answer.optInt("count") + voteCount(questionId, answer.optString("id")));
        }
        return json(200, question);
    }

    private Reply vote(String path, String questionId, String authorization, String choiceId) throws IOException, JSONException {
        if (authorization == null || authorization.trim().isEmpty()) {
            return json(401, new JSONObject().put("successful", false));
        }
        JSONObject question = jsonFile(path);
        if (question == null) {
            return json(404, new JSONObject().put("successful", false));
        }
        JSONArray answers = question.optJSONArray("answers");
        for (int i = 0; answers != null && i < answers.length(); i++) {
            if (choiceId.equals(answers.getJSONObject(i).optString("id"))) {
                synchronized (votes) {
                    votes.computeIfAbsent(questionId, id -> new HashMap<>()).merge(choiceId, 1, Integer::sum);
                }
                return json(200, new JSONObject().put("successful", true));
            }
        }
        return json(400, new JSONObject().put("successful", false));
    }

    private Reply recordAnalyticsEvent(String name, Headers headers, JSONObject body) {
        if (name.isEmpty() || body.length() == 0) {
            return error(400, "event name and JSON body needed");
        }
        analyticsEvents.add(new AnalyticsEvent(name, headers.getFirst("X-Api-Key"), headers.getFirst("Origin"), body));
        return new Reply(204, null, new byte[0]);
    }

    private Reply miLibrisCatalog(JSONObject query) throws IOException, JSONException {
        JSONObject catalog = jsonFile("milibris/api/catalog");
        String businessMid = query.optString("businessMid");
        if (catalog == null || (!businessMid.isEmpty() && !businessMid.equals(catalog.optString("businessMid")))) {
            return error(404, "no such catalog");
        }
        JSONArray issues = catalog.optJSONArray("issues");
        int limit = query.optInt("limit", Integer.MAX_VALUE);
        if (issues != null && limit >= 0 && issues.length() > limit) {
            JSONArray kept = new JSONArray();
            for (int i = 0; i < limit; i++) {
                kept.put(issues.get(i));
            }
            catalog.put("issues", kept);
        }
        return json(200, catalog);
    }

    private Reply miLibrisTicket(JSONObject user, String miLibrisRequestBody) throws JSONException {
        if (user == null) {
            return error(401, "unauthorized");
        }
        String issueMid = miLibrisRequestBody == null ? "" : new JSONObject(miLibrisRequestBody).optString("issueMid");
        if (issueMid.isEmpty()) {
            return error(400, "issueMid needed");
        }
        String ticket = UUID.randomUUID().toString().replace("-", "");
        miLibrisTickets.put(ticket, issueMid);
        return json(200, new JSONObject().put("ticket", ticket));
    }

    private Reply miLibrisContent(String path, String ticket) throws IOException {
        if (ticket == null && path.contains("/")) {
            ticket = path.substring(0, path.indexOf('/'));
            path = path.substring(ticket.length() + 1);
        }
        String issueMid = ticket == null ? null : miLibrisTickets.get(ticket);
        if (issueMid == null || !path.startsWith(issueMid + ".")) {
            return error(403, "no ticket for this issue");
        }
        return file("milibris/content/" + path);
    }

    private Reply readersSignIn(JSONObject user) throws JSONException {
        if (user == null) {
            return error(401, "unauthorized");
        }
        if (!user.optBoolean("emailConfirmed", true)) {
            return error(403, "email not confirmed");
        }
        signedOutTokens.remove(user.getString("token"));
        return json(200, readersUser(user));
    }

    private static JSONObject readersUser(JSONObject user) throws JSONException {
        return new JSONObject()
                .put("id", user.optString("id"))
                .put("email", user.optString("email"))
                .put("firstName", user.optString("firstName"))
                .put("lastName", user.optString("lastName"))
                .put("authenticationToken", user.optString("token"));
    }

    private static JSONObject protegezVousUser(JSONObject user) throws JSONException {
        return new JSONObject()
                .put("email", user.optString("email"))
                .put("firstName", user.optString("firstName"))
                .put("lastName", user.optString("lastName"))
                .put("token", user.optString("token"))
                .put("webPurchases", user.has("webPurchases") ? user.getJSONArray("webPurchases") : new JSONArray());
    }

    private static Reply ledevoirSubscriptions(JSONObject user) throws JSONException {
        if (user == null) {
            return error(404, "invalid token");
        }
        JSONArray subscriptions = new JSONArray();
        if (user.has("subscription")) {
            subscriptions.put(new JSONObject().put("subscriptionType", user.getString("subscription")));
        }
        return new Reply(200, "application/json; charset=utf-8", subscriptions.toString().getBytes(StandardCharsets.UTF_8));
    }

    private List<JSONObject> users() throws IOException, JSONException {
        JSONArray array = new JSONObject(new String(Files.readAllBytes(usersFile.toPath()), StandardCharsets.UTF_8)).getJSONArray("users");
        List<JSONObject> users = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            users.add(array.getJSONObject(i));
        }
        return users;
    }

    private JSONObject userByEmail(String email) throws IOException, JSONException {
        for (JSONObject user : users()) {
            if (user.optString("email").equalsIgnoreCase(email.trim())) {
                return user;
            }
        }
        return null;
    }

    /** Null for an unknown or signed-out token. */
    private JSONObject userByToken(String token) throws IOException, JSONException {
        for (JSONObject user : users()) {
            if (token != null && token.equals(user.optString("token")) && !signedOutTokens.contains(token)) {
                return user;
            }
        }
        return null;
    }

    private JSONObject userByProviderToken(String provider, String providerToken) throws IOException, JSONException {
        for (JSONObject user : users()) {
            JSONObject providers = user.optJSONObject("providers");
            if (providers != null && !providerToken.isEmpty() && providerToken.equals(providers.optString(provider.toLowerCase(Locale.ROOT)))) {
                return user;
            }
        }
        return null;
    }

    private static String token(HttpExchange exchange, JSONObject params) {
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        if (authorization != null && !authorization.trim().isEmpty()) {
            return authorization.trim().replaceFirst("(?i)^Bearer\\s+", "");
        }
        return params.optString("token", null);
    }

    /** The body (a JSON object, or a form when so typed; gzip allowed) with the query's parameters added. */
    private static JSONObject params(HttpExchange exchange, JSONObject query) throws IOException, JSONException {
        InputStream in = exchange.getRequestBody();
        if ("gzip".equalsIgnoreCase(exchange.getRequestHeaders().getFirst("Content-Encoding"))) {
            in = new GZIPInputStream(in);
        }
        String body = new String(readFully(in), StandardCharsets.UTF_8).trim();
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        boolean isForm = contentType != null && contentType.startsWith("application/x-www-form-urlencoded");
        JSONObject params = body.isEmpty() ? new JSONObject() : isForm && !body.startsWith("{") ? form(body) : new JSONObject(body);
        for (Iterator<String> keys = query.keys(); keys.hasNext(); ) {
            String key = keys.next();
            if (!params.has(key)) {
                params.put(key, query.get(key));
            }
        }
        return params;
    }

    private static JSONObject form(String encoded) throws JSONException {
        JSONObject values = new JSONObject();
        if (encoded != null && !encoded.isEmpty()) {
            for (String pair : encoded.split("&")) {
                int equals = pair.indexOf('=');
                String key = equals < 0 ? pair : pair.substring(0, equals);
                values.put(decode(key), equals < 0 ? "" : decode(pair.substring(equals + 1)));
            }
        }
        return values;
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String contentType(String fileName) {
        String extension = fileName.contains(".") ? fileName.substring(fileName.lastIndexOf('.') + 1) : "";
        switch (extension) {
            case "jpg":
            case "jpeg":
                return "image/jpeg";
            case "png":
                return "image/png";
            case "pdf":
                return "application/pdf";
            case "complete":
            case "zip":
                return "application/zip";
            case "html":
                return "text/html; charset=utf-8";
            default:
                return "application/json; charset=utf-8";
        }
    }

    private static Reply json(int status, JSONObject object) {
        return new Reply(status, "application/json; charset=utf-8", object.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static Reply error(int status, String message) {
        return new Reply(status, "application/json; charset=utf-8", ("{\"error\":" + JSONObject.quote(message) + "}").getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, Reply reply) throws IOException {
        if (reply.contentType != null) {
            exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        }
        boolean noBody = reply.body == null || reply.body.length == 0;
        exchange.sendResponseHeaders(reply.status, noBody ? -1 : reply.body.length);
        if (!noBody) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply.body);
            }
        }
        exchange.close();
    }

    private static byte[] readFully(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int read; (read = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, read);
        }
        return out.toByteArray();
    }

    private static byte[] digest(String algorithm, byte[] bytes) {
        try {
            return MessageDigest.getInstance(algorithm).digest(bytes);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            hex.append(String.format(Locale.ROOT, "%02x", b));
        }
        return hex.toString();
    }

    /**
     * Runs by hand: {@code StandInServer [data folder, default stubs/standin-data]}; prints the base URL.
     */
    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer(new File(args.length > 0 ? args[0] : "stubs/standin-data"));
        System.out.println(server.start());
        Thread.currentThread().join();
    }
}
