// Stand-in for the app's backend server: answers POST /api/<key> from stubs/server/data.json, keeping every change in memory, and serves uploaded files and placeholder images over GET.

package stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.fasterxml.jackson.databind.node.TextNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * The data (stubs/server/data.json) holds one community with its config, profile systems and
 * modules; users alice / password1 (+15125550100), bob / password2 and carol / password3; events
 * 300 and 301, group 400; feeds, feed containers, posts, articles, validators and event codes
 * (LAUNCH, WELCOME, HOME, HIKE, WEB). The user of a request is the one whose userAuth is posted.
 * No SMS is sent: lastSmsCode gives the code (it is also printed).
 */
public class StubServer {

    private static final ObjectMapper MAPPER = new ObjectMapper();
    private static final JsonNodeFactory F = JsonNodeFactory.instance;

    private final HttpServer http;
    private final String root;
    // All server data: data.json with "{root}" replaced by this server's address. Changed in place.
    private final ObjectNode data;
    // Uploaded files by their path under /files/, with their content type.
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, String> fileTypes = new HashMap<>();
    // SMS codes sent, by client verification token: {phoneNumber, code}.
    private final Map<String, String[]> smsCodes = new HashMap<>();
    private final Random random = new Random();

    /** Thrown by a handler to answer an HTTP error with a JSON string message. */
    static class Failure extends RuntimeException {
        final int status;

        Failure(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    /** A file part of a multipart upload. */
    static class Upload {
        String fileName;
        String contentType;
        byte[] content;
    }

    private StubServer(int port) throws IOException {
        root = "http://localhost:" + port + "/";
        data = (ObjectNode) MAPPER.readTree(readDataFile().replace("{root}", root));
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::exchange);
        http.start();
    }

    public static StubServer start(int port) {
        try {
            return new StubServer(port);
        }
        catch (IOException e) {
            throw new RuntimeException("stand-in server failed to start on port " + port, e);
        }
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18765;
        start(port);
        System.out.println("Stand-in server on http://localhost:" + port + "/");
    }

    // stubs/server/data.json, read from the project folder (the working folder of tests and of main).
    private static String readDataFile() throws IOException {
        return new String(Files.readAllBytes(new File("stubs/server/data.json").toPath()), StandardCharsets.UTF_8);
    }

    //**HTTP**************************************************************************************

    private void exchange(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (ex.getRequestMethod().equals("GET")) {
                get(ex, path);
            }
            else if (ex.getRequestMethod().equals("POST") && path.startsWith("/api/")) {
                post(ex, path.substring("/api/".length()));
            }
            else {
                send(ex, 404, "application/json", quote("not found"));
            }
        }
        catch (Failure e) {
            send(ex, e.status, "application/json", quote(e.getMessage()));
        }
        catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "application/json", quote(String.valueOf(e)));
        }
        finally {
            ex.close();
        }
    }

    private void post(HttpExchange ex, String key) throws IOException {
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        Map<String, String> p = new HashMap<>();
        Map<String, Upload> uploads = new HashMap<>();
        if (type != null && type.startsWith("multipart/form-data")) {
            parseMultipart(body, type.substring(type.indexOf("boundary=") + "boundary=".length()), p, uploads);
        }
        else {
            parseForm(new String(body, StandardCharsets.UTF_8), p);
        }
        JsonNode answer;
        synchronized (this) {
            answer = handle(key, p, uploads);
        }
        send(ex, 200, "application/json", MAPPER.writeValueAsBytes(answer));
    }

    private void get(HttpExchange ex, String path) throws IOException {
        if (path.startsWith("/files/")) {
            String name = path.substring("/files/".length());
            byte[] content;
            String type;
            synchronized (this) {
                content = files.get(name);
                type = fileTypes.get(name);
            }
            if (content == null) {
                throw new Failure(404, "no file " + name);
            }
            send(ex, 200, type, content);
        }
        else if (path.startsWith("/img/")) {
            send(ex, 200, "image/png", placeholderPng(path.substring("/img/".length())));
        }
        else {
            // Web pages the app opens or previews (recovery, player pages, links in posts): a plain
            // page titled after its last path segment, with a description and a placeholder image.
            String name = path.replaceAll("/+$", "");
            name = name.substring(name.lastIndexOf('/') + 1).replaceAll("[^A-Za-z0-9]+", " ").trim();
            String title = name.isEmpty() ? "Home" : Character.toUpperCase(name.charAt(0)) + name.substring(1);
            String html = "<html><head><title>" + title + "</title>"
                    + "<meta name=\"description\" content=\"The " + title.toLowerCase() + " page of the stand-in server.\">"
                    + "<meta property=\"og:image\" content=\"" + root + "img/page_" + name.replace(' ', '_') + ".png\">"
                    + "</head><body><h1>" + title + "</h1><p>The " + title.toLowerCase() + " page of the stand-in server.</p></body></html>";
            send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    private static byte[] quote(String s) {
        try {
            return MAPPER.writeValueAsBytes(s);
        }
        catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    private static void parseForm(String form, Map<String, String> p) {
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            p.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static void parseMultipart(byte[] body, String boundary, Map<String, String> p, Map<String, Upload> uploads) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2; // CRLF after the delimiter
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, delimiter, headerEnd);
            if (headerEnd < 0 || next < 0) break;
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headerEnd + 4, next - 2);
            String name = headerParam(headers, "name");
            String fileName = headerParam(headers, "filename");
            if (fileName != null) {
                Upload upload = new Upload();
                upload.fileName = fileName;
                upload.content = content;
                upload.contentType = "application/octet-stream";
                for (String line : headers.split("\r\n")) {
                    if (line.toLowerCase().startsWith("content-type:")) {
                        upload.contentType = line.substring("content-type:".length()).trim();
                    }
                }
                uploads.put(name, upload);
            }
            else if (name != null) {
                p.put(name, new String(content, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String headerParam(String headers, String param) {
        Matcher m = Pattern.compile("[; ]" + param + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] haystack, byte[] needle, int from) {
        if (from < 0) return -1;
        outer:
        for (int i = from; i <= haystack.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (haystack[i + j] != needle[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    // A small PNG of one colour taken from the name, with a lighter centre square.
    private static byte[] placeholderPng(String name) throws IOException {
        int size = 64;
        int hash = name.hashCode();
        int r = 64 + (hash & 0x7f);
        int g = 64 + ((hash >> 8) & 0x7f);
        int b = 64 + ((hash >> 16) & 0x7f);
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < size; y++) {
            raw.write(0); // no filter
            for (int x = 0; x < size; x++) {
                boolean centre = x >= 20 && x < 44 && y >= 20 && y < 44;
                raw.write(centre ? (r + 255) / 2 : r);
                raw.write(centre ? (g + 255) / 2 : g);
                raw.write(centre ? (b + 255) / 2 : b);
            }
        }
        ByteArrayOutputStream compressed = new ByteArrayOutputStream();
        try (DeflaterOutputStream deflate = new DeflaterOutputStream(compressed)) {
            deflate.write(raw.toByteArray());
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        // 8-bit RGB, no interlace.
        pngChunk(png, "IHDR", ByteBuffer.allocate(13).putInt(size).putInt(size).put((byte) 8).put((byte) 2).put((byte) 0).put((byte) 0).put((byte) 0).array());
        pngChunk(png, "IDAT", compressed.toByteArray());
        pngChunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void pngChunk(ByteArrayOutputStream png, String type, byte[] content) throws IOException {
        byte[] typeBytes = type.getBytes(StandardCharsets.ISO_8859_1);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(content);
        png.write(ByteBuffer.allocate(4).putInt(content.length).array());
        png.write(typeBytes);
        png.write(content);
        png.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    /** The SMS code last sent for this phone number (the stand-in sends no SMS), or null. */
    public synchronized String lastSmsCode(String phoneNumber) {
        String code = null;
        for (String[] sent : smsCodes.values()) {
            if (sent[0].equals(phoneNumber)) code = sent[1];
        }
        return code;
    }

    /** Changes a community config value (e.g. the login type "core_config_splash_type"). */
    public synchronized void setCommunityConfigValue(String key, String value) {
        ((ObjectNode) data.get("community").get("configValues")).put(key, value);
    }

    /** A copy of what the server holds under this key of its data (e.g. "userInputs", "cores"). */
    public synchronized JsonNode stored(String key) {
        return data.get(key).deepCopy();
    }

    //**REQUESTS**********************************************************************************

    private JsonNode handle(String key, Map<String, String> p, Map<String, Upload> uploads) {
        int me = currentCoreId(p);
        switch (key) {
            // Community and login.
            case "get_community":
                return community(p);
            case "get_community_modules":
                community(p);
                return data.get("modules");
            case "login_user":
                return loginUser(p);
            case "login_anonymous_user":
                community(p);
                return authenticatedUser(createUserRecord(null, null, null, true));
            case "request_verification_code":
                return requestVerificationCode(p);
            case "submit_verification_code_and_create_core_object":
                return submitVerificationCode(p);
            case "validate":
                return validate(p);
            // Entry.
            case "get_entry_feed_container":
                return feedContainer(data.get("entryFeedContainerId").asInt(), me);
            case "get_url_from_code":
                return urlFromCode(p);
            // Feeds and page blocks.
            case "get_feed":
                return feed(intParam(p, "feedId"), me);
            case "get_feed_container":
                // -1 asks for the module's default container.
                return feedContainer(intParam(p, "fcId") == -1 ? data.get("defaultFeedContainerId").asInt() : intParam(p, "fcId"), me);
            case "favorite_page_block":
                return favorite(me, intParam(p, "pbId"), true);
            case "unfavorite_page_block":
                return favorite(me, intParam(p, "pbId"), false);
            case "set_checklist_item_status":
                return checklistStatus(me, intParam(p, "pbciId"), intParam(p, "status"));
            // Articles.
            case "get_article":
                return find(data.withArray("articles"), "id", intParam(p, "articleId"), "article");
            // Core objects.
            case "get_core_object_with_details":
                return coreJson(core(intParam(p, "coreId")), me, detailGroups(p));
            case "get_locator_data":
                return locatorData(p, me, false);
            case "get_locator_data_for_closest_cores":
                return locatorData(p, me, true);
            case "create_or_edit_relationship":
                return relationship(p, me);
            case "block_core":
                return block(me, intParam(p, "coreId"), true);
            case "unblock_core":
                return block(me, intParam(p, "coreId"), false);
            case "wave":
                return wave(me, intParam(p, "coreId"));
            case "submit_profile_details_for_core":
                return submitProfileDetails(p, me);
            case "create_core_object":
                return coreJson(createCore(p.get("type"), parseDetails(p.get("profileDetails")), me), me, null);
            // Pulse.
            case "start_pulsing":
                return startPulsing(me, p.getOrDefault("description", ""));
            case "stop_pulsing":
                return stopPulsing(me);
            case "pulse":
                return pulse(me);
            // Posts.
            case "get_post_header":
                return postHeader(post(intParam(p, "pId")), me);
            case "get_post_headers_for_core":
                return postHeadersForCore(intParam(p, "coreId"), p.getOrDefault("type", "to"), me);
            case "get_post_children":
                return postChildren(intParam(p, "pId"), me);
            case "react_to_post":
                return react(me, intParam(p, "pId"), intParam(p, "rId"));
            case "delete_post":
                return deletePost(me, intParam(p, "pId"));
            case "vote_on_post_child":
                return vote(me, intParam(p, "pcId"), intParam(p, "vote"));
            case "report_post":
                return record("reports", me, p);
            // Uploads and user inputs.
            case "upload_file":
                return upload(p, uploads);
            case "submit_user_input":
                return record("userInputs", me, p);
            default:
                throw new Failure(404, "unknown key " + key);
        }
    }

    //**PARAMS AND LOOK-UPS***********************************************************************

    private static int intParam(Map<String, String> p, String name) {
        try {
            return Integer.parseInt(p.get(name).trim());
        }
        catch (RuntimeException e) {
            throw new Failure(400, "missing or bad " + name);
        }
    }

    private static double doubleParam(Map<String, String> p, String name) {
        try {
            return Double.parseDouble(p.get(name).trim());
        }
        catch (RuntimeException e) {
            throw new Failure(400, "missing or bad " + name);
        }
    }

    // The element of the array whose field equals the value (as text), or a 404.
    private static ObjectNode find(ArrayNode array, String field, Object value, String what) {
        ObjectNode found = findOrNull(array, field, value);
        if (found == null) throw new Failure(404, "no " + what + " " + value);
        return found;
    }

    private static ObjectNode findOrNull(ArrayNode array, String field, Object value) {
        for (JsonNode node : array) {
            if (node.path(field).asText().equals(String.valueOf(value))) return (ObjectNode) node;
        }
        return null;
    }

    private ObjectNode core(int coreId) {
        return find(data.withArray("cores"), "coreId", coreId, "core");
    }

    private int nextId(String counter) {
        ObjectNode counters = data.withObjectProperty("nextIds");
        int id = counters.path(counter).asInt(1000);
        counters.put(counter, id + 1);
        return id;
    }

    // The core id of the user whose userAuth was posted, or 0 when none (or unknown).
    private int currentCoreId(Map<String, String> p) {
        String auth = p.get("userAuth");
        if (auth == null || auth.isEmpty()) return 0;
        ObjectNode user = findOrNull(data.withArray("users"), "userAuth", auth);
        return user == null ? 0 : user.get("coreId").asInt();
    }

    private ObjectNode currentUserRequired(int me) {
        if (me == 0) throw new Failure(401, "not signed in");
        return core(me);
    }

    private ObjectNode record(String list, int me, Map<String, String> p) {
        ObjectNode entry = data.withArray(list).addObject();
        entry.put("coreId", me);
        for (Map.Entry<String, String> pair : p.entrySet()) {
            if (!pair.getKey().equals("userAuth")) entry.put(pair.getKey(), pair.getValue());
        }
        return ok();
    }

    private static ObjectNode ok() {
        ObjectNode node = F.objectNode();
        node.put("success", 1);
        return node;
    }

    //**COMMUNITY AND LOGIN***********************************************************************

    // The one community; an id of 0 or less (none chosen yet, as on the entry screen) means it too.
    private ObjectNode community(Map<String, String> p) {
        ObjectNode community = (ObjectNode) data.get("community");
        if (p.containsKey("communityId") && intParam(p, "communityId") > 0 && intParam(p, "communityId") != community.get("id").asInt()) {
            throw new Failure(404, "no community " + p.get("communityId"));
        }
        return community;
    }

    private ObjectNode profileSystem(String coreType) {
        JsonNode system = data.get("community").get("profileSystems").get(coreType.toUpperCase());
        if (system == null) throw new Failure(400, "no profile system " + coreType);
        return (ObjectNode) system;
    }

    private int userDetailId(String configKey) {
        return Integer.parseInt(profileSystem("USER").get("configValues").path(configKey).asText("0"));
    }

    private JsonNode loginUser(Map<String, String> p) {
        community(p);
        String name = p.getOrDefault("username", "");
        String password = p.getOrDefault("password", "");
        for (JsonNode user : data.withArray("users")) {
            boolean named = name.equalsIgnoreCase(user.path("username").asText()) || name.equals(user.path("phoneNumber").asText());
            if (!user.path("anonymous").asBoolean() && named && password.equals(user.path("password").asText())) {
                return authenticatedUser((ObjectNode) user);
            }
        }
        return TextNode.valueOf("invalid");
    }

    private ObjectNode authenticatedUser(ObjectNode user) {
        ObjectNode answer = F.objectNode();
        answer.put("userAuth", user.get("userAuth").asText());
        answer.set("user", coreJson(core(user.get("coreId").asInt()), user.get("coreId").asInt(), null));
        return answer;
    }

    // A new user record and its USER core; anonymous users have no name, password or phone.
    private ObjectNode createUserRecord(String username, String password, String phoneNumber, boolean anonymous) {
        ArrayNode details = F.arrayNode();
        if (!anonymous) {
            details.add(detailValue(userDetailId("username_pfvd_id"), username));
            details.add(detailValue(userDetailId("phone_number_pfvd_id"), phoneNumber));
        }
        ObjectNode core = createCore("USER", details, 0);
        ObjectNode user = data.withArray("users").addObject();
        user.put("coreId", core.get("coreId").asInt());
        user.put("userAuth", UUID.randomUUID().toString());
        user.put("anonymous", anonymous);
        if (!anonymous) {
            user.put("username", username);
            user.put("password", password);
            user.put("phoneNumber", phoneNumber);
        }
        return user;
    }

    private static ObjectNode detailValue(int id, String value) {
        ObjectNode detail = F.objectNode();
        detail.put("id", id);
        detail.put("value", value);
        return detail;
    }

    // Whether another user than the core "me" (0: anyone) has this value.
    private boolean userTaken(String field, String value, int me) {
        for (JsonNode user : data.withArray("users")) {
            if (!user.path("anonymous").asBoolean() && user.path("coreId").asInt() != me && user.path(field).asText().equalsIgnoreCase(value)) return true;
        }
        return false;
    }

    private JsonNode requestVerificationCode(Map<String, String> p) {
        String phone = p.getOrDefault("phoneNumber", "");
        if (!phone.matches("\\+[0-9]{6,15}")) throw new Failure(400, "bad phone number");
        String token = UUID.randomUUID().toString();
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(token, new String[]{phone, code});
        System.out.println("Stand-in server: SMS to " + phone + ": your code is " + code);
        return TextNode.valueOf(token);
    }

    private JsonNode submitVerificationCode(Map<String, String> p) {
        if (!"user".equalsIgnoreCase(p.get("type"))) throw new Failure(400, "only users register by phone");
        community(p);
        String[] sent = smsCodes.get(p.getOrDefault("clientToken", ""));
        String phone = p.getOrDefault("phoneNumber", "");
        if (sent == null || !sent[0].equals(phone) || !sent[1].equals(p.getOrDefault("code", "").trim())) {
            return TextNode.valueOf("Wrong code");
        }
        String username = null;
        String password = null;
        for (JsonNode detail : parseDetails(p.get("profileDetails"))) {
            int id = detail.path("id").asInt();
            if (id == userDetailId("username_pfvd_id")) username = detail.path("value").asText();
            if (id == userDetailId("password_pfvd_id")) password = detail.path("value").asText();
        }
        if (username == null || username.isEmpty() || password == null || password.isEmpty()) {
            return TextNode.valueOf("Username and password are required");
        }
        if (userTaken("username", username, 0)) return TextNode.valueOf("That username is taken");
        if (userTaken("phoneNumber", phone, 0)) return TextNode.valueOf("That phone number is already registered");
        smsCodes.remove(p.get("clientToken"));
        return authenticatedUser(createUserRecord(username, password, phone, false));
    }

    private ArrayNode parseDetails(String json) {
        try {
            JsonNode node = MAPPER.readTree(json == null ? "[]" : json);
            if (!node.isArray()) throw new Failure(400, "profile details must be an array");
            return (ArrayNode) node;
        }
        catch (IOException e) {
            throw new Failure(400, "bad profile details");
        }
    }

    // A validator from data.json: "kind" username (length and free), phone (E.164 and free),
    // regex ("pattern"), past_date / future_date (epoch milliseconds). Answers success 1 or 0
    // with the issue.
    private JsonNode validate(Map<String, String> p) {
        ObjectNode validator = find(data.withArray("validators"), "id", intParam(p, "validatorId"), "validator");
        String value = p.getOrDefault("value", "");
        String issue = null;
        switch (validator.path("kind").asText()) {
            case "username":
                if (!value.matches(validator.path("pattern").asText(".*"))) issue = validator.path("message").asText();
                else if (userTaken("username", value, currentCoreId(p))) issue = "That username is taken";
                break;
            case "phone":
                if (!value.matches("\\+[0-9]{6,15}")) issue = validator.path("message").asText();
                else if (userTaken("phoneNumber", value, currentCoreId(p))) issue = "That phone number is already registered";
                break;
            case "regex":
                if (!value.matches(validator.path("pattern").asText())) issue = validator.path("message").asText();
                break;
            case "past_date":
            case "future_date":
                try {
                    boolean past = Long.parseLong(value) < System.currentTimeMillis();
                    if (past != validator.path("kind").asText().equals("past_date")) issue = validator.path("message").asText();
                }
                catch (NumberFormatException e) {
                    issue = "Not a date";
                }
                break;
            default:
                break;
        }
        ObjectNode answer = F.objectNode();
        answer.put("success", issue == null ? 1 : 0);
        ArrayNode issues = answer.putArray("issues");
        if (issue != null) issues.add(issue);
        return answer;
    }

    private JsonNode urlFromCode(Map<String, String> p) {
        String code = p.getOrDefault("code", "").trim();
        for (Map.Entry<String, JsonNode> entry : data.withObjectProperty("eventCodes").properties()) {
            if (entry.getKey().equalsIgnoreCase(code)) return entry.getValue();
        }
        return TextNode.valueOf("invalid");
    }

    //**FEEDS*************************************************************************************

    private ObjectNode feedContainer(int fcId, int me) {
        ObjectNode stored = find(data.withArray("feedContainers"), "id", fcId, "feed container");
        ObjectNode answer = F.objectNode();
        answer.set("configValues", stored.get("configValues"));
        ArrayNode feeds = answer.putArray("feedObjects");
        for (JsonNode feedId : stored.withArray("feedIds")) {
            feeds.add(feed(feedId.asInt(), me));
        }
        return answer;
    }

    // The feed with the current user's favourites and checklist ticks filled in.
    private ObjectNode feed(int feedId, int me) {
        ObjectNode feed = find(data.withArray("feeds"), "id", feedId, "feed").deepCopy();
        feed.remove("id");
        for (JsonNode item : feed.withArray("feedItems")) {
            if (item.path("type").asInt() != 1) continue;
            ObjectNode basic = (ObjectNode) item;
            basic.put("isFavorited", findPair("favorites", me, "pbId", basic.path("pbId").asInt()) != null);
            if (basic.get("checklistItems") != null && basic.get("checklistItems").isArray()) {
                for (JsonNode checklistItem : basic.get("checklistItems")) {
                    ObjectNode status = findPair("checklistStatuses", me, "pbciId", checklistItem.path("pbciId").asInt());
                    ((ObjectNode) checklistItem).put("pbciStatusForLoggedInUser", status == null ? 1 : status.get("status").asInt());
                }
            }
        }
        return feed;
    }

    // The entry of the list for this core and this id, or null.
    private ObjectNode findPair(String list, int coreId, String field, int id) {
        for (JsonNode entry : data.withArray(list)) {
            if (entry.path("coreId").asInt() == coreId && entry.path(field).asInt() == id) return (ObjectNode) entry;
        }
        return null;
    }

    private JsonNode favorite(int me, int pbId, boolean favorite) {
        currentUserRequired(me);
        ObjectNode entry = findPair("favorites", me, "pbId", pbId);
        if (favorite && entry == null) {
            ObjectNode added = data.withArray("favorites").addObject();
            added.put("coreId", me);
            added.put("pbId", pbId);
        }
        if (!favorite && entry != null) {
            remove(data.withArray("favorites"), entry);
        }
        return ok();
    }

    private JsonNode checklistStatus(int me, int pbciId, int status) {
        currentUserRequired(me);
        if (status != 1 && status != 2) throw new Failure(400, "status must be 1 or 2");
        ObjectNode entry = findPair("checklistStatuses", me, "pbciId", pbciId);
        if (entry == null) {
            entry = data.withArray("checklistStatuses").addObject();
            entry.put("coreId", me);
            entry.put("pbciId", pbciId);
        }
        entry.put("status", status);
        return ok();
    }

    private static void remove(ArrayNode array, JsonNode element) {
        for (int i = 0; i < array.size(); i++) {
            if (array.get(i) == element) {
                array.remove(i);
                return;
            }
        }
    }

    //**CORE OBJECTS******************************************************************************

    // The detail groups asked for ("includedDetails", comma separated), or null for all.
    private static List<String> detailGroups(Map<String, String> p) {
        String included = p.get("includedDetails");
        if (included == null || included.trim().isEmpty()) return null;
        List<String> groups = new ArrayList<>();
        for (String group : included.split(",")) {
            if (!group.trim().isEmpty()) groups.add(group.trim());
        }
        return groups;
    }

    /**
     * A core as the app reads it: its profile built from its profile system with the stored
     * values, and coreOtherDetails computed for the current user. With groups given, only those
     * other detail groups are added (the relationships with the current user always are).
     */
    private ObjectNode coreJson(ObjectNode core, int me, List<String> groups) {
        ObjectNode answer = F.objectNode();
        int coreId = core.get("coreId").asInt();
        answer.put("coreId", coreId);
        answer.put("coreType", core.get("coreType").asText());
        answer.set("coreProfile", profile(core));
        if (core.has("userPlayer")) answer.set("userPlayer", core.get("userPlayer"));
        ObjectNode other = answer.putObject("coreOtherDetails");
        ObjectNode stored = core.withObjectProperty("otherDetails");
        for (Map.Entry<String, JsonNode> field : stored.properties()) {
            if (field.getKey().equals("settings") || field.getKey().equals("guide_feed_id")
                    || field.getKey().equals("own_interaction_options") || field.getKey().equals("interaction_options")) continue;
            other.set(field.getKey(), field.getValue());
        }
        other.set("interaction_options", interactionOptions(stored, coreId, me));
        if (stored.has("guide_feed_id")) other.set("guide_feed", feed(stored.get("guide_feed_id").asInt(), me));
        if (stored.has("counts")) other.set("counts", counts(coreId, stored.withArray("counts")));
        // Settings are only sent to their owner.
        if (coreId == me) other.set("settings", stored.has("settings") ? stored.get("settings") : F.objectNode());
        if (core.has("pulse")) other.set("pulse_data", core.get("pulse"));
        JsonNode coordinates = effectiveCoordinates(core);
        if (coordinates != null) other.set("effective_coordinates", coordinates);
        if (groups != null) {
            other.retain(groups);
        }
        other.set("relationships_with_current_user", relationshipsBetween(coreId, me));
        return answer;
    }

    // A core's own user gets its "own_interaction_options"; others get its "interaction_options",
    // with block or unblock as the user has blocked the core or not.
    private ArrayNode interactionOptions(ObjectNode stored, int coreId, int me) {
        ArrayNode options = F.arrayNode();
        for (JsonNode option : stored.withArray(coreId == me ? "own_interaction_options" : "interaction_options")) {
            String type = option.path("type").asText();
            if (type.equals(findPair("blocks", me, "blockedCoreId", coreId) != null ? "block" : "unblock")) continue;
            options.add(option);
        }
        return options;
    }

    private ObjectNode profile(ObjectNode core) {
        ObjectNode profile = F.objectNode();
        profile.put("id", core.get("profileId").asInt());
        ArrayNode details = profile.putArray("profileDetails");
        ObjectNode values = core.withObjectProperty("values");
        for (JsonNode definition : profileSystem(core.get("coreType").asText()).withArray("profileDetails")) {
            ObjectNode detail = definition.deepCopy();
            JsonNode value = values.get(definition.get("id").asText());
            detail.set("value", value == null ? F.nullNode() : value);
            details.add(detail);
        }
        return profile;
    }

    // Each count of the core with its number: active relationships of its "rtId" to the core
    // ("direction" "to", the default) or from it ("from").
    private ArrayNode counts(int coreId, ArrayNode stored) {
        ArrayNode counts = F.arrayNode();
        for (JsonNode count : stored) {
            ObjectNode answer = count.deepCopy();
            int rtId = count.path("configValues").path("rtId").asInt();
            boolean from = count.path("configValues").path("direction").asText("to").equals("from");
            int n = 0;
            for (JsonNode r : data.withArray("relationships")) {
                if (r.get("relationshipRtId").asInt() == rtId && r.get("relationshipActive").asInt() == 1
                        && r.get(from ? "relationshipFromCoreId" : "relationshipToCoreId").asInt() == coreId && !chosenInactive(r)) n++;
            }
            answer.put("count", n);
            counts.add(answer);
        }
        return counts;
    }

    // Whether the relationship's chosen option (such as "Can't go") is one that its target core's
    // interaction options mark "active": 0; such a relationship is not counted.
    private boolean chosenInactive(JsonNode r) {
        ObjectNode to = findOrNull(data.withArray("cores"), "coreId", r.get("relationshipToCoreId").asInt());
        if (to == null) return false;
        for (JsonNode option : to.path("otherDetails").path("interaction_options")) {
            JsonNode config = option.path("configValues");
            if (config.path("rtId").asInt() != r.get("relationshipRtId").asInt()) continue;
            String chosen = r.path("relationshipConfigValues").path(config.path("config_key").asText()).asText(null);
            for (JsonNode choice : config.path("options")) {
                if (choice.path("value").asText().equals(chosen) && choice.path("active").asInt(1) == 0) return true;
            }
        }
        return false;
    }

    // The core's "coordinates", else the place in its address detail; null when neither.
    private JsonNode effectiveCoordinates(ObjectNode core) {
        if (core.has("coordinates")) return core.get("coordinates");
        String addressId = profileSystem(core.get("coreType").asText()).path("configValues").path("address_pfvd_id").asText();
        JsonNode address = core.withObjectProperty("values").get(addressId);
        if (address == null || address.isNull()) return null;
        try {
            JsonNode place = MAPPER.readTree(address.asText());
            if (!place.has("latitude") || !place.has("longitude")) return null;
            ObjectNode coordinates = F.objectNode();
            coordinates.put("latitude", place.get("latitude").asDouble());
            coordinates.put("longitude", place.get("longitude").asDouble());
            return coordinates;
        }
        catch (IOException e) {
            return null;
        }
    }

    private ArrayNode relationshipsBetween(int coreId, int me) {
        ArrayNode list = F.arrayNode();
        for (JsonNode r : data.withArray("relationships")) {
            int from = r.get("relationshipFromCoreId").asInt();
            int to = r.get("relationshipToCoreId").asInt();
            if ((from == me && to == coreId) || (from == coreId && to == me)) list.add(r);
        }
        return list;
    }

    private boolean blocked(int a, int b) {
        for (JsonNode block : data.withArray("blocks")) {
            int from = block.get("coreId").asInt();
            int to = block.get("blockedCoreId").asInt();
            if ((from == a && to == b) || (from == b && to == a)) return true;
        }
        return false;
    }

    // Cores with coordinates of the posted types ("coreTypes", e.g. "user,event,"; empty for
    // all) and pulsing statuses ("pulsingStatuses", e.g. "not_pulsing,"; empty for all), not
    // blocked either way: those inside the bounds, or the "limit" closest to their centre.
    private ObjectNode locatorData(Map<String, String> p, int me, boolean closest) {
        double neLat = doubleParam(p, "neLat");
        double neLng = doubleParam(p, "neLng");
        double swLat = doubleParam(p, "swLat");
        double swLng = doubleParam(p, "swLng");
        List<String> types = new ArrayList<>();
        for (String type : p.getOrDefault("coreTypes", "").split(",")) {
            if (!type.trim().isEmpty()) types.add(type.trim().toUpperCase());
        }
        List<String> statuses = Arrays.asList(p.getOrDefault("pulsingStatuses", "").split(","));
        double centreLat = (neLat + swLat) / 2;
        double centreLng = (neLng + swLng) / 2;
        List<ObjectNode> found = new ArrayList<>();
        for (JsonNode node : data.withArray("cores")) {
            ObjectNode core = (ObjectNode) node;
            JsonNode c = effectiveCoordinates(core);
            if (c == null || blocked(me, core.get("coreId").asInt())) continue;
            if (!types.isEmpty() && !types.contains(core.get("coreType").asText().toUpperCase())) continue;
            JsonNode pulse = core.path("pulse");
            boolean pulsing = pulse.path("deactivated").asInt() == 0 && pulse.path("pulseUntilDate").asLong() >= System.currentTimeMillis();
            if (!statuses.get(0).isEmpty() && !statuses.contains(pulsing ? "pulsing" : "not_pulsing")) continue;
            double lat = c.get("latitude").asDouble();
            double lng = c.get("longitude").asDouble();
            if (closest || (lat <= neLat && lat >= swLat && lng <= neLng && lng >= swLng)) found.add(core);
        }
        if (closest) {
            found.sort((a, b) -> Double.compare(distance(a, centreLat, centreLng), distance(b, centreLat, centreLng)));
            found = found.subList(0, Math.min(found.size(), intParam(p, "limit")));
        }
        ObjectNode answer = F.objectNode();
        ArrayNode cores = answer.putArray("coreObjects");
        for (ObjectNode core : found) {
            cores.add(coreJson(core, me, null));
        }
        return answer;
    }

    private double distance(ObjectNode core, double lat, double lng) {
        JsonNode c = effectiveCoordinates(core);
        return Math.hypot(c.get("latitude").asDouble() - lat, c.get("longitude").asDouble() - lng);
    }

    // Saves the posted relationship (Gson JSON of Relationship) between the current user and
    // another core, replacing the one of the same type and direction; answers the saved one.
    private JsonNode relationship(Map<String, String> p, int me) {
        currentUserRequired(me);
        ObjectNode posted;
        try {
            posted = (ObjectNode) MAPPER.readTree(p.get("relationship"));
        }
        catch (IOException | RuntimeException e) {
            throw new Failure(400, "bad relationship");
        }
        int rtId = posted.path("relationshipRtId").asInt();
        int from = posted.path("relationshipFromCoreId").asInt();
        int to = posted.path("relationshipToCoreId").asInt();
        if (from != me && to != me) throw new Failure(403, "not your relationship");
        core(from == me ? to : from);
        ObjectNode saved = null;
        for (JsonNode r : data.withArray("relationships")) {
            if (r.get("relationshipRtId").asInt() == rtId && r.get("relationshipFromCoreId").asInt() == from
                    && r.get("relationshipToCoreId").asInt() == to) saved = (ObjectNode) r;
        }
        if (saved == null) {
            saved = data.withArray("relationships").addObject();
            saved.put("relationshipRtId", rtId);
            saved.put("relationshipFromCoreId", from);
            saved.put("relationshipToCoreId", to);
            saved.putObject("relationshipConfigValues");
        }
        saved.put("relationshipActive", posted.path("relationshipActive").asInt());
        JsonNode configValues = posted.get("relationshipConfigValues");
        if (configValues != null && configValues.isObject()) {
            saved.withObjectProperty("relationshipConfigValues").setAll((ObjectNode) configValues);
        }
        return saved;
    }

    private JsonNode block(int me, int coreId, boolean block) {
        currentUserRequired(me);
        core(coreId);
        ObjectNode existing = findPair("blocks", me, "blockedCoreId", coreId);
        if (block && existing == null) {
            ObjectNode entry = data.withArray("blocks").addObject();
            entry.put("coreId", me);
            entry.put("blockedCoreId", coreId);
        }
        if (!block && existing != null) remove(data.withArray("blocks"), existing);
        return ok();
    }

    // The conversation of the current user with the core (made when there is none yet), with a
    // wave message added.
    private JsonNode wave(int me, int coreId) {
        currentUserRequired(me);
        core(coreId);
        ObjectNode conversation = null;
        for (JsonNode c : data.withArray("conversations")) {
            List<Integer> ids = new ArrayList<>();
            for (JsonNode id : c.get("conversationCoreIds")) ids.add(id.asInt());
            if (ids.size() == 2 && ids.contains(me) && ids.contains(coreId)) conversation = (ObjectNode) c;
        }
        if (conversation == null) {
            conversation = data.withArray("conversations").addObject();
            conversation.put("conversationId", nextId("conversation"));
            conversation.putArray("conversationCoreIds").add(me).add(coreId);
        }
        ObjectNode message = conversation.withArray("messages").addObject();
        message.put("coreId", me);
        message.put("text", "👋");
        message.put("unixTimestamp", System.currentTimeMillis() / 1000);
        ObjectNode answer = F.objectNode();
        answer.put("conversationId", conversation.get("conversationId").asInt());
        answer.set("conversationCoreIds", conversation.get("conversationCoreIds"));
        return answer;
    }

    // A new core of the type with the posted detail values; the creator (when signed in) gets
    // the creator relationship ("creatorRtId" in data.json) to it.
    private ObjectNode createCore(String type, ArrayNode details, int creator) {
        String coreType = type == null ? "" : type.toUpperCase();
        profileSystem(coreType);
        ObjectNode core = data.withArray("cores").addObject();
        core.put("coreId", nextId("core"));
        core.put("coreType", coreType);
        core.put("profileId", nextId("profile"));
        ObjectNode values = core.putObject("values");
        String passwordId = profileSystem(coreType).path("configValues").path("password_pfvd_id").asText();
        for (JsonNode detail : details) {
            String id = detail.path("id").asText();
            if (!id.equals(passwordId) && detail.has("value") && !detail.get("value").isNull()) values.set(id, detail.get("value"));
        }
        core.putObject("otherDetails").put("subtitle", "");
        if (creator != 0 && !coreType.equals("USER")) {
            ObjectNode r = data.withArray("relationships").addObject();
            r.put("relationshipRtId", data.path("creatorRtId").asInt());
            r.put("relationshipFromCoreId", creator);
            r.put("relationshipToCoreId", core.get("coreId").asInt());
            r.put("relationshipActive", 1);
            r.putObject("relationshipConfigValues");
        }
        return core;
    }

    // Stores the posted detail values of a core the current user may edit (their own, or one
    // they created); answers the updated profile. A skip ("isSkip") sends the default values,
    // stored the same way, and is noted.
    private JsonNode submitProfileDetails(Map<String, String> p, int me) {
        currentUserRequired(me);
        ObjectNode core = core(intParam(p, "coreId"));
        int coreId = core.get("coreId").asInt();
        boolean creator = false;
        for (JsonNode r : relationshipsBetween(coreId, me)) {
            if (r.get("relationshipRtId").asInt() == data.path("creatorRtId").asInt() && r.get("relationshipFromCoreId").asInt() == me) creator = true;
        }
        if (coreId != me && !creator) throw new Failure(403, "not your profile");
        ObjectNode values = core.withObjectProperty("values");
        for (JsonNode detail : parseDetails(p.get("profileDetailsString"))) {
            JsonNode value = detail.get("value");
            values.set(detail.path("id").asText(), value == null ? F.nullNode() : value);
        }
        core.put("surveySkipped", "true".equals(p.get("isSkip")));
        return profile(core);
    }

    //**PULSE*************************************************************************************

    private static final long PULSE_MILLIS = 60L * 60L * 1000L;

    // Starts an hour of pulsing for the current user, with a post holding the description;
    // answers the pulse data.
    private JsonNode startPulsing(int me, String description) {
        ObjectNode core = currentUserRequired(me);
        ObjectNode post = data.withArray("posts").addObject();
        int postId = nextId("post");
        post.put("postId", postId);
        post.put("postHeaderId", postId);
        post.put("postCoreId", me);
        post.put("postHeaderToCoreId", 0);
        post.put("postText", description);
        post.put("postUnixTimestamp", System.currentTimeMillis() / 1000);
        post.putArray("postAttachments");
        ObjectNode configValues = post.putObject("postHeaderConfigValues");
        configValues.put("viewType", "2");
        configValues.put("enable_react", "true");
        configValues.put("enable_comment_button_on_feed", "true");
        configValues.put("enable_delete", "true");
        ObjectNode pulse = core.putObject("pulse");
        pulse.put("description", description);
        pulse.put("deactivated", 0);
        pulse.put("pulseUntilDate", System.currentTimeMillis() + PULSE_MILLIS);
        pulse.put("postId", postId);
        return pulse;
    }

    private JsonNode stopPulsing(int me) {
        ObjectNode core = currentUserRequired(me);
        if (!core.has("pulse")) throw new Failure(404, "not pulsing");
        ((ObjectNode) core.get("pulse")).put("deactivated", 1);
        return core.get("pulse");
    }

    // Keeps an active pulse going for another hour; answers the pulse data.
    private JsonNode pulse(int me) {
        ObjectNode core = currentUserRequired(me);
        if (!core.has("pulse")) throw new Failure(404, "not pulsing");
        ObjectNode pulse = (ObjectNode) core.get("pulse");
        if (pulse.get("deactivated").asInt() == 0 && pulse.get("pulseUntilDate").asLong() > System.currentTimeMillis()) {
            pulse.put("pulseUntilDate", System.currentTimeMillis() + PULSE_MILLIS);
        }
        return pulse;
    }

    //**POSTS*************************************************************************************

    private ObjectNode post(int postId) {
        ObjectNode post = findOrNull(data.withArray("posts"), "postId", postId);
        if (post == null || post.path("deleted").asBoolean()) throw new Failure(404, "no post " + postId);
        return post;
    }

    // The author as a small core object.
    private ObjectNode author(int coreId, int me) {
        return coreJson(core(coreId), me, new ArrayList<String>());
    }

    // Reactions of the post: every community reaction with its count and the current user's choice.
    private void putReactions(ObjectNode answer, int postId, int me) {
        ArrayNode reactions = answer.putArray("postReactions");
        int total = 0;
        boolean reacted = false;
        for (JsonNode reaction : data.get("community").withArray("reactions")) {
            ObjectNode r = reaction.deepCopy();
            int count = 0;
            boolean mine = false;
            for (JsonNode given : data.withArray("reactions")) {
                if (given.get("postId").asInt() == postId && given.get("reactionId").asInt() == reaction.get("reactionId").asInt()) {
                    count++;
                    if (given.get("coreId").asInt() == me) mine = true;
                }
            }
            r.put("reactionCount", count);
            r.put("selectedByCurrentUser", mine);
            reactions.add(r);
            total += count;
            reacted |= mine;
        }
        answer.put("postReactionsCount", total);
        answer.put("hasCurrentCoreReacted", reacted);
    }

    private ObjectNode postHeader(ObjectNode post, int me) {
        ObjectNode answer = F.objectNode();
        int postId = post.get("postId").asInt();
        answer.put("postId", postId);
        answer.put("postHeaderId", post.get("postHeaderId").asInt());
        answer.put("postText", post.get("postText").asText());
        answer.put("postUnixTimestamp", post.get("postUnixTimestamp").asLong());
        answer.put("postCoreId", post.get("postCoreId").asInt());
        answer.set("postCoreObject", author(post.get("postCoreId").asInt(), me));
        int to = post.path("postHeaderToCoreId").asInt();
        answer.put("postHeaderToCoreId", to);
        answer.set("postHeaderToCoreObject", to == 0 ? F.nullNode() : author(to, me));
        putReactions(answer, postId, me);
        int comments = 0;
        boolean commented = false;
        for (JsonNode c : data.withArray("comments")) {
            if (c.get("postHeaderPostId").asInt() == postId && c.path("postChildDeleted").asInt() == 0) {
                comments++;
                commented |= c.get("postCoreId").asInt() == me;
            }
        }
        answer.put("postPostChildrenCount", comments);
        answer.put("hasCurrentCoreCommented", commented);
        answer.set("postAttachments", post.withArray("postAttachments"));
        answer.set("postHeaderConfigValues", post.withObjectProperty("postHeaderConfigValues"));
        return answer;
    }

    // The posts of a core's feed, newest first: for "to", those addressed to it and those its
    // author posted to no one; for any other type, those it wrote.
    private ArrayNode postHeadersForCore(int coreId, String type, int me) {
        core(coreId);
        List<ObjectNode> found = new ArrayList<>();
        for (JsonNode node : data.withArray("posts")) {
            ObjectNode post = (ObjectNode) node;
            if (post.path("deleted").asBoolean()) continue;
            int to = post.path("postHeaderToCoreId").asInt();
            int author = post.get("postCoreId").asInt();
            boolean mine = type.equals("to") ? to == coreId || (to == 0 && author == coreId) : author == coreId;
            if (mine && !blocked(me, author)) found.add(post);
        }
        found.sort((a, b) -> Long.compare(b.get("postUnixTimestamp").asLong(), a.get("postUnixTimestamp").asLong()));
        ArrayNode answer = F.arrayNode();
        for (ObjectNode post : found) {
            answer.add(postHeader(post, me));
        }
        return answer;
    }

    // The comment thread of a post: its top comments with their replies nested.
    private ArrayNode postChildren(int postId, int me) {
        post(postId);
        return childrenOf(postId, me);
    }

    private ArrayNode childrenOf(int parentPostId, int me) {
        ArrayNode children = F.arrayNode();
        for (JsonNode c : data.withArray("comments")) {
            if (c.get("inResponseToPId").asInt() != parentPostId) continue;
            ObjectNode answer = F.objectNode();
            int postId = c.get("postId").asInt();
            answer.put("postId", postId);
            answer.put("postChildId", c.get("postChildId").asInt());
            boolean deleted = c.path("postChildDeleted").asInt() == 1;
            answer.put("postChildDeleted", deleted ? 1 : 0);
            answer.put("postText", deleted ? "" : c.get("postText").asText());
            answer.put("postUnixTimestamp", c.get("postUnixTimestamp").asLong());
            answer.put("postCoreId", c.get("postCoreId").asInt());
            answer.set("postCoreObject", author(c.get("postCoreId").asInt(), me));
            putReactions(answer, postId, me);
            int score = 0;
            int mine = 0;
            for (JsonNode v : data.withArray("votes")) {
                if (v.get("postChildId").asInt() == c.get("postChildId").asInt()) {
                    score += v.get("vote").asInt();
                    if (v.get("coreId").asInt() == me) mine = v.get("vote").asInt();
                }
            }
            answer.put("postChildScore", score);
            answer.put("postChildCurrentUserVote", mine);
            answer.set("postPostChildren", childrenOf(postId, me));
            children.add(answer);
        }
        return children;
    }

    // Toggles the current user's reaction (one per post: another one replaces it).
    private JsonNode react(int me, int postId, int reactionId) {
        currentUserRequired(me);
        if (findOrNull(data.get("community").withArray("reactions"), "reactionId", reactionId) == null) {
            throw new Failure(400, "no reaction " + reactionId);
        }
        if (findOrNull(data.withArray("comments"), "postId", postId) == null) post(postId);
        ArrayNode given = data.withArray("reactions");
        boolean same = false;
        for (int i = given.size() - 1; i >= 0; i--) {
            if (given.get(i).get("postId").asInt() == postId && given.get(i).get("coreId").asInt() == me) {
                same |= given.get(i).get("reactionId").asInt() == reactionId;
                given.remove(i);
            }
        }
        if (!same) {
            ObjectNode r = given.addObject();
            r.put("postId", postId);
            r.put("coreId", me);
            r.put("reactionId", reactionId);
        }
        return ok();
    }

    // Deletes a post (its author or recipient may) or marks a comment deleted (its author may).
    private JsonNode deletePost(int me, int postId) {
        currentUserRequired(me);
        ObjectNode comment = findOrNull(data.withArray("comments"), "postId", postId);
        if (comment != null) {
            if (comment.get("postCoreId").asInt() != me) throw new Failure(403, "not your comment");
            comment.put("postChildDeleted", 1);
            return ok();
        }
        ObjectNode post = post(postId);
        if (post.get("postCoreId").asInt() != me && post.path("postHeaderToCoreId").asInt() != me) {
            throw new Failure(403, "not your post");
        }
        post.put("deleted", true);
        return ok();
    }

    private JsonNode vote(int me, int postChildId, int vote) {
        currentUserRequired(me);
        if (vote < -1 || vote > 1) throw new Failure(400, "vote must be -1, 0 or 1");
        find(data.withArray("comments"), "postChildId", postChildId, "comment");
        ObjectNode entry = findPair("votes", me, "postChildId", postChildId);
        if (entry == null) {
            entry = data.withArray("votes").addObject();
            entry.put("coreId", me);
            entry.put("postChildId", postChildId);
        }
        entry.put("vote", vote);
        return ok();
    }

    //**UPLOADS***********************************************************************************

    // Stores the file of the part named by "fieldName" under "storagePath"; answers its URL.
    private JsonNode upload(Map<String, String> p, Map<String, Upload> uploads) {
        Upload upload = uploads.get(p.getOrDefault("fieldName", ""));
        if (upload == null) throw new Failure(400, "no file part " + p.get("fieldName"));
        String folder = p.getOrDefault("storagePath", "uploads").replaceAll("^/+|/+$", "");
        String name = folder + "/" + upload.fileName.replaceAll("[^A-Za-z0-9._-]", "_");
        if (files.containsKey(name) && !"true".equals(p.get("overwrite"))) {
            name = folder + "/" + UUID.randomUUID() + "_" + upload.fileName.replaceAll("[^A-Za-z0-9._-]", "_");
        }
        files.put(name, upload.content);
        fileTypes.put(name, upload.contentType);
        return TextNode.valueOf(root + "files/" + name);
    }
}
