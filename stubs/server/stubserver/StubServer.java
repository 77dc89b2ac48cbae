// Stand-in for the app's one HTTP service (Constats.ZXHD_HTTP_URL and ZXHD_WEB_HTTP_URL), in memory, on 127.0.0.1.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Serves the api/... and oms/... paths the app calls, plus the watch side under watch/...
 * Replies are {success, code, data}; calls other than the public ones need the token that
 * login returned in the "authorization" header (2205 unknown, 2204 replaced by a newer login).
 */
public class StubServer {
    interface Endpoint { Object handle(Req r); }

    /** A reply that is not JSON: an image, a voice file, or a status with no route. */
    static final class Bin {
        final int status; final String type; final byte[] data;
        Bin(int status, String type, byte[] data) { this.status = status; this.type = type; this.data = data; }
    }

    private static final class Route {
        final String method; final String[] pat; final boolean pub; final Endpoint endpoint;
        Route(String method, String pat, boolean pub, Endpoint endpoint) { this.method = method; this.pat = pat.split("/"); this.pub = pub; this.endpoint = endpoint; }

        List<String> match(Req r) {
            if (!method.equals("*") && !method.equals(r.method) || pat.length != r.seg.length) return null;
            List<String> args = new ArrayList<>();
            for (int i = 0; i < pat.length; i++) {
                if (pat[i].equals("{}")) args.add(r.seg[i]);
                else if (!pat[i].equals(r.seg[i])) return null;
            }
            return args;
        }
    }

    /** One request: method, path segments, the route's {} values, the JSON or multipart fields, the files. */
    static final class Req {
        private static final Pattern NAME = Pattern.compile("(?<![a-z])name=\"([^\"]*)\"");
        final String method, token, base;
        final String[] seg;
        final Map<String, String> body = new LinkedHashMap<>();
        final List<byte[]> files = new ArrayList<>();
        List<String> args;
        int user;

        Req(HttpExchange ex) throws IOException {
            method = ex.getRequestMethod();
            String p = ex.getRequestURI().getPath().replaceAll("/+", "/").replaceAll("^/|/$", "");
            seg = p.isEmpty() ? new String[0] : p.split("/");
            token = String.valueOf(ex.getRequestHeaders().getFirst("authorization"));
            base = "http://" + ex.getRequestHeaders().getFirst("Host") + "/";
            byte[] b = ex.getRequestBody().readAllBytes();
            String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (ct.startsWith("multipart/")) {
                multipart(b, ct.substring(ct.indexOf("boundary=") + 9).split(";")[0].replace("\"", ""));
            } else if (b.length > 0) {
                try {
                    for (Map.Entry<String, JsonElement> e : JsonParser.parseString(new String(b, UTF_8)).getAsJsonObject().entrySet()) {
                        JsonElement v = e.getValue();
                        body.put(e.getKey(), v.isJsonNull() ? "" : v.isJsonPrimitive() ? v.getAsString() : v.toString());
                    }
                } catch (RuntimeException notAnObject) {
                    // a body that is not a JSON object carries no fields
                }
            }
        }

        private void multipart(byte[] b, String boundary) {
            for (String part : new String(b, ISO_8859_1).split(Pattern.quote("--" + boundary))) {
                int h = part.indexOf("\r\n\r\n");
                Matcher n = NAME.matcher(h < 0 ? "" : part.substring(0, h));
                if (!n.find()) continue;
                String data = part.substring(h + 4);
                if (data.endsWith("\r\n")) data = data.substring(0, data.length() - 2);
                byte[] bytes = data.getBytes(ISO_8859_1);
                if (part.substring(0, h).contains("filename=")) files.add(bytes);
                else body.put(n.group(1), new String(bytes, UTF_8));
            }
        }

        String arg(int i) { return args.get(i); }
        int argInt(int i) { return Store.num(args.get(i)); }
        String field(String k) { return body.getOrDefault(k, ""); }
        int fieldInt(String k) { return Store.num(field(k)); }
        boolean has(String k) { return body.containsKey(k); }
    }

    final Store store = new Store();
    final Gson gson = new Gson();
    private final List<Route> routes = new ArrayList<>();
    private HttpServer http;

    /** Starts a server on 127.0.0.1; port 0 takes a free port (see getPort). */
    public static StubServer start(int port) {
        StubServer v = new StubServer();
        Users.routes(v);
        Families.routes(v);
        Devices.routes(v);
        Care.routes(v);
        Media.routes(v);
        WatchSide.routes(v);
        try {
            v.http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        v.http.createContext("/", v::serve);
        v.http.start();
        return v;
    }

    public int getPort() { return http.getAddress().getPort(); }

    public void stop() { http.stop(0); }

    public static void main(String[] args) {
        StubServer v = start(args.length > 0 ? Integer.parseInt(args[0]) : 8088);
        System.out.println("Stand-in server at http://127.0.0.1:" + v.getPort() + "/");
    }

    void on(String method, String path, Endpoint endpoint) { routes.add(new Route(method, path, false, endpoint)); }

    void pub(String method, String path, Endpoint endpoint) { routes.add(new Route(method, path, true, endpoint)); }

    private void serve(HttpExchange ex) throws IOException {
        try {
            Req r = new Req(ex);
            Object out;
            synchronized (this) {
                out = dispatch(r);
            }
            Bin b = out instanceof Bin ? (Bin) out : json(200, out);
            ex.getResponseHeaders().set("Content-Type", b.type);
            ex.sendResponseHeaders(b.status, b.data.length == 0 ? -1 : b.data.length);
            ex.getResponseBody().write(b.data);
        } catch (RuntimeException e) {
            e.printStackTrace();
            ex.sendResponseHeaders(500, -1);
        } finally {
            ex.close();
        }
    }

    private Object dispatch(Req r) {
        for (Route rt : routes) {
            r.args = rt.match(r);
            if (r.args == null) continue;
            if (!rt.pub) {
                Integer u = store.tokens.get(r.token);
                if (u == null) return fail(store.oldTokens.contains(r.token) ? 2204 : 2205);
                r.user = u;
            }
            return rt.endpoint.handle(r);
        }
        return json(404, fail(404));
    }

    private Bin json(int status, Object o) { return new Bin(status, "application/json; charset=utf-8", gson.toJson(o).getBytes(UTF_8)); }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> o = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        return o;
    }

    static Map<String, Object> ok(int code, Object data) { return map("success", true, "code", code, "data", data); }

    static Map<String, Object> fail(int code) { return map("success", false, "code", code); }

    /** Stored image bytes; 201 is the status the app's image download (ImageService.getImage) accepts. */
    static Object image(byte[] d) { return d == null ? new Bin(404, "text/plain", new byte[0]) : new Bin(201, "image/png", d); }

    // ---- In-process helpers for tests: the same input the watch side gives over HTTP. ----

    /** Makes a watch exist (offline, unbound); returns its deviceId. */
    public synchronized int addWatch(String imei, String sn, String model) { return WatchSide.add(store, imei, sn, model); }

    public synchronized void setOnline(int deviceId, boolean online) { store.watches.get(deviceId).online = online; }

    /** A position report; fences of the watch are checked and enter/leave notices made. */
    public synchronized void reportPosition(int deviceId, double lat, double lng, String address, String type) {
        WatchSide.position(store, store.watches.get(deviceId), lat, lng, address, type);
    }

    /** Steps counted in one hour (0-23) of a day ("yyyy-MM-dd"). */
    public synchronized void reportSteps(int deviceId, String day, int hour, int steps) {
        store.watches.get(deviceId).steps.computeIfAbsent(day, k -> new int[24])[hour] = steps;
    }

    public synchronized void reportHeartRate(int deviceId, int rate) { WatchSide.health(store, store.watches.get(deviceId), 1, rate, 0); }

    public synchronized void reportBloodPressure(int deviceId, int high, int low) { WatchSide.health(store, store.watches.get(deviceId), 2, high, low); }

    /** A photo the watch took; returns its dbid (api/user/jp/file/{dbid}). */
    public synchronized int reportPhoto(int deviceId, byte[] image) { return WatchSide.photo(store, store.watches.get(deviceId), image); }

    /** A voice message from the watch (single chat); returns its id. */
    public synchronized int reportVoice(int deviceId, byte[] amr, int seconds) { return reportVoice(deviceId, 0, amr, seconds); }

    /** A voice message from one watch to another in the chat room; returns its id. */
    public synchronized int reportVoice(int deviceId, int takerDeviceId, byte[] amr, int seconds) {
        return WatchSide.voice(store, store.watches.get(deviceId), takerDeviceId, amr, seconds);
    }

    /** Adds a song to the watch's list of type "1", "2" or "3"; returns its id. */
    public synchronized int addSong(int deviceId, String type, String name) { return WatchSide.song(store, store.watches.get(deviceId), type, name); }

    /** The last SMS code "sent" to a phone number, or null. */
    public synchronized String smsCode(String phone) { return store.sms.get(phone); }

    /** Instructions the watch received, oldest first. */
    public synchronized List<String> instructions(int deviceId) { return new ArrayList<>(store.watches.get(deviceId).received); }

    /** An account as registration makes it (password as the app sends it, already encrypted); returns its userId. */
    public synchronized int addUser(String phone, String password) { return store.addUser(phone, password, ""); }

    /** A login of that user: the token to put in the app's prefs. */
    public synchronized String login(int userId) { return store.token(userId); }

    /** Binds a watch to a user, as the app's bind step does. */
    public synchronized void bind(int userId, int deviceId) { store.bind(store.watches.get(deviceId), userId); }

    /** The release api/version offers. */
    public synchronized void setRelease(String version, String url) { store.version = version; store.versionUrl = url; }

    /** The promotion page URL api/activity offers. */
    public synchronized void setPromo(String url) { store.promo = url; }
}
