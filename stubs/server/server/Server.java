/*
 * Every request enters one handler on "/" that locks the Data object, so routes run one at a time
 * and any Throwable becomes a 500 plain-text reply. /files/ paths return stored bytes, or else a
 * generated one-colour PNG or a placeholder apk body. Other paths are turned from
 * /Interface/<name>.ashx into a name and looked up, ignoring case, in ROUTES, which the route
 * classes fill when the class loads. A name outside OPEN runs only if its Authentication header is
 * a key of data.tokens, and otherwise gets an error reply in its BOOL or string style. Req merges
 * the query with a form or multipart body into case-insensitive params where the first value for a
 * key wins, and stores uploaded file parts through Data.store.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collection;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * The replacement of the app's server: a small JDK HTTP server that answers every path the app
 * requests, under /Interface/ (plus /GetNumber.ashx, the version check, at the root), with data
 * held in memory and loaded at start from stubs/server/seed.json. It also serves the image and apk
 * files its replies point at (/files/..., placeholders made in code, and the bytes of uploads).
 *
 * Run as a program: {@code server.Server [port]} (default 8080), serves until killed.
 *
 * API for tests (which start it in-process):
 * <pre>
 *   Server s = Server.start(0);          // 0 = a free port; loads the seed file
 *   s.port();                            // the port it listens on
 *   s.base();                            // "http://127.0.0.1:" + port
 *   s.data                               // the data it holds now (see Data): read it and change it,
 *                                        //   e.g. s.data.version.addProperty("Number", "2"),
 *                                        //   s.data.find(s.data.orders, "OFID", "1"),
 *                                        //   s.data.codes.get(phone) (the code GetValiCode issued),
 *                                        //   s.data.tokens (token -> SaleId of each login)
 *   s.stop();
 * </pre>
 * Requests are handled one at a time while holding the lock of {@code s.data}; a test that changes
 * the data while the app is talking to the server can synchronize on it too.
 *
 * Replies take one of two styles, the one its reading code in the app expects:
 * {"status":"success"|"error","result":...} or {"status":true|false,"info":{"Code","Msg"},"result":...}.
 * Every request except those made before login must carry a token from Login_v2 or
 * RapidExperience in the Authentication header; otherwise a boolean-style path answers status
 * false with info.Code "1000" (the app then logs out), a string-style path answers "error".
 */
public class Server {

    interface Route {
        JsonObject run(Data d, Req r);
    }

    static final Charset UTF8 = Charset.forName("UTF-8");
    static final Charset LATIN1 = Charset.forName("ISO-8859-1");
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /** Paths that answer in the boolean style. */
    static final Set<String> BOOL = names("Login_v2", "RapidExperience", "GetValiCode", "Sale/Register",
            "Sale/ForgotPassword", "Enterprise/Reg", "SearchEnterprise", "Sale/AddEnterprice",
            "GetEnterpriseInfo", "GetUserDetails", "GetImages", "GetGuideMap", "AllNumber", "My/GetMyInfo",
            "Car/GetCarList", "Category/GetCarCategory", "OrderForm/OrderFormList_V1",
            "Attendance/Attendance", "Attendance/GetAttendanceRecord");

    /** Paths requested before login: no token needed. */
    static final Set<String> OPEN = names("GetNumber", "Login_v2", "RapidExperience", "GetValiCode",
            "Sale/Register", "Sale/ForgotPassword", "Enterprise/Reg", "SearchEnterprise", "Sale/AddEnterprice");

    static final Map<String, Route> ROUTES = new TreeMap<String, Route>(String.CASE_INSENSITIVE_ORDER);

    static {
        Accounts.routes(ROUTES);
        Customers.routes(ROUTES);
        Cars.routes(ROUTES);
        Orders.routes(ROUTES);
        Reports.routes(ROUTES);
        Attendance.routes(ROUTES);
    }

    public final Data data;
    private final HttpServer http;

    private Server(HttpServer http, Data data) {
        this.http = http;
        this.data = data;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Server s = start(port);
        System.out.println("Server replacement listening on http://127.0.0.1:" + s.port() + "/Interface/");
    }

    public static Server start(int port) throws IOException {
        return start(port, Data.load(Data.seedFile()));
    }

    public static Server start(int port, final Data data) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(port), 0);
        final Server s = new Server(http, data);
        http.createContext("/", ex -> {
            try {
                synchronized (data) {
                    s.handle(ex);
                }
            } catch (Throwable t) {
                t.printStackTrace();
                send(ex, 500, "text/plain; charset=utf-8", String.valueOf(t).getBytes(UTF8));
            } finally {
                ex.close();
            }
        });
        http.start();
        return s;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String base() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getRawPath();
        if (path.startsWith("/files/")) {
            serveFile(ex, path);
            return;
        }
        String name = null;
        if (path.equalsIgnoreCase("/GetNumber.ashx")) {
            name = "GetNumber";
        } else if (path.regionMatches(true, 0, "/Interface/", 0, 11) && path.toLowerCase().endsWith(".ashx")) {
            name = path.substring(11, path.length() - 5);
        }
        Route route = name == null ? null : ROUTES.get(name);
        if (route == null) {
            send(ex, 404, "application/json; charset=utf-8", GSON.toJson(err("没有这个接口: " + path)).getBytes(UTF8));
            return;
        }
        Req r = new Req(ex, data);
        JsonObject reply;
        String token = r.header("Authentication");
        if (!OPEN.contains(name) && (token == null || !data.tokens.containsKey(token))) {
            String msg = "身份信息过期，请重新登陆";
            reply = BOOL.contains(name) ? answer(false, "1000", msg, null) : err(msg);
        } else {
            reply = route.run(data, r);
        }
        send(ex, 200, "application/json; charset=utf-8", GSON.toJson(reply).getBytes(UTF8));
    }

    private void serveFile(HttpExchange ex, String path) throws IOException {
        byte[] b = data.files.get(path);
        String lower = path.toLowerCase();
        if (b != null && lower.endsWith(".jpg")) {
            send(ex, 200, "image/jpeg", b);
        } else if (b != null) {
            send(ex, 200, "application/octet-stream", b);
        } else if (lower.endsWith(".png") || lower.endsWith(".jpg")) {
            send(ex, 200, "image/png", png(path));
        } else if (lower.endsWith(".apk")) {
            send(ex, 200, "application/vnd.android.package-archive", "placeholder apk\n".getBytes(UTF8));
        } else {
            send(ex, 404, "text/plain", "not found".getBytes(UTF8));
        }
    }

    static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            OutputStream out = ex.getResponseBody();
            out.write(body);
            out.flush();
        }
    }

    // ---- replies ----

    /** String style, success: result is a message, a JsonElement or a collection of them. */
    static JsonObject ok(Object result) {
        JsonObject o = new JsonObject();
        o.addProperty("status", "success");
        o.add("result", json(result));
        return o;
    }

    /** String style, error: result holds the message. */
    static JsonObject err(String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("status", "error");
        o.addProperty("result", msg);
        return o;
    }

    /** Boolean style, success. */
    static JsonObject yes(String msg, Object result) {
        return answer(true, "0", msg, result);
    }

    /** Boolean style, failure. */
    static JsonObject no(String msg) {
        return answer(false, "1", msg, null);
    }

    static JsonObject answer(boolean status, String code, String msg, Object result) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        JsonObject info = new JsonObject();
        info.addProperty("Code", code);
        info.addProperty("Msg", msg);
        o.add("info", info);
        if (result != null) {
            o.add("result", json(result));
        }
        return o;
    }

    static JsonElement json(Object v) {
        if (v instanceof JsonElement) {
            return (JsonElement) v;
        }
        if (v instanceof Collection) {
            JsonArray a = new JsonArray();
            for (Object x : (Collection<?>) v) {
                a.add(json(x));
            }
            return a;
        }
        if (v instanceof Number) {
            return new JsonPrimitive((Number) v);
        }
        return new JsonPrimitive(String.valueOf(v));
    }

    static Set<String> names(String... n) {
        Set<String> s = new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);
        s.addAll(Arrays.asList(n));
        return s;
    }

    // ---- files ----

    /**
     * Stores an uploaded image and returns its path (/files/...), or null if there is none.
     * The app sends images as ".jpg " + Base64 text; a multipart file part was already stored by
     * Req and arrives here as its path.
     */
    static String saveImage(Data d, String value) {
        if (value == null || value.trim().isEmpty()) {
            return null;
        }
        String v = value.trim();
        if (v.startsWith("/files/")) {
            return v;
        }
        int sp = v.indexOf(' ');
        try {
            byte[] b = Base64.getMimeDecoder().decode(sp >= 0 ? v.substring(sp + 1) : v);
            if (b.length == 0) {
                return null;
            }
            return d.store(b, ".jpg");
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** A small one-colour PNG (the colour comes from the name), the placeholder for every image. */
    static byte[] png(String name) {
        int w = 96, h = 72, c = name.hashCode();
        byte[] raw = new byte[h * (1 + w * 3)];
        for (int y = 0; y < h; y++) {
            int p = y * (1 + w * 3);
            raw[p] = 0;
            for (int x = 0; x < w; x++) {
                raw[p + 1 + x * 3] = (byte) (0x40 | (c & 0xbf));
                raw[p + 2 + x * 3] = (byte) (0x40 | ((c >> 8) & 0xbf));
                raw[p + 3 + x * 3] = (byte) (0x40 | ((c >> 16) & 0xbf));
            }
        }
        Deflater def = new Deflater();
        def.setInput(raw);
        def.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!def.finished()) {
            z.write(buf, 0, def.deflate(buf));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'}, 0, 8);
        byte[] ihdr = {0, 0, 0, (byte) w, 0, 0, 0, (byte) h, 8, 2, 0, 0, 0};
        chunk(out, "IHDR", ihdr);
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] body) {
        byte[] t = type.getBytes(LATIN1);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(body);
        int n = body.length;
        out.write(new byte[]{(byte) (n >> 24), (byte) (n >> 16), (byte) (n >> 8), (byte) n}, 0, 4);
        out.write(t, 0, 4);
        out.write(body, 0, n);
        long v = crc.getValue();
        out.write(new byte[]{(byte) (v >> 24), (byte) (v >> 16), (byte) (v >> 8), (byte) v}, 0, 4);
    }

    // ---- requests ----

    /** One request: query and body parameters (keys without regard to case), headers, host. */
    static final class Req {
        final Map<String, String> params = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
        private final HttpExchange ex;

        Req(HttpExchange ex, Data d) throws IOException {
            this.ex = ex;
            parsePairs(ex.getRequestURI().getRawQuery());
            if ("POST".equalsIgnoreCase(ex.getRequestMethod())) {
                byte[] body = readAll(ex.getRequestBody());
                String type = ex.getRequestHeaders().getFirst("Content-Type");
                type = type == null ? "" : type;
                int b = type.toLowerCase().indexOf("boundary=");
                if (type.toLowerCase().startsWith("multipart/") && b >= 0) {
                    parseMultipart(body, type.substring(b + 9).replace("\"", "").split(";")[0].trim(), d);
                } else {
                    parsePairs(new String(body, LATIN1));
                }
            }
        }

        /** The parameter's value, "" when absent. */
        String get(String key) {
            String v = params.get(key);
            return v == null ? "" : v.trim();
        }

        boolean has(String key) {
            return !get(key).isEmpty();
        }

        String header(String name) {
            return ex.getRequestHeaders().getFirst(name);
        }

        /** An absolute URL on this server for a stored path ("" stays ""). */
        String abs(String path) {
            if (path == null || path.isEmpty() || path.startsWith("http")) {
                return path == null ? "" : path;
            }
            String host = header("Host");
            if (host == null) {
                host = "127.0.0.1:" + ex.getLocalAddress().getPort();
            }
            return "http://" + host + (path.startsWith("/") ? "" : "/") + path;
        }

        private void parsePairs(String s) {
            if (s == null) {
                return;
            }
            for (String pair : s.split("&")) {
                if (pair.isEmpty()) {
                    continue;
                }
                int eq = pair.indexOf('=');
                String k = decode(eq < 0 ? pair : pair.substring(0, eq));
                String v = eq < 0 ? "" : decode(pair.substring(eq + 1));
                if (!params.containsKey(k)) {
                    params.put(k, v);
                }
            }
        }

        private void parseMultipart(byte[] body, String boundary, Data d) {
            String all = new String(body, LATIN1);
            for (String part : all.split("--" + java.util.regex.Pattern.quote(boundary))) {
                int split = part.indexOf("\r\n\r\n");
                if (split < 0) {
                    continue;
                }
                String head = new String(part.substring(0, split).getBytes(LATIN1), UTF8);
                String content = part.substring(split + 4);
                if (content.endsWith("\r\n")) {
                    content = content.substring(0, content.length() - 2);
                }
                String name = attr(head, "name");
                if (name == null) {
                    continue;
                }
                String file = attr(head, "filename");
                String value;
                if (file != null) {
                    int dot = file.lastIndexOf('.');
                    value = d.store(content.getBytes(LATIN1), dot >= 0 ? file.substring(dot).toLowerCase() : ".jpg");
                } else {
                    value = new String(content.getBytes(LATIN1), UTF8);
                }
                if (!params.containsKey(name)) {
                    params.put(name, value);
                }
            }
        }

        private static String attr(String head, String key) {
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
            return m.find() ? m.group(1) : null;
        }

        /** Percent-decoding as UTF-8; raw non-ASCII bytes (sent unencoded) are kept as UTF-8 too. */
        static String decode(String s) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (int i = 0; i < s.length(); i++) {
                char c = s.charAt(i);
                if (c == '+') {
                    out.write(' ');
                } else if (c == '%' && i + 2 < s.length() && hex(s.charAt(i + 1)) && hex(s.charAt(i + 2))) {
                    out.write(Integer.parseInt(s.substring(i + 1, i + 3), 16));
                    i += 2;
                } else if (c < 256) {
                    out.write(c);
                } else {
                    int end = Character.isHighSurrogate(c) && i + 1 < s.length() ? i + 2 : i + 1;
                    byte[] b = s.substring(i, end).getBytes(UTF8);
                    out.write(b, 0, b.length);
                    i = end - 1;
                }
            }
            return new String(out.toByteArray(), UTF8);
        }

        private static boolean hex(char c) {
            return Character.digit(c, 16) >= 0;
        }

        private static byte[] readAll(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        }
    }
}
