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
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Base64;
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
import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Serves {@code <data folder>/files} for GETs (strong ETag from the content hash, {@code If-None-Match} → 304,
 * unknown path → 404) and does the POSTs' work with small in-memory state. Users come from
 * {@code <data folder>/users.json}, each signing in to one {@code service} (readers, ledevoir or protegezvous);
 * the keys the app's config shares with the back ends come from {@code <data folder>/settings.json}. Both are read
 * on each request. Text files may hold {@value #BASE_URL_PLACEHOLDER}, served as this server's base URL.
 * <p>
 * Paths (base URL + ...), as the app's HTTP services call them:
 * <ul>
 * <li>{@code {publication}/...} GET: the publication's files; a key of the settings' {@code publicationAliases}
 * (e.g. ledevoir → demo) serves the folder it names.</li>
 * <li>{@code analytics/{event}} POST with {@code X-Api-Key} = {@code evteviaAnalyticsApiKey}: the JSON body is
 * recorded ({@link #analyticsEvents()}) → 204.</li>
 * <li>{@code global/questions/{id}.json} GET: the file with each answer's count raised by the votes received;
 * POST {@code {"choice_uuid":…}} with {@code Authorization} = {@code apiAuthorizationKey} counts a vote →
 * {"successful":true}.</li>
 * <li>{@code weather/current?…} GET: the weather file (the query is not read).</li>
 * <li>{@code milibris/api/catalog?businessMid=&limit=} GET with {@code Authorization: Basic <miLibrisBasicAuth>}:
 * the catalog, cut to {@code limit} issues. {@code milibris/static/...} GET: the covers.</li>
 * <li>{@code milibris/content/issues/{issueMid}/release.pdf?ticket=} GET: the issue, only with a ticket issued for
 * that issue.</li>
 * <li>{@code readers/} (readersBaseUrl): POST {@code auth/login} {email,password,clientKey} and
 * {@code auth/providers/{provider}/login} {token,clientKey} → the user {id,email,firstName,lastName,
 * authenticationToken} (401 wrong credentials, 403 email not confirmed); POST {@code auth/forgot-password}
 * {email,clientKey,organizationKey} → 204 (404 unknown email); POST {@code auth/logout} → 204 and GET
 * {@code users/me} → the user, with the token; POST {@code milibris/ticket} {organizationKey,
 * milibrisRequestBody: the JSON text {businessMid,issueMid}} → {"ticket":…} for an issue of the catalog.</li>
 * <li>{@code ledevoir/} (authenticationBaseUrl): POST {@code login} {email, password = MD5 hex} → {"token":…}
 * (401); POST {@code forgot-password} {email} → 204; POST {@code logout} {email,token} → 204; GET
 * {@code subscriptions} with the token → the user's {@code subscriptions} [{"subscriptionType":…}] (404 for an
 * invalid token).</li>
 * <li>{@code protegezvous/} (secondary_authentication_base_url): POST {@code login} {email, password =
 * Base64(AES/ECB/PKCS5Padding, key = MD5 of the {@code authentication_encryption_key} setting)} → {"token":…}
 * (401); POST {@code forgot-password} {email} → 204; POST {@code logout} → 204 and GET {@code purchases} → the
 * user's {@code purchases} [{productCode,startDate,endDate}] with the token (401 for an invalid token).</li>
 * </ul>
 * A token goes in {@code Authorization: Bearer <token>}, or (ledevoir logout) as {@code token} in the body. The
 * sign-in prefixes ledevoir/ and protegezvous/ are also publication keys: their endpoint names are no file names.
 */
public final class StandInServer {

    public static final String BASE_URL_PLACEHOLDER = "${baseUrl}";

    private static final Pattern QUESTION_PATH = Pattern.compile("global/questions/([^/]+)\\.json");
    private static final Pattern MILIBRIS_ISSUE_PATH = Pattern.compile("milibris/content/issues/([^/]+)/release\\.pdf");
    private static final Pattern READERS_PROVIDER_LOGIN_PATH = Pattern.compile("readers/auth/providers/([^/]+)/login");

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
    private final File settingsFile;
    private final List<AnalyticsEvent> analyticsEvents = new CopyOnWriteArrayList<>();
    private final Map<String, Map<String, Integer>> votes = new HashMap<>();
    private final List<String> passwordResets = new CopyOnWriteArrayList<>();
    private final List<String> gets = new CopyOnWriteArrayList<>();
    private final Set<String> signedOutTokens = ConcurrentHashMap.newKeySet();
    /** Issued miLibris ticket → issue mid. */
    private final Map<String, String> miLibrisTickets = new ConcurrentHashMap<>();
    private HttpServer server;
    private ExecutorService executor;
    private String baseUrl;

    /**
     * @param dataFolder holds {@code files/} (served), {@code users.json} and {@code settings.json}
     */
    public StandInServer(File dataFolder) {
        this.filesRoot = new File(dataFolder, "files");
        this.usersFile = new File(dataFolder, "users.json");
        this.settingsFile = new File(dataFolder, "settings.json");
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

    /**
     * Paths of the GETs received, in order.
     */
    public List<String> gets() {
        return new ArrayList<>(gets);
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
                if ("GET".equals(method)) {
                    gets.add(path);
                }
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
        Matcher miLibrisIssue = MILIBRIS_ISSUE_PATH.matcher(path);
        if (question.matches()) {
            reply = question(path, question.group(1));
        } else if (path.equals("milibris/api/catalog")) {
            boolean authorized = ("Basic " + settings().getString("miLibrisBasicAuth")).equals(exchange.getRequestHeaders().getFirst("Authorization"));
            reply = authorized ? miLibrisCatalog(query) : error(401, "unauthorized");
        } else if (miLibrisIssue.matches()) {
            String ticket = query.optString("ticket");
            reply = miLibrisIssue.group(1).equals(miLibrisTickets.get(ticket)) ? file(path) : error(403, "no ticket for this issue");
        } else if (path.equals("readers/users/me")) {
            JSONObject user = userByToken("readers", bearerToken(exchange));
            reply = user == null ? error(401, "unauthorized") : json(200, readersUser(user));
        } else if (path.equals("ledevoir/subscriptions")) {
            JSONObject user = userByToken("ledevoir", bearerToken(exchange));
            reply = user == null ? error(404, "invalid token") : json(200, user.optJSONArray("subscriptions"));
        } else if (path.equals("protegezvous/purchases")) {
            JSONObject user = userByToken("protegezvous", bearerToken(exchange));
            reply = user == null ? error(401, "unauthorized") : json(200, user.optJSONArray("purchases"));
        } else {
            reply = file(publicationPath(path));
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
        Headers headers = exchange.getRequestHeaders();
        Matcher question = QUESTION_PATH.matcher(path);
        Matcher providerLogin = READERS_PROVIDER_LOGIN_PATH.matcher(path);
        if (path.startsWith("analytics/")) {
            if (!settings().getString("evteviaAnalyticsApiKey").equals(headers.getFirst("X-Api-Key"))) {
                return error(401, "unauthorized");
            }
            return recordAnalyticsEvent(path.substring("analytics/".length()), headers, params);
        } else if (question.matches()) {
            if (!settings().getString("apiAuthorizationKey").equals(headers.getFirst("Authorization"))) {
                return json(401, new JSONObject().put("successful", false));
            }
            return vote(path, question.group(1), params.optString("choice_uuid"));
        } else if (providerLogin.matches()) {
            return readersSignIn(userByProviderToken(providerLogin.group(1), params.optString("token")));
        }
        switch (path) {
            case "readers/auth/login":
                return readersSignIn(userByPassword("readers", params.optString("email"), params.optString("password")));
            case "readers/milibris/ticket":
                return miLibrisTicket(params.optString("organizationKey"), params.optString("milibrisRequestBody", "{}"));
            case "ledevoir/login": {
                String md5 = params.optString("password");
                JSONObject user = userByEmail("ledevoir", params.optString("email"));
                boolean matches = user != null && hex(digest("MD5", user.optString("password").getBytes(StandardCharsets.UTF_8))).equalsIgnoreCase(md5);
                return tokenSignIn(matches ? user : null);
            }
            case "protegezvous/login": {
                String password = decryptProtegezVousPassword(params.optString("password"));
                return tokenSignIn(password == null ? null : userByPassword("protegezvous", params.optString("email"), password));
            }
            case "readers/auth/forgot-password":
            case "ledevoir/forgot-password":
            case "protegezvous/forgot-password":
                return forgotPassword(userByEmail(service(path), params.optString("email")));
            case "readers/auth/logout":
            case "protegezvous/logout":
                return signOut(service(path), bearerToken(exchange));
            case "ledevoir/logout": {
                JSONObject user = userByEmail("ledevoir", params.optString("email"));
                String token = params.optString("token");
                return signOut("ledevoir", user != null && token.equals(user.optString("token")) ? token : null);
            }
            default:
                return error(404, "not found");
        }
    }

    /** The path with a publication alias (settings' publicationAliases) in its first segment replaced. */
    private String publicationPath(String path) throws IOException, JSONException {
        int slash = path.indexOf('/');
        JSONObject aliases = settings().optJSONObject("publicationAliases");
        String folder = aliases == null || slash < 0 ? null : aliases.optString(path.substring(0, slash), null);
        return folder == null ? path : folder + path.substring(slash);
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

    private Reply vote(String path, String questionId, String choiceId) throws IOException, JSONException {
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
        if (name.isEmpty() || name.contains("/") || body.length() == 0) {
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

    /**
     * A ticket for an issue of the catalog, asked for by a known publication (a files/ folder or an alias).
     */
    private Reply miLibrisTicket(String organizationKey, String miLibrisRequestBody) throws IOException, JSONException {
        if (!organizationKey.matches("[\\w-]+") || !new File(filesRoot, publicationPath(organizationKey + "/")).isDirectory()) {
            return error(403, "unknown organization");
        }
        JSONObject request = new JSONObject(miLibrisRequestBody);
        JSONObject catalog = jsonFile("milibris/api/catalog");
        JSONArray issues = catalog == null || !request.optString("businessMid").equals(catalog.optString("businessMid")) ? null : catalog.optJSONArray("issues");
        String issueMid = request.optString("issueMid");
        for (int i = 0; issues != null && i < issues.length(); i++) {
            if (issueMid.equals(issues.getJSONObject(i).optString("mid"))) {
                String ticket = UUID.randomUUID().toString().replace("-", "");
                miLibrisTickets.put(ticket, issueMid);
                return json(200, new JSONObject().put("ticket", ticket));
            }
        }
        return error(404, "no such issue");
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

    private Reply tokenSignIn(JSONObject user) throws JSONException {
        if (user == null) {
            return error(401, "unauthorized");
        }
        signedOutTokens.remove(user.getString("token"));
        return json(200, new JSONObject().put("token", user.getString("token")));
    }

    private Reply forgotPassword(JSONObject user) throws JSONException {
        if (user == null) {
            return error(404, "unknown email");
        }
        passwordResets.add(user.getString("email"));
        return new Reply(204, null, new byte[0]);
    }

    private Reply signOut(String service, String token) throws IOException, JSONException {
        if (userByToken(service, token) == null) {
            return error(401, "unauthorized");
        }
        signedOutTokens.add(token);
        return new Reply(204, null, new byte[0]);
    }

    private static JSONObject readersUser(JSONObject user) throws JSONException {
        return new JSONObject()
                .put("id", user.optString("id"))
                .put("email", user.optString("email"))
                .put("firstName", user.optString("firstName"))
                .put("lastName", user.optString("lastName"))
                .put("authenticationToken", user.optString("token"));
    }

    /**
     * The Protégez-vous password as typed, or null when it does not decrypt with the configured key.
     */
    @Nullable
    private String decryptProtegezVousPassword(String encrypted) throws IOException, JSONException {
        try {
            byte[] key = digest("MD5", settings().getString("authentication_encryption_key").getBytes(StandardCharsets.UTF_8));
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted)), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return null;
        }
    }

    /** The service of a sign-in path: its first segment. */
    private static String service(String path) {
        return path.substring(0, path.indexOf('/'));
    }

    private JSONObject settings() throws IOException, JSONException {
        return new JSONObject(new String(Files.readAllBytes(settingsFile.toPath()), StandardCharsets.UTF_8));
    }

    /** The users of one service. */
    private List<JSONObject> users(String service) throws IOException, JSONException {
        JSONArray array = new JSONObject(new String(Files.readAllBytes(usersFile.toPath()), StandardCharsets.UTF_8)).getJSONArray("users");
        List<JSONObject> users = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            if (service.equals(array.getJSONObject(i).optString("service"))) {
                users.add(array.getJSONObject(i));
            }
        }
        return users;
    }

    private JSONObject userByEmail(String service, String email) throws IOException, JSONException {
        for (JSONObject user : users(service)) {
            if (user.optString("email").equalsIgnoreCase(email.trim())) {
                return user;
            }
        }
        return null;
    }

    private JSONObject userByPassword(String service, String email, String password) throws IOException, JSONException {
        JSONObject user = userByEmail(service, email);
        return user != null && user.optString("password").equals(password) ? user : null;
    }

    /** Null for an unknown or signed-out token. */
    private JSONObject userByToken(String service, @Nullable String token) throws IOException, JSONException {
        for (JSONObject user : users(service)) {
            if (token != null && token.equals(user.optString("token")) && !signedOutTokens.contains(token)) {
                return user;
            }
        }
        return null;
    }

    private JSONObject userByProviderToken(String provider, String providerToken) throws IOException, JSONException {
        for (JSONObject user : users("readers")) {
            JSONObject providers = user.optJSONObject("providers");
            if (providers != null && !providerToken.isEmpty() && providerToken.equals(providers.optString(provider))) {
                return user;
            }
        }
        return null;
    }

    @Nullable
    private static String bearerToken(HttpExchange exchange) {
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        return authorization != null && authorization.startsWith("Bearer ") ? authorization.substring("Bearer ".length()).trim() : null;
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

    /** A JSON object or array; a missing one (null) is served as []. */
    private static Reply json(int status, @Nullable Object value) {
        String text = value == null ? "[]" : value.toString();
        return new Reply(status, "application/json; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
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
