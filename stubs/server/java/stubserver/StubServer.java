/*
 * Stand-in for the app's backend (its hosts do not exist). A small in-process HTTP server on a
 * loopback port, started by the tests and by the start command; the app reaches it through the
 * system property "ledger.server" (see OkHttpUtils). It answers by path on any host, reads the
 * raw JSON body whatever its content type, keeps its users and their data in memory and reads
 * fixed catalogue texts from seed.json beside it. Every reply carries "status" (1 = success) and
 * "retmsg" (the message the app shows otherwise).
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class StubServer {

    /** One endpoint: answers a request with a JSON object, or with {@link Raw} bytes. */
    public abstract static class Route {
        public abstract Object answer(Req req) throws Exception;
    }

    /** A reply that is not JSON (a file, a picture, a page). */
    public static class Raw {
        final String contentType;
        final byte[] bytes;

        public Raw(String contentType, byte[] bytes) {
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    private final HttpServer http;
    private final Map<String, Route> routes = new HashMap<String, Route>();
    private final JsonObject seed;
    private int nextId = 10000;

    public final Accounts accounts;

    private StubServer(HttpServer http) throws IOException {
        this.http = http;
        InputStream in = StubServer.class.getResourceAsStream("/stubserver/seed.json");
        seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        in.close();
        accounts = new Accounts(this);
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
    }

    /** Starts a server on a free loopback port. */
    public static StubServer start() throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        StubServer server = new StubServer(http);
        http.start();
        return server;
    }

    /** Base address for the "ledger.server" setting, e.g. http://127.0.0.1:41234 */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** Registers an endpoint by its path, e.g. "member/login.ashx" (case-insensitive). */
    void route(String path, Route route) {
        routes.put(key(path), route);
    }

    JsonObject seed() {
        return seed;
    }

    synchronized String newId() {
        return String.valueOf(++nextId);
    }

    private static String key(String path) {
        String p = path.startsWith("/") ? path.substring(1) : path;
        return p.toLowerCase(Locale.ROOT);
    }

    private void serve(HttpExchange exchange) throws IOException {
        byte[] out;
        String type = "application/json;charset=utf-8";
        int code = 200;
        try {
            Route route = routes.get(key(exchange.getRequestURI().getPath()));
            if (route == null) {
                code = 404;
                out = ("no such path: " + exchange.getRequestURI().getPath()).getBytes(StandardCharsets.UTF_8);
            } else {
                Object answer;
                Req req = new Req(exchange.getRequestURI().getRawQuery(), readAll(exchange.getRequestBody()));
                synchronized (this) {
                    answer = route.answer(req);
                }
                if (answer instanceof Raw) {
                    type = ((Raw) answer).contentType;
                    out = ((Raw) answer).bytes;
                } else {
                    out = answer.toString().getBytes(StandardCharsets.UTF_8);
                }
            }
        } catch (Exception e) {
            code = 500;
            out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, out.length);
        OutputStream os = exchange.getResponseBody();
        os.write(out);
        os.close();
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) {
            bos.write(buf, 0, n);
        }
        return new String(bos.toByteArray(), StandardCharsets.UTF_8);
    }

    /** A successful reply. */
    static JsonObject ok(String retmsg) {
        JsonObject o = new JsonObject();
        o.addProperty("status", 1);
        o.addProperty("retmsg", retmsg);
        return o;
    }

    /** A refused reply with the message the app shows. */
    static JsonObject fail(String retmsg) {
        JsonObject o = new JsonObject();
        o.addProperty("status", 0);
        o.addProperty("retmsg", retmsg);
        return o;
    }

    /** The request: the JSON body (empty when there is none) and the query parameters. */
    public static class Req {
        final JsonObject body;
        final Map<String, String> query = new HashMap<String, String>();

        Req(String rawQuery, String text) {
            JsonObject parsed = new JsonObject();
            if (text.trim().startsWith("{")) {
                parsed = JsonParser.parseString(text).getAsJsonObject();
            }
            body = parsed;
            if (rawQuery != null) {
                for (String pair : rawQuery.split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) {
                        query.put(pair.substring(0, eq), java.net.URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                    }
                }
            }
        }

        /** A field as text ("" when missing or null); numbers arrive as their text. */
        String str(String name) {
            JsonElement e = body.get(name);
            if (e == null || e.isJsonNull()) {
                return query.containsKey(name) ? query.get(name) : "";
            }
            return e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }

        int integer(String name, int def) {
            try {
                return (int) Double.parseDouble(str(name));
            } catch (NumberFormatException e) {
                return def;
            }
        }

        /** A field that may hold JSON itself or JSON written as text. */
        JsonElement json(String name) {
            JsonElement e = body.get(name);
            if (e != null && e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
                return JsonParser.parseString(e.getAsString());
            }
            return e;
        }
    }
}
