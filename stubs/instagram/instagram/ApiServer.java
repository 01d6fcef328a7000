/*
 * Small working replacement of Instagram's private mobile API, for this project's tests and runs.
 * It is not Instagram's code: every answer is computed from data.json and the request.
 *
 * Run on its own:  java -cp gson-2.8.6.jar:OUT instagram.ApiServer [port]
 * (data file: system property "instagram.data", default stubs/instagram/data.json)
 */
package instagram;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ApiServer {

    // ---- data file model (field names match data.json) ----
    static final class Data { List<Account> accounts = new ArrayList<>(); }
    static final class Media { String id; String type; boolean video() { return "video".equals(type); } }
    static final class Highlight { String id; String title; List<Media> items = new ArrayList<>(); }
    static final class Account {
        long pk; String username, full_name, password, two_factor_code, fb_token; boolean is_verified;
        List<Long> follows = new ArrayList<>(); List<Media> stories = new ArrayList<>();
        List<Highlight> highlights = new ArrayList<>();
    }

    /** Thrown by handlers to answer with an error status and a "status":"fail" body. */
    static final class Fail extends RuntimeException {
        final int code;
        final Map<String, Object> body;
        Fail(int code, String message) { this(code, map("message", message, "status", "fail")); }
        Fail(int code, Map<String, Object> body) { super((String) body.get("message")); this.code = code; this.body = body; }
    }

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final Pattern INFO = Pattern.compile("/api/v1/users/(\\d+)/info");
    private static final Pattern HIGHLIGHTS = Pattern.compile("/api/v1/highlights/(\\d+)/highlights_tray");
    // A minimal MP4 header ("ftyp" box): enough for a client to store and recognise a video.
    private static final byte[] MP4 = {0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2', 0, 0, 0, 0,
            'm', 'p', '4', '2', 'i', 's', 'o', 'm'};

    private final Map<Long, Account> byPk = new LinkedHashMap<>();
    private final Map<String, byte[]> media = new HashMap<>();
    private final Map<String, Long> sessions = new ConcurrentHashMap<>();
    private final Map<String, String> twoFactorIds = new ConcurrentHashMap<>();
    private final ServerSocket server;
    private final ExecutorService executor;

    /**
     * One HTTP/1.1 request and its answer. The JDK's HttpServer would rewrite "Set-Cookie" as
     * "Set-cookie", and the app matches Instagram's spelling exactly, so the server is plain.
     */
    static final class HttpExchange {
        String method;
        URI uri;
        final Map<String, String> requestHeaders = new HashMap<>();
        byte[] body;
        final List<String> responseHeaders = new ArrayList<>();
    }

    private ApiServer(Data data, int port) throws IOException {
        for (Account a : data.accounts) byPk.put(a.pk, a);
        for (Account a : data.accounts) {
            putImage("p_" + a.pk + ".jpg");
            putImage("hd_" + a.pk + ".jpg");
            List<Media> all = new ArrayList<>(a.stories);
            for (Highlight h : a.highlights) all.addAll(h.items);
            for (Media m : all) {
                putImage(m.id + ".jpg");
                if (m.video()) media.put(m.id + ".mp4", MP4);
            }
        }
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "instagram-stub");
            t.setDaemon(true);
            return t;
        });
        server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        executor.execute(() -> {
            while (!server.isClosed()) {
                try {
                    Socket socket = server.accept();
                    executor.execute(() -> serve(socket));
                } catch (IOException e) {
                    // closed by stop()
                }
            }
        });
    }

    private void serve(Socket socket) {
        try (socket) {
            InputStream in = new BufferedInputStream(socket.getInputStream());
            String[] request = readLine(in).split(" ");
            HttpExchange ex = new HttpExchange();
            ex.method = request[0];
            ex.uri = URI.create(request[1]);
            for (String line = readLine(in); !line.isEmpty(); line = readLine(in)) {
                int colon = line.indexOf(':');
                ex.requestHeaders.put(line.substring(0, colon).trim().toLowerCase(Locale.ROOT), line.substring(colon + 1).trim());
            }
            // The body is read by Content-Length alone, with no chunked transfer decoding, so a
            // chunked request body arrives empty here.
            ex.body = in.readNBytes(Integer.parseInt(ex.requestHeaders.getOrDefault("content-length", "0")));
            handle(ex, socket.getOutputStream());
        } catch (IOException | RuntimeException e) {
            // a broken request: the connection just closes
        }
    }

    private static String readLine(InputStream in) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (int c = in.read(); c != '\n'; c = in.read()) {
            if (c < 0) throw new IOException("connection closed");
            if (c != '\r') sb.append((char) c);
        }
        return sb.toString();
    }

    public static ApiServer start(int port) throws IOException {
        String path = System.getProperty("instagram.data", "stubs/instagram/data.json");
        Data data = GSON.fromJson(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8), Data.class);
        return new ApiServer(data, port);
    }

    public String base() { return "http://127.0.0.1:" + server.getLocalPort(); }

    public void stop() {
        try {
            server.close();
        } catch (IOException e) {
            // already closed
        }
        executor.shutdownNow();
    }

    public static void main(String[] args) throws Exception {
        ApiServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(s.base());
        System.out.flush();
        new CountDownLatch(1).await(); // serve until killed; the server threads are daemons
    }

    // ---- routing ----

    private void handle(HttpExchange ex, OutputStream out) throws IOException {
        try {
            String method = ex.method;
            String path = ex.uri.getPath();
            if (path.startsWith("/media/")) {
                byte[] bytes = method.equals("GET") ? media.get(path.substring(7)) : null;
                if (bytes == null) throw new Fail(404, "Media not found");
                send(ex, out, 200, path.endsWith(".mp4") ? "video/mp4" : "image/jpeg", bytes);
                return;
            }
            if (path.length() > 1 && path.endsWith("/")) path = path.substring(0, path.length() - 1);
            Matcher info = INFO.matcher(path), highlights = HIGHLIGHTS.matcher(path);
            Object answer;
            if (path.equals("/api/v1/accounts/login")) answer = needs(method, "POST", () -> login(ex));
            else if (path.equals("/api/v1/accounts/two_factor_login")) answer = needs(method, "POST", () -> twoFactorLogin(ex));
            else if (path.equals("/api/v1/fb/facebook_signup")) answer = needs(method, "POST", () -> facebookLogin(ex));
            else if (path.equals("/api/v1/feed/reels_tray")) answer = needs(method, "GET", () -> reelsTray(ex));
            else if (path.equals("/api/v1/users/search")) answer = needs(method, "GET", () -> search(ex));
            else if (path.equals("/api/v1/feed/reels_media")) answer = needs(method, "POST", () -> reelsMedia(ex));
            else if (highlights.matches()) answer = needs(method, "GET", () -> highlightsTray(ex, highlights.group(1)));
            else if (info.matches()) answer = needs(method, "GET", () -> userInfo(info.group(1)));
            else throw new Fail(404, "Page not found");
            sendJson(ex, out, 200, answer);
        } catch (Fail f) {
            sendJson(ex, out, f.code, f.body);
        } catch (RuntimeException e) {
            sendJson(ex, out, 400, map("message", "Bad request: " + e, "status", "fail"));
        }
    }

    interface Call { Object run() throws IOException; }

    private static Object needs(String method, String wanted, Call call) throws IOException {
        if (!method.equals(wanted)) throw new Fail(405, "Method " + method + " not allowed, use " + wanted);
        return call.run();
    }

    // ---- endpoints ----

    private Object login(HttpExchange ex) throws IOException {
        JsonObject body = signedBody(ex);
        String username = str(body, "username");
        Account a = findByUsername(username);
        if (a == null) throw new Fail(400, "The username you entered doesn't appear to belong to an account. Please check your username and try again.");
        if (!a.password.equals(str(body, "password"))) throw new Fail(400, "The password you entered is incorrect. Please try again.");
        if (a.two_factor_code != null) {
            String id = randomHex(12);
            twoFactorIds.put(a.username, id);
            throw new Fail(400, map("two_factor_required", true,
                    "two_factor_info", map("username", a.username, "two_factor_identifier", id),
                    "message", "Two factor authentication required", "status", "fail"));
        }
        return loggedIn(ex, a);
    }

    private Object twoFactorLogin(HttpExchange ex) throws IOException {
        JsonObject body = signedBody(ex);
        Account a = findByUsername(str(body, "username"));
        String id = a == null ? null : twoFactorIds.get(a.username);
        if (a == null || id == null || !id.equals(str(body, "two_factor_identifier"))
                || !a.two_factor_code.equals(str(body, "verification_code"))) {
            throw new Fail(400, "Please check the security code sent you and try again.");
        }
        twoFactorIds.remove(a.username);
        return loggedIn(ex, a);
    }

    private Object facebookLogin(HttpExchange ex) throws IOException {
        String token = str(signedBody(ex), "fb_access_token");
        for (Account a : byPk.values()) {
            if (a.fb_token != null && a.fb_token.equals(token)) return loggedIn(ex, a);
        }
        throw new Fail(400, "No Instagram account is linked to this Facebook account.");
    }

    private Object reelsTray(HttpExchange ex) {
        Account me = session(ex);
        List<Object> tray = new ArrayList<>();
        for (long pk : me.follows) {
            Account a = byPk.get(pk);
            if (a != null && !a.stories.isEmpty()) tray.add(map("id", a.pk, "user", user(a)));
        }
        return map("tray", tray, "status", "ok");
    }

    private Object search(HttpExchange ex) {
        session(ex);
        String q = query(ex).getOrDefault("query", "").trim().toLowerCase(Locale.ROOT);
        List<Object> users = new ArrayList<>();
        for (Account a : byPk.values()) {
            if (!q.isEmpty() && (a.username.toLowerCase(Locale.ROOT).contains(q)
                    || a.full_name.toLowerCase(Locale.ROOT).contains(q))) users.add(user(a));
        }
        return map("users", users, "num_results", users.size(), "status", "ok");
    }

    private Object reelsMedia(HttpExchange ex) throws IOException {
        session(ex);
        JsonElement ids = signedBody(ex).get("user_ids");
        List<Object> reels = new ArrayList<>();
        for (JsonElement e : ids != null && ids.isJsonArray() ? ids.getAsJsonArray() : new JsonArray()) {
            String id = e.getAsString();
            for (Account a : byPk.values()) {
                if (id.equals(String.valueOf(a.pk)) && !a.stories.isEmpty()) {
                    reels.add(map("id", a.pk, "user", user(a), "items", items(a.stories)));
                }
                for (Highlight h : a.highlights) {
                    if (h.id.equals(id) && !h.items.isEmpty()) {
                        reels.add(map("id", h.id, "user", user(a), "items", items(h.items)));
                    }
                }
            }
        }
        return map("reels_media", reels, "status", "ok");
    }

    private Object highlightsTray(HttpExchange ex, String pk) {
        session(ex);
        Account a = byPk.get(Long.parseLong(pk));
        List<Object> tray = new ArrayList<>();
        if (a != null) {
            for (Highlight h : a.highlights) {
                String cover = h.items.isEmpty() ? url("p_" + a.pk + ".jpg") : url(h.items.get(0).id + ".jpg");
                tray.add(map("id", h.id, "title", h.title, "cover_media",
                        map("cropped_image_version", map("url", cover, "width", 150, "height", 150))));
            }
        }
        return map("tray", tray, "status", "ok");
    }

    private Object userInfo(String pk) {
        Account a = byPk.get(Long.parseLong(pk));
        if (a == null) throw new Fail(404, "User not found");
        Map<String, Object> u = user(a);
        u.put("profile_pic_id", "9" + a.pk + "_" + a.pk);
        u.put("hd_profile_pic_url_info", map("url", url("hd_" + a.pk + ".jpg"), "width", 1080, "height", 1080));
        return map("user", u, "status", "ok");
    }

    // ---- helpers ----

    /** Starts a session for the account: four Set-Cookie headers and the logged_in_user answer. */
    private Object loggedIn(HttpExchange ex, Account a) {
        String sessionId = randomHex(16);
        sessions.put(sessionId, a.pk);
        ex.responseHeaders.add("Set-Cookie: ds_user_id=" + a.pk + "; Path=/; Max-Age=7776000");
        ex.responseHeaders.add("Set-Cookie: ds_user=" + a.username + "; Path=/; Max-Age=7776000");
        ex.responseHeaders.add("Set-Cookie: sessionid=" + sessionId + "; Path=/; HttpOnly; Max-Age=7776000");
        ex.responseHeaders.add("Set-Cookie: csrftoken=" + randomHex(16) + "; Path=/; Max-Age=31449600");
        return map("logged_in_user", map("pk", a.pk, "username", a.username, "full_name", a.full_name,
                "profile_pic_url", url("p_" + a.pk + ".jpg")), "status", "ok");
    }

    /**
     * The account of the request's sessionid cookie, or a 403 login_required. A client's cookie store
     * may add its own copy, quoted as RFC 2965 cookies are, beside the app's.
     */
    private Account session(HttpExchange ex) {
        for (String part : ex.requestHeaders.getOrDefault("cookie", "").split(";")) {
            String p = part.trim();
            if (p.startsWith("sessionid=")) {
                Long pk = sessions.get(p.substring("sessionid=".length()).replace("\"", ""));
                if (pk != null && byPk.containsKey(pk)) return byPk.get(pk);
            }
        }
        throw new Fail(403, "login_required");
    }

    /** The JSON inside signed_body=<signature>.<JSON> of a form-encoded POST body. */
    private static JsonObject signedBody(HttpExchange ex) throws IOException {
        String form = new String(ex.body, StandardCharsets.UTF_8);
        String signed = parseForm(form).get("signed_body");
        if (signed == null || signed.indexOf('.') < 0) throw new Fail(400, "Invalid signed_body");
        JsonElement json = JsonParser.parseString(signed.substring(signed.indexOf('.') + 1));
        if (!json.isJsonObject()) throw new Fail(400, "Invalid signed_body");
        return json.getAsJsonObject();
    }

    private static Map<String, String> query(HttpExchange ex) {
        String q = ex.uri.getRawQuery();
        return parseForm(q == null ? "" : q);
    }

    private static Map<String, String> parseForm(String form) {
        Map<String, String> out = new HashMap<>();
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            out.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return out;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private Account findByUsername(String username) {
        for (Account a : byPk.values()) if (a.username.equalsIgnoreCase(String.valueOf(username).trim())) return a;
        return null;
    }

    private Map<String, Object> user(Account a) {
        return map("pk", a.pk, "username", a.username, "full_name", a.full_name,
                "profile_pic_url", url("p_" + a.pk + ".jpg"), "is_verified", a.is_verified);
    }

    /** Story items; the sizes are the usual story sizes, the served JPEGs themselves are 64x64. */
    private List<Object> items(List<Media> list) {
        List<Object> out = new ArrayList<>();
        for (Media m : list) {
            Map<String, Object> item = map("id", m.id, "media_type", m.video() ? 2 : 1, "image_versions2",
                    map("candidates", List.of(map("url", url(m.id + ".jpg"), "width", 1080, "height", 1920))));
            if (m.video()) {
                item.put("video_versions", List.of(map("url", url(m.id + ".mp4"), "width", 720, "height", 1280, "type", 101)));
            }
            out.add(item);
        }
        return out;
    }

    private String url(String mediaName) { return base() + "/media/" + mediaName; }

    /** A small solid-colour JPEG whose colour comes from the name. */
    private void putImage(String name) throws IOException {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Color c = Color.getHSBColor((name.hashCode() & 0xffff) / 65536f, 0.6f, 0.9f);
        for (int y = 0; y < 64; y++) for (int x = 0; x < 64; x++) img.setRGB(x, y, c.getRGB());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "jpg", out);
        media.put(name, out.toByteArray());
    }

    private static String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static void sendJson(HttpExchange ex, OutputStream out, int code, Object body) throws IOException {
        send(ex, out, code, "application/json", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, OutputStream out, int code, String type, byte[] bytes) throws IOException {
        // Every status below 300 gets the reason phrase OK and every other one gets Error, instead
        // of the standard phrases such as Not Found; HTTP clients go by the number.
        StringBuilder head = new StringBuilder("HTTP/1.1 " + code + " " + (code < 300 ? "OK" : "Error") + "\r\n");
        for (String header : ex.responseHeaders) head.append(header).append("\r\n");
        head.append("Content-Type: ").append(type).append("\r\nContent-Length: ").append(bytes.length)
                .append("\r\nConnection: close\r\n\r\n");
        out.write(head.toString().getBytes(StandardCharsets.UTF_8));
        out.write(bytes);
        out.flush();
    }
}
